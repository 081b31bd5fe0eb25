/*
 * Holds one challenge search hit: id, name, describe and showNum, all read-only. It is the only
 * search bean here that also implements Serializable.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

public class SearchChallengeBean implements AutoType, Serializable {

    private int id;
    private String name;
    private String describe;
    private int showNum;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public int getShowNum() {
        return showNum;
    }
}
