/*
 * Holds one discussion search hit as two read-only strings, name and content.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;

public class SearchDiscussionBean implements AutoType {

    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
