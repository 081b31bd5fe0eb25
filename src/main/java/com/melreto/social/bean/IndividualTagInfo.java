/*
 * Holds one profile tag, a name and an int type, with getters and no setters.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 个人主页标签
 */
public class IndividualTagInfo implements Serializable {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
