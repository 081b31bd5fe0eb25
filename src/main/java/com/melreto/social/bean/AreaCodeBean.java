/*
 * Holds one row that is either a title carrying only a first letter or an entry with code, area
 * name and optional pingyin; being Serializable lets instances be written out whole.
 */
package com.melreto.social.bean;

import java.io.Serializable;

public class AreaCodeBean implements Serializable{

    private boolean isTitle;
    private String code;
    private String firstLetter;
    private String pingyin;
    private String areaName;

    /**
     * Sets every field except pingyin, which stays null.
     */
    public AreaCodeBean(boolean isTitle, String firstLetter, String code, String areaName) {
        this.isTitle = isTitle;
        this.firstLetter = firstLetter;
        this.code = code;
        this.areaName = areaName;
    }

    /**
     * Title-style row: code, pingyin and areaName stay null.
     */
    public AreaCodeBean(boolean isTitle, String firstLetter) {
        this.isTitle = isTitle;
        this.firstLetter = firstLetter;
    }

    /**
     * Leaves isTitle at its default false, so rows built here never count as titles unless
     * setIsTitle is called.
     */
    public AreaCodeBean(String firstLetter, String pingyin, String code, String areaName) {
        this.firstLetter = firstLetter;
        this.pingyin = pingyin;
        this.code = code;
        this.areaName = areaName;
    }

    /**
     * Minimal row with isTitle false and both firstLetter and pingyin null.
     */
    public AreaCodeBean(String code, String areaName) {
        this.code = code;
        this.areaName = areaName;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getPingyin() {
        return pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
