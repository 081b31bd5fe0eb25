/*
 * Maps a profile's circle to a table row that records the owner's userId, and keeps the circle's
 * members alongside it as UserPersonalCirclesInfo objects.
 */
package com.melreto.social.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melreto.social.databases.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * 个人主页的圈子
 */
@DatabaseTable(tableName = "UserPersonalCoteInfo")
public class UserPersonalCoteInfo extends BaseModel implements AutoType, Serializable {
    @DatabaseField(columnName = "userId")
    private String userId;
    /**
     * This field has no DatabaseField annotation, so it is not one of the row's columns. It is
     * lost when only this row is stored and read back.
     */
    private List<UserPersonalCirclesInfo> users;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<UserPersonalCirclesInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserPersonalCirclesInfo> users) {
        this.users = users;
    }
}
