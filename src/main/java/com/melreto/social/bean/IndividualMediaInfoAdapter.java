/*
 * Presents a UserPeronalProductionInfo.MediaInfoBean as an IndividualMediaInfo. The id, cover and
 * like count are read live from the wrapped bean, draft state and local video URL are passed
 * through, and getType is fixed at 0. The other inherited getters return this object's own unset
 * fields.
 */
package com.melreto.social.bean;

public class IndividualMediaInfoAdapter extends IndividualMediaInfo {

    private UserPeronalProductionInfo.MediaInfoBean target;

    public IndividualMediaInfoAdapter(UserPeronalProductionInfo.MediaInfoBean target) {
        this.target = target;
    }

    @Override
    public int getMediaId() {
        return target.getMediaId();
    }

    @Override
    public String getCover() {
        return target.getCover();
    }

    @Override
    public int getLikeNum() {
        return target.getLikeNum();
    }

    public boolean isDraft() {
        return target.isDraft();
    }

    public String getVideoLocalUrl() {
        return target.getVideoLocalUrl();
    }

    @Override
    public int getType() {
        return 0;
    }
}
