/*
 * Serializable holder of a single mediaId, the only field it stores; its accessors just read and
 * write it.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

/**
 * Play detail of one video.
 */
public class TidalPatPlayDetaiBean implements Serializable, AutoType {

    private int mediaId;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

}
