/*
 * Bundles everything gathered for one music upload: the song to upload and a source song, an
 * author string, category id, public flag, cover bitmap and an uploaded image URL. Each field is
 * written and read through plain setters and getters with no checks, so any of them may still be
 * null or zero when read.
 */
package com.melreto.social.main.rapspecialist.bean;

import android.graphics.Bitmap;

public class UploadMusicEvent {

    private LocalSongBean mLocalSongBean;

    private LocalSongBean mSourceLocalSongBean;

    private String mAuthorStr;

    private int categoryId;

    private boolean isPublic;

    /**
     * The event keeps a reference to the Bitmap itself, so whoever holds the event keeps that
     * image in memory.
     */
    private Bitmap mCover;

    private String uploadImgUrl;

    public void setLocalSongBean(LocalSongBean localSongBean) {
        mLocalSongBean = localSongBean;
    }

    public LocalSongBean getLocalSongBean() {
        return mLocalSongBean;
    }

    public void setSourceLocalSongBean(LocalSongBean sourceLocalSongBean) {
        mSourceLocalSongBean = sourceLocalSongBean;
    }

    public void setAuthorStr(String authorStr) {
        mAuthorStr = authorStr;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setCover(Bitmap cover) {
        mCover = cover;
    }

    public LocalSongBean getSourceLocalSongBean() {
        return mSourceLocalSongBean;
    }

    public String getAuthorStr() {
        return mAuthorStr;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public Bitmap getCover() {
        return mCover;
    }

    public void setUploadImgUrl(String uploadImgUrl) {
        this.uploadImgUrl = uploadImgUrl;
    }

    public String getUploadImgUrl() {
        return uploadImgUrl;
    }
}
