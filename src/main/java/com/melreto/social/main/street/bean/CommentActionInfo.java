/*
 * Carries in one object what a comment or share action needs: the media id, four share strings, a
 * collected flag, and a more-action and share-listener callback, both typed from
 * TidalPatActionDialog. Every field is set and read through plain accessors with no validation, so
 * unset fields keep Java defaults (0, null, false). It also declares CommentShareListener, a
 * separate three-callback interface for share outcomes, distinct from the ShareListener type held
 * in the listener field.
 */
package com.melreto.social.main.street.bean;

import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;

public class CommentActionInfo {

    private int mediaId;
    private String shareTitle;
    private String shareContent;
    private String shareTargetUrl;
    private String shareImgUrl;

    /**
     * Whether the media is already collected; the accessors follow the boolean naming isCollect
     * and setCollect rather than get/set.
     */
    private boolean isCollect;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    private TidalPatActionDialog.MoreAction moreAction;
    private TidalPatActionDialog.ShareListener listener;

    public TidalPatActionDialog.MoreAction getMoreAction() {
        return moreAction;
    }

    public void setMoreAction(TidalPatActionDialog.MoreAction moreAction) {
        this.moreAction = moreAction;
    }

    public TidalPatActionDialog.ShareListener getListener() {
        return listener;
    }

    public void setListener(TidalPatActionDialog.ShareListener listener) {
        this.listener = listener;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTargetUrl() {
        return shareTargetUrl;
    }

    public void setShareTargetUrl(String shareTargetUrl) {
        this.shareTargetUrl = shareTargetUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    /**
     * One callback per share outcome (success, failure, cancel), so an implementer must supply all
     * three even if it only cares about one.
     */
    public interface CommentShareListener {
        public void shareSuccess();
        public void shareFail();
        public void shareCancel();
    }
}
