/*
 * Callbacks through which the image browse screen receives each request's outcome: image info,
 * reporting, posting a comment, hot and full comment lists, praising and un-praising a comment,
 * and replying. Each operation has a success method carrying its result, or none, and a failure
 * method taking an error code and message.
 */
package com.melreto.social.main.images.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.images.beans.ImageInfo;

/**
 * 功能描述:图集查看view
 */

public interface IImageBrowseView extends IBaseDataView {

    public void onImageInfosSuccess(ImageInfo imageInfo);

    public void onImageInfoFail(int errorCode, String errorStr);

    public void onImageReportSuccess();

    public void onImageReportFail(int errorCode, String errorStr);

    public void onImageCommentSuccess(ImageCommentResultInfo result);

    public void onImageCommentFail(int errorCode, String errorStr);

    public void onImageHotCommentsSuccess(ImageCommentInfo commentInfo);

    public void onImageHotCommentsFail(int errorCode, String errorStr);

    public void onImageAllCommentsSuccess(ImageCommentInfo commentInfo);

    public void onImageAllCommentsFail(int errorCode, String errorStr);

    /**
     * Praise and cancel-praise have separate success callbacks, so the view can tell which action
     * completed.
     */
    public void onImageCommentPraiseSuccess();

    public void onImageComentCancelPraiseSuccess();

    public void onImageCommentPraiseFail(int errorCode, String errorStr);

    public void onImageCommentCancelPraiseFail(int errorCode, String errorStr);

    public void onImageCommentReplySuccess(ImageCommentResultInfo result);

    public void onImageCommentReplyFail(int errorCode, String errorStr);
}
