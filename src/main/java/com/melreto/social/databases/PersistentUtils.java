/*
 * Offers static reads and writes for ORMLite entity classes through DAOs from one shared DBHelper.
 * The DAO for a call is chosen by the given class or by the model's runtime class. Every public
 * method is synchronized on the class, so calls run one at a time. SQLExceptions from ORMLite are
 * printed and swallowed, so callers get an empty group or no change instead of an error.
 */
package com.melreto.social.databases;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DatabaseResultsMapper;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.support.DatabaseResults;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.utils.AppUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * 本地数据库（DBHelper）的增删改查。where 为不带 "where" 的条件，可带 order by。
 */
public class PersistentUtils {

    private static DBHelper sHelper;
    private static Context sContext;

    private static synchronized DBHelper getHelper() {
        Context context = AppUtil.getApplicationContext();
        // The helper is rebuilt whenever the application context differs from the one it was made
        // with.
        if (sHelper == null || sContext != context) {
            sHelper = new DBHelper(context);
            sContext = context;
        }
        return sHelper;
    }

    @SuppressWarnings("unchecked")
    private static <T> Dao<T, ?> getDao(Class<T> clazz) throws SQLException {
        return (Dao<T, ?>) getHelper().getDao(clazz);
    }

    /**
     * 按条件查询，条件为空时查全部
     */
    public static synchronized <T extends AutoType> CustomGroup<T> getModelList(Class<T> clazz, String where) {
        CustomGroup<T> group = new CustomGroup<>();
        try {
            Dao<T, ?> dao = getDao(clazz);
            String sql = "select * from " + dao.getTableName();
            // A null or blank condition leaves the query as "select * from" the table, so every
            // row is returned.
            if (where != null && where.trim().length() > 0) {
                sql += " where " + where;
            }
            // The DAO's own row mapper reads each column as its field's type (a raw row mapper
            // reads them all as text, which fails on a serializable BLOB column).
            final GenericRowMapper<T> mapper = dao.getSelectStarRowMapper();
            List<T> list = dao.queryRaw(sql, new DatabaseResultsMapper<T>() {
                @Override
                public T mapRow(DatabaseResults results) throws SQLException {
                    return mapper.mapRow(results);
                }
            }).getResults();
            group.addAll(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // On an error the group holds whatever was added before it, which is nothing, since rows
        // are added only after the whole query succeeds.
        return group;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> void addModel(T model) {
        try {
            // Only SQLException is caught, so a null model throws NullPointerException at
            // getClass.
            getDao((Class<T>) model.getClass()).create(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> void update(T model) {
        try {
            getDao((Class<T>) model.getClass()).update(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> void delete(T model) {
        try {
            getDao((Class<T>) model.getClass()).delete(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按条件删除，条件可带或不带 "where"
     */
    public static synchronized void execDeleteData(Class<?> clazz, String where) {
        try {
            String sql = "delete from " + getDao(clazz).getTableName();
            if (where != null && where.trim().length() > 0) {
                // The check ignores case and leading spaces: "WHERE id=3" is appended as is and
                // "id=3" gets " where " first, both giving a delete on id=3.
                sql += where.trim().toLowerCase().startsWith("where") ? " " + where : " where " + where;
            }
            getHelper().getWritableDatabase().execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void execSQL(String sql) {
        // Nothing is caught here; an error from the SQL reaches the caller.
        getHelper().getWritableDatabase().execSQL(sql);
    }
}
