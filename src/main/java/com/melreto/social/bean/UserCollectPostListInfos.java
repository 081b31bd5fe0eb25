/*
 * Wraps a list of collected-post entries; the list is null until setList is called.
 */
package com.melreto.social.bean;

import java.util.List;

public class UserCollectPostListInfos {


    private List<UserCollectPostListInfo> list;

    public List<UserCollectPostListInfo> getList() {
        return list;
    }

    public void setList(List<UserCollectPostListInfo> list) {
        this.list = list;
    }
}
