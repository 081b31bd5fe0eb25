/*
 * Groups one date string with its list of plaza media. Only the date has a setter, and the list
 * comes back as stored, or null if it was never set.
 */
package com.melreto.social.main.home.plaza.model;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;
import java.util.List;

public class HomePlazaDetailDailyBean implements AutoType, Serializable {

    private String date;
    private List<HomePlazaMediaListBean> mediaList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<HomePlazaMediaListBean> getMediaList() {
        return mediaList;
    }

}
