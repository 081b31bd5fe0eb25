/*
 * Event pairing a media id with a comment total. build and both setters return the instance, so it
 * can be made in one chain, e.g. build().setMediaId(id).setTotalCount(n). Both values default to
 * 0.
 */
package com.melreto.social.main.tidalpat.bean;

public class TidalPatCommentCountEvent {

    /** 媒体ID*/
    private int mediaId;

    /** 评论条数*/
    private int totalCount;

    public int getMediaId() {
        return mediaId;
    }

    public TidalPatCommentCountEvent setMediaId(int mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public TidalPatCommentCountEvent setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public static TidalPatCommentCountEvent build(){
        return new TidalPatCommentCountEvent();
    }
}
