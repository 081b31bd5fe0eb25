/*
 * Holds a single user id string, exposed only through a getter with no setter.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 按昵称查到的用户id
 */
public class UidBean implements AutoType, Serializable {
    private String uid;

    public String getUid() {
        return uid;
    }
}
