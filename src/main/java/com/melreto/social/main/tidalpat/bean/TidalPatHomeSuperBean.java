/*
 * Serializable data holder for one topic row on the home list: id, name, a show count and the list
 * of TidalPatHomeBean videos under it.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;
import java.util.List;

/**
 * 首页话题: a topic with the videos shown under it.
 */
public class TidalPatHomeSuperBean implements Serializable, AutoType {

    private int id;
    private String name;
    /**
     * Stored apart from showList and not derived from its size, so the two can differ.
     */
    private int showNum;
    /**
     * Null until set; the getter returns this same list, so callers must check for null, and edits
     * to it change this row.
     */
    private List<TidalPatHomeBean> showList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public List<TidalPatHomeBean> getShowList() {
        return showList;
    }

    public void setShowList(List<TidalPatHomeBean> showList) {
        this.showList = showList;
    }

}
