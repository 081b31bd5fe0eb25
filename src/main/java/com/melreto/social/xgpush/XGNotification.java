/*
 * Plain data holder for one stored notification, with one field per column of the notification
 * table that NotificationService writes and reads back.
 */
package com.melreto.social.xgpush;

import com.melreto.social.bean.AutoType;

/**
 * 本地保存的一条推送通知。hasRead：0 未读，1 已读
 */
public class XGNotification implements AutoType {

    /**
     * This is the row id from the database. NotificationService.save sets it from the insert
     * result, and update uses it as the key.
     */
    private long id;
    private long msg_id;
    private String title;
    private String content;
    private String activity;
    /**
     * Stored and returned as is; this class gives no meaning to its values.
     */
    private int notificationActionType;
    /**
     * Kept as text to match the TEXT column; no format is enforced.
     */
    private String update_time;
    /**
     * Defaults to 0 (unread) in a new object, the same as the column default.
     */
    private int hasRead;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }
}
