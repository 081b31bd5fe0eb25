/*
 * Holds one user search hit. Id and follow are the mutable fields, and identity is defined by id
 * alone through equals and hashCode.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;

public class SearchUserBean implements AutoType {

    private int id;
    private String nickname;
    private String avatar;
    private String signature;
    private int vip;
    private boolean auth;
    private boolean follow;

    public int getId() {
        return id;
    }

    /**
     * Changing id changes both equals and hashCode, so set it before the bean goes into a HashSet
     * or becomes a HashMap key; otherwise lookups miss it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public int getVip() {
        return vip;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * Two beans are the same user when their ids match (the list's indexOf looks a user up by id).
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SearchUserBean && ((SearchUserBean) o).id == id;
    }

    /**
     * Returns id itself, so beans that are equal by id share a hash code, as the equals contract
     * requires.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
