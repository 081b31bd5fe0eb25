/*
 * A Serializable summary of a battle for a list: id, name, description and attendNum, each with a
 * getter and setter and no other logic. Being Serializable lets it travel through Java
 * serialization, such as an Intent extra.
 */
package com.melreto.social.main.battle.beans;

import java.io.Serializable;

public class BattleListInfo implements Serializable {

    private int id;
    private String name;
    private String description;
    private int attendNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAttendNum() {
        return attendNum;
    }

    public void setAttendNum(int attendNum) {
        this.attendNum = attendNum;
    }
}
