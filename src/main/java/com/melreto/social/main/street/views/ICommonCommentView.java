/*
 * Callback contract through which comment requests report back to a screen: loading hot, all and
 * further comments, sending a comment or a reply, praising, favouriting and unfavouriting, and
 * deleting. Each operation has a success method, carrying a result object where the request
 * returns one, and a failure method receiving an int code and a message.
 */
package com.melreto.social.main.street.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.street.bean.CommentListInfo;
import com.melreto.social.main.street.bean.CommentResultInfo;

public interface ICommonCommentView extends IBaseDataView{
    void onCommonHotCommentSuccess(CommentListInfo list);

    void onCommonHotCommentFail(int code, String message);

    void onCommonAllCommentSuccess(CommentListInfo list);

    void onCommonAllCommentFail(int code, String message);

    void onCommonSendCommentSuccess(CommentResultInfo resultInfo);

    void onComminSendCommentFail(int code, String message);

    void onCommonSendReplySuccess(CommentResultInfo resultInfo);

    void onCommonSendReplyFail(int code, String message);

    void onCommentPraiseSuccess();

    void onCommentPraiseFail(int code, String message);

    void onCommentCancelFavSuccess();

    void onCommentCancelFavFail(int code, String message);

    void onCommentFavSuccess();

    void onCommentFavFail(int code, String message);

    void onMoreCommentSuccess(CommentListInfo info);

    void onMoreCommentFail(int code, String message);

    void onCommentDelSuccess();

    void onCommentDelFail(int code, String message);
}
