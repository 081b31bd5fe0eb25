/*
 * Stores pushed notifications in a local SQLite table and reads them back a page at a time, newest
 * first. Each service object has its own SQLiteOpenHelper, which creates the table on first open,
 * and getInstance keeps one shared service in a static field. save and update map an
 * XGNotification to columns through toValues, and getScrollData maps rows back into objects.
 */
package com.melreto.social.xgpush.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melreto.social.bean.CustomGroup;
import com.melreto.social.xgpush.XGNotification;

/**
 * 推送通知的本地存储（xgpush.db 的 notification 表），新的在前
 */
public class NotificationService {

    private static final String TABLE = "notification";
    private static NotificationService sInstance;

    private final SQLiteOpenHelper mHelper;

    public NotificationService(Context context) {
        // The application context is used so the helper does not hold on to a shorter-lived
        // Context such as an Activity.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "xgpush.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // id autoincrements, so newer rows get larger ids; the id DESC order in
                // getScrollData relies on this to list the newest first.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
                        + " title TEXT, content TEXT, activity TEXT, notificationActionType INTEGER,"
                        + " update_time TEXT, hasRead INTEGER DEFAULT 0)");
            }

            // The schema is at version 1, so this hook has nothing to run.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * synchronized stops two threads from each creating a service on first use; once the instance
     * exists, any Context passed later is ignored.
     */
    public static synchronized NotificationService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationService(context);
        }
        return sInstance;
    }

    public void save(XGNotification notification) {
        // insert returns the new row id, or -1 if the insert fails, and that value is written back
        // into the object so a later update targets the right row.
        notification.setId(mHelper.getWritableDatabase().insert(TABLE, null, toValues(notification)));
    }

    /**
     * Matches on id only, so an object that was never saved keeps id 0 and updates no row.
     */
    public void update(XGNotification notification) {
        mHelper.getWritableDatabase().update(TABLE, toValues(notification), "id = ?",
                new String[]{String.valueOf(notification.getId())});
    }

    public void deleteAll() {
        mHelper.getWritableDatabase().delete(TABLE, null, null);
    }

    public int getCount() {
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            // COUNT(*) returns one row even for an empty table, giving 0; the fallback only covers
            // a cursor with no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 第 currentPage 页（从 1 开始），每页 lineSize 条；title 不为空时只查标题包含它的
     */
    public CustomGroup<XGNotification> getScrollData(int currentPage, int lineSize, String title) {
        String selection = null;
        String[] args = null;
        if (title != null && title.length() > 0) {
            selection = "title LIKE ?";
            // The title is wrapped in % so it matches anywhere in the stored title, and passing it
            // as an argument keeps quotes in it from breaking the SQL.
            args = new String[]{"%" + title + "%"};
        }
        // The limit string is offset,count: page 3 with lineSize 10 gives "20,10", which is rows
        // 21 to 30, and a page of 0 or less is read as page 1.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "id DESC",
                Math.max(0, currentPage - 1) * lineSize + "," + lineSize);
        CustomGroup<XGNotification> list = new CustomGroup<>();
        try {
            while (cursor.moveToNext()) {
                XGNotification item = new XGNotification();
                // Columns are looked up by name for each row, so the column order in the table
                // does not matter here.
                item.setId(cursor.getLong(cursor.getColumnIndex("id")));
                item.setMsg_id(cursor.getLong(cursor.getColumnIndex("msg_id")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                item.setContent(cursor.getString(cursor.getColumnIndex("content")));
                item.setActivity(cursor.getString(cursor.getColumnIndex("activity")));
                item.setNotificationActionType(cursor.getInt(cursor.getColumnIndex("notificationActionType")));
                item.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
                item.setHasRead(cursor.getInt(cursor.getColumnIndex("hasRead")));
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private ContentValues toValues(XGNotification notification) {
        ContentValues values = new ContentValues();
        // id is left out, so insert lets SQLite assign it and update never changes the key.
        values.put("msg_id", notification.getMsg_id());
        values.put("title", notification.getTitle());
        values.put("content", notification.getContent());
        values.put("activity", notification.getActivity());
        values.put("notificationActionType", notification.getNotificationActionType());
        values.put("update_time", notification.getUpdate_time());
        values.put("hasRead", notification.getHasRead());
        return values;
    }
}
