/*
 * Carries an owner's id and level as a Serializable pair that has getters only.
 */
package com.melreto.social.main.home.concern.model;

import java.io.Serializable;

public class HomeOwnerInfoBean implements Serializable {

    private int id;
    private int level;

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

}
