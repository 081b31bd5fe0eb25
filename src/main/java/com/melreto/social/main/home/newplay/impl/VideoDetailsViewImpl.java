/*
 * View-side contract for the video details screen, declaring on top of IBaseDataView the same
 * result and error callbacks as VideoDetailsModeImpl, with matching names and parameters.
 */
package com.melreto.social.main.home.newplay.impl;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.home.model.BehaviorBean;
import com.melreto.social.main.home.newplay.model.bean.VideoDetailsBean;
import com.melreto.social.main.street.bean.CommentListInfo;
import com.melreto.social.main.street.bean.CommentResultInfo;

public interface VideoDetailsViewImpl extends IBaseDataView{
    void loadIntroDaraFinish(VideoDetailsBean videoDetailsIntroBean);

    void loadIntroDataError(String error);

    void loadHotCommentFinish(CommentListInfo hotCommentList);

    void loadHotCommentError(String error);

    void loadNormalCommentFinish(CommentListInfo normalCommentList);

    void loadNormalCommentError(String error);

    void loadNormalCommentMoreFinish(CommentListInfo normalCommentList);

    void loadNormalCommentMoreError(String error);

    /**
     * Receives the result of a new top-level comment, while replyCommentFinish receives the result
     * of a reply to an existing comment.
     */
    void commitCommitFinish(CommentResultInfo resultInfo);

    void replyCommentFinish(CommentResultInfo resultInfo);

    void commitCommitError(String error);

    void replyCommentError(String error);

    void getBehaviorDataFinish(BehaviorBean behaviorBean);

    /**
     * likeFinish and collectFinish carry no payload; the view learns only that the request
     * succeeded.
     */
    void likeFinish();

    void likeError(String error);

    void collectFinish();

    void collectError(String error);

    void loadVideoInfoFinish(VideoDetailsBean videoDetailsIntroBean, boolean isLoadLocalInfo);

    void loadVideoInfoError(String error);

    void downloadFinish(String message);

    void downloadError(String error);

    /**
     * Reached when a like, collect, download, comment or reply is attempted while BaseMainApp
     * reports no logged-in user.
     */
    void notLogin();

    void deleteMediaFinish();

    void deleteMediaError(String error);

    void doComplainFinish();

    void doComplainError(String error);

    /**
     * VideoDetailsModel.doComplain reports its outcome through complainFinish and complainError.
     */
    void complainFinish();

    void complainError(String error);
}
