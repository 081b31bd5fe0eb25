/*
 * Top-level data for the followed-content home section: a list of follow entries and a list of
 * daily groups, each a HomeDailyMediaListBean that holds a date and its media entries.
 */
package com.melreto.social.main.home.concern.model;

import com.melreto.social.bean.AutoType;

import java.io.Serializable;
import java.util.List;

public class HomeConcernBean implements AutoType, Serializable{

    private List<HomeFollowBean> followList;//推荐我关注的明星
    private List<HomeDailyMediaListBean> dailyMediaList;//每日节目

    public List<HomeFollowBean> getFollowList() {
        return followList;
    }

    public void setFollowList(List<HomeFollowBean> followList) {
        this.followList = followList;
    }

    public List<HomeDailyMediaListBean> getDailyMediaList() {
        return dailyMediaList;
    }

    public void setDailyMediaList(List<HomeDailyMediaListBean> dailyMediaList) {
        this.dailyMediaList = dailyMediaList;
    }
}
