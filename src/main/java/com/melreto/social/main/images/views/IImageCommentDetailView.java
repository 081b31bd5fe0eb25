/*
 * Callbacks for a comment detail screen: first and further pages of second-level comments, posting
 * a comment, and praise or un-praise, both of list items and of the head comment.
 */
package com.melreto.social.main.images.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.images.beans.SecondImageCommentInfo;

public interface IImageCommentDetailView extends IBaseDataView {

    /**
     * The first page and later pages arrive through different methods, so the view can replace or
     * append.
     */
    public void onGetCommentDataSuccess(CustomGroup<SecondImageCommentInfo> commentInfoList);

    public void onGetCommentDataFailed(int errorCode, String errorStr);

    public void onGetCommentDataMoreSuccess(CustomGroup<SecondImageCommentInfo> commentInfoList);

    public void onGetCommentDataMoreFailed(int errorCode, String errorStr);

    public void onCommentSuccess(ImageCommentResultInfo result);

    public void onCommentFailed(int errorCode, String errorStr);

    /**
     * List praise results carry the item's position; the head comment variants take none.
     */
    public void onPriaseSuccess(int position);

    public void onPriaseFailed(int errorCode, String errorStr);

    public void onCancelPriaseSuccess(int position);

    public void onCancelPriaseFailed(int errorCode, String errorStr);

    public void onHeadPriaseSuccess();

    public void onHeadPriaseFailed(int errorCode, String errorStr);

    public void onHeadCancelPriaseFailed(int errorCode, String errorStr);

    public void onHeadCancelPriaseSuccess();
}
