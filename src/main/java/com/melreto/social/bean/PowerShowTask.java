/*
 * Holds a single task name, with a getter and a setter.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 势力秀任务
 */
public class PowerShowTask implements AutoType, Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
