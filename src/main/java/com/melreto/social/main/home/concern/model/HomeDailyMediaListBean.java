/*
 * Groups media entries under one date string; toString prints the date and the list, whose
 * HomeMediaListBean elements define no toString of their own and so print as class name and hash
 * code.
 */
package com.melreto.social.main.home.concern.model;

import com.melreto.social.bean.AutoType;

import java.io.Serializable;
import java.util.List;

public class HomeDailyMediaListBean implements AutoType, Serializable {
    private String date;
    private List<HomeMediaListBean> mediaList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<HomeMediaListBean> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<HomeMediaListBean> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public String toString() {
        return "HomeDailyMediaListBean{" +
                "date='" + date + '\'' +
                ", mediaList=" + mediaList +
                '}';
    }
}
