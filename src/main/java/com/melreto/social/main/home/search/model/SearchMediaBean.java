/*
 * Holds one media search hit with a type, cover, description, a list of remote URLs and three int
 * counts. formatDuration is a String here while VideoDetailsBean keeps it as a long, so this class
 * does no number conversion on it.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;
import java.util.List;

public class SearchMediaBean implements AutoType {

    private int id;
    private int type;
    private String cover;
    private String describe;
    /**
     * A list, so one hit may carry several URLs; it may also be empty or null.
     */
    private List<String> remoteUrl;
    private String formatDuration;
    private int playNum;
    private int collectNum;
    private int commentNum;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public String getDescribe() {
        return describe;
    }

    public List<String> getRemoteUrl() {
        return remoteUrl;
    }

    public String getFormatDuration() {
        return formatDuration;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
