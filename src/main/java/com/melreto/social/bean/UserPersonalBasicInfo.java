/*
 * Maps a profile's basic info to a table, with the id in column user_id and the level as a
 * primitive int, so a missing level reads as 0. Both fields are read-only here.
 */
package com.melreto.social.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melreto.social.databases.BaseModel;
import java.io.Serializable;

/**
 * 个人主页基本信息
 */
@DatabaseTable(tableName = "UserPersonalBasicInfo")
public class UserPersonalBasicInfo extends BaseModel implements AutoType, Serializable {
    @DatabaseField(columnName = "user_id")
    private String id;
    @DatabaseField(columnName = "level")
    private int level;

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }
}
