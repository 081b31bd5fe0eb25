/*
 * Groups what a profile follows into a list of users and a list of topics. As with the collections
 * holder, the outer class is not a table. Each nested type is its own table, whose userId column,
 * set through its only setter, ties a row to the profile. The list setters replace the whole
 * lists.
 */
package com.melreto.social.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melreto.social.databases.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * 个人主页的关注: 用户与话题
 */
public class UserPersonalFollowsInfo implements AutoType, Serializable {
    /**
     * The owner id of the whole set is read-only here, and each nested row keeps its own copy in
     * its userId column.
     */
    private String userId;
    private List<UsersBean> users;
    private List<ThemeBean> theme;

    public String getUserId() {
        return userId;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    public List<ThemeBean> getTheme() {
        return theme;
    }

    public void setTheme(List<ThemeBean> theme) {
        this.theme = theme;
    }

    /**
     * 关注的用户
     */
    @DatabaseTable(tableName = "PersonalFollowsUsers")
    public static class UsersBean extends BaseModel implements AutoType, Serializable {
        /**
         * UsersBean repeats the columns of UserPersonalCirclesInfo but maps to its own table,
         * PersonalFollowsUsers. Rows stored through one class are therefore not seen through the
         * other, and a change to either mapping has to be made in both.
         */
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

    /**
     * 关注的话题
     */
    @DatabaseTable(tableName = "PersonalFollowsTheme")
    public static class ThemeBean extends BaseModel implements AutoType, Serializable {
        /**
         * ThemeBean declares only the owner column itself.
         */
        @DatabaseField(columnName = "userId")
        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
