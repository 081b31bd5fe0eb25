/*
 * Holds one activity search hit. Cover is a list of strings rather than a single one, so reading
 * one image means picking an element and handling a list that is empty or null.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;
import java.util.List;

public class SearchActivityBean implements AutoType {

    private int id;
    private String name;
    private List<String> cover;
    private int fansCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getCover() {
        return cover;
    }

    public int getFansCount() {
        return fansCount;
    }
}
