/*
 * Describes one member or fan shown in a profile's circle as a table row. Only userId has a
 * setter, so a caller stamps each row with the profile it belongs to before storing it. Every
 * other field, including the member's own id column, is only read here.
 */
package com.melreto.social.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melreto.social.databases.BaseModel;
import java.io.Serializable;

/**
 * 圈子成员/粉丝
 */
@DatabaseTable(tableName = "UserPersonalCirclesInfo")
public class UserPersonalCirclesInfo extends BaseModel implements AutoType, Serializable {
    @DatabaseField(columnName = "userId")
    private String userId;
    @DatabaseField(columnName = "id")
    private int id;
    @DatabaseField(columnName = "avatar")
    private String avatar;
    @DatabaseField(columnName = "nickname")
    private String nickname;
    @DatabaseField(columnName = "signature")
    private String signature;
    @DatabaseField(columnName = "gender")
    private int gender;
    /**
     * The verified flag is a boolean here, while UserInfo keeps auth as a number.
     */
    @DatabaseField(columnName = "auth")
    private boolean auth;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public int getGender() {
        return gender;
    }

    public boolean isAuth() {
        return auth;
    }
}
