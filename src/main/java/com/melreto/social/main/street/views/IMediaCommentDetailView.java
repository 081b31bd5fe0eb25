/*
 * List-view callbacks for media comment details. Praise and cancel-praise successes pass the
 * resulting praise count, posting a comment passes an ImageCommentResultInfo, and each failure
 * passes a code and a message.
 */
package com.melreto.social.main.street.views;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;

public interface IMediaCommentDetailView extends IBaseListView {
    void onPriaseSuccess(int praiseCount);

    void onPriaseFailed(int code, String message);

    void onCancelPriaseSuccess(int praiseCount);

    void onCancelPriaseFailed(int code, String message);

    void onCommentSuccess(ImageCommentResultInfo info);

    void onCommentFailed(int code, String message);

    void onDeleteCommentSuccess();

    void onDeleteCommentFailed(int code, String message);

}
