/*
 * Upgrades tables for ORMLite entity classes either by dropping them or by rebuilding them from
 * the class's current schema. A rebuild renames the old table aside, creates the new one, copies
 * the columns both versions share, then drops the old copy. Each class is handled on its own, and
 * a failure is printed and skipped.
 */
package com.melreto.social.databases;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级：删表，或者按新结构重建表并保留两边都有的列的数据
 */
public class DBMigration {

    private DBHelper mHelper;

    public DBMigration(DBHelper helper) {
        mHelper = helper;
    }

    public void dropTables(SQLiteDatabase db, Class... classes) {
        for (Class clazz : classes) {
            // A failing class is printed and the remaining ones are still dropped.
            try {
                db.execSQL("DROP TABLE IF EXISTS " + tableName(clazz));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void migrateTables(SQLiteDatabase db, Class[] classes) {
        for (Class clazz : classes) {
            try {
                migrate(db, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void migrate(SQLiteDatabase db, Class clazz) throws Exception {
        String table = tableName(clazz);
        List<String> oldColumns = columns(db, table);
        if (oldColumns.isEmpty()) {
            TableUtils.createTable(mHelper.getConnectionSource(), clazz);
            return;
        }
        String temp = table + "_temp";
        // Clears a temp table left behind earlier so the rename cannot clash with it.
        db.execSQL("DROP TABLE IF EXISTS " + temp);
        db.execSQL("ALTER TABLE " + table + " RENAME TO " + temp);
        TableUtils.createTable(mHelper.getConnectionSource(), clazz);
        List<String> common = columns(db, table);
        // Keeps the columns found in both versions, in the new table's order: old (id, name, age)
        // and new (id, name, email) copy id and name, and email takes its default.
        common.retainAll(oldColumns);
        if (!common.isEmpty()) {
            String cols = TextUtils.join(",", common);
            try {
                db.execSQL("INSERT INTO " + table + " (" + cols + ") SELECT " + cols + " FROM " + temp);
            } catch (Exception e) {
                // Puts the old table back under its own name so its data survives, then rethrows
                // for migrateTables to print.
                db.execSQL("DROP TABLE IF EXISTS " + table);
                db.execSQL("ALTER TABLE " + temp + " RENAME TO " + table);
                throw e;
            }
        }
        db.execSQL("DROP TABLE " + temp);
    }

    private String tableName(Class clazz) throws java.sql.SQLException {
        return mHelper.getDao(clazz).getTableName();
    }

    private List<String> columns(SQLiteDatabase db, String table) {
        List<String> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            // One row per column, whose name is in the "name" field.
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
