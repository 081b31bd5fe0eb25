/*
 * Plain AutoType holder for two ints and a list of strings; Java serialization of it succeeds only
 * when the List passed to setInsiders is itself serializable, as ArrayList is.
 */
package com.melreto.social.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessDrawBean implements AutoType,Serializable{

    private int num;
    private List<String> insiders;
    private int exclusive;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getExclusive() {
        return exclusive;
    }

    public void setExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    public void setInsiders(List<String> insiders) {
        this.insiders = insiders;
    }

    public List<String> getInsiders() {
        return insiders;
    }
}
