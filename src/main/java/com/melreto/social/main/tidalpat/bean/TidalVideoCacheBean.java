/*
 * ORMLite model row for one cached video; it extends BaseModel and adds two mapped string fields
 * with plain accessors.
 */
package com.melreto.social.main.tidalpat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.melreto.social.bean.AutoType;
import com.melreto.social.databases.BaseModel;

/**
 * A tidal video saved on the device: remote url and local file.
 */
public class TidalVideoCacheBean extends BaseModel implements AutoType {

    @DatabaseField
    private String url;
    @DatabaseField
    private String savePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

}
