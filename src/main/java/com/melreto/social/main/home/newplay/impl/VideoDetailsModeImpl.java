/*
 * Callback contract through which VideoDetailsModel hands back the outcome of its requests: intro
 * and playable video info, hot and paged comments, posting and replying, like, collect, download,
 * delete and complaints. Most operations have a Finish and an Error method, and the error side
 * receives a message string. notLogin is called instead of either when a login-gated action runs
 * while the user is logged out.
 */
package com.melreto.social.main.home.newplay.impl;

import com.melreto.social.main.home.model.BehaviorBean;
import com.melreto.social.main.home.newplay.model.bean.VideoDetailsBean;
import com.melreto.social.main.street.bean.CommentListInfo;
import com.melreto.social.main.street.bean.CommentResultInfo;

public interface VideoDetailsModeImpl {

    void loadIntroDaraFinish(VideoDetailsBean videoDetailsIntroBean);

    void loadIntroDataError(String error);

    void loadHotCommentFinish(CommentListInfo hotCommentList);

    void loadHotCommentError(String error);

    void loadNormalCommentFinish(CommentListInfo normalCommentList);

    void loadNormalCommentError(String error);

    /**
     * Used for comment pages requested with a non-zero start offset; the first page (start 0) goes
     * to loadNormalCommentFinish instead.
     */
    void loadNormalCommentMoreFinish(CommentListInfo normalCommentList);

    void loadNormalCommentMoreError(String error);

    void commitCommitFinish(CommentResultInfo resultInfo);

    void replyCommentFinish(CommentResultInfo resultInfo);

    void commitCommitError(String error);

    void replyCommentError(String error);

    void getBehaviorDataFinish(BehaviorBean behaviorBean);

    void likeFinish();

    void likeError(String error);

    void collectFinish();

    void collectError(String error);

    /**
     * isLoadLocalInfo is true when the model found a downloaded copy in the local cache and
     * pointed the bean at that file. It is false when the bean keeps its remote address.
     */
    void loadVideoInfoFinish(VideoDetailsBean videoDetailsIntroBean, boolean isLoadLocalInfo);

    void loadVideoInfoError(String error);

    void downloadFinish(String message);

    void downloadError(String error);

    void notLogin();

    void deleteMediaFinish();

    void deleteMediaError(String error);

    void doComplainFinish();

    void doComplainError(String error);

    void complainFinish();

    void complainError(String error);

}
