/*
 * Holds one collected video entry: entry id, video id, cover, description, ticket name, time and
 * user text, plus a collected flag.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 收藏的视频
 */
public class MyCollectionVideoInfo implements AutoType, Serializable {
    /**
     * These are two separate ints, and no method relates id to videoId.
     */
    private int id;
    private int videoId;
    private String cover;
    private String description;
    private String ticketName;
    private String time;
    private String user;
    private boolean collection;

    public int getId() {
        return id;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getTicketName() {
        return ticketName;
    }

    public String getTime() {
        return time;
    }

    public String getUser() {
        return user;
    }

    public boolean isCollection() {
        return collection;
    }

    /**
     * collection is the only mutable field, so a collect toggle can update the entry in place.
     */
    public void setCollection(boolean collection) {
        this.collection = collection;
    }
}
