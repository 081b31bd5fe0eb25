/*
 * Holds one post-bar search hit: a name, a cover, and two int totals for members and posts, all
 * read-only through getters.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;

public class SearchPostBarBean implements AutoType {

    private String name;
    private String cover;
    private int totalMember;
    private int totalPost;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getTotalMember() {
        return totalMember;
    }

    public int getTotalPost() {
        return totalPost;
    }
}
