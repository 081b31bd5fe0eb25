/*
 * Holds one music search hit: a musicId with name, author and cover strings. All of it is
 * read-only, and the class has no Serializable support.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;

public class SearchRapMusicBean implements AutoType {

    private int musicId;
    private String name;
    private String author;
    private String cover;

    public int getMusicId() {
        return musicId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }
}
