/*
 * Holds four int counters named like, collect, share and download, all readable only; nothing in
 * this class updates them.
 */
package com.melreto.social.main.home.model;

import com.melreto.social.bean.AutoType;

public class BehaviorBean implements AutoType {

    private int like;
    private int collect;
    private int share;
    private int download;

    public int getLike() {
        return like;
    }

    public int getCollect() {
        return collect;
    }

    public int getShare() {
        return share;
    }

    public int getDownload() {
        return download;
    }

}
