/*
 * Sits between a video-details screen and VideoDetailsModel. Each public request method forwards
 * its arguments unchanged to the model, together with this presenter, which the model uses as its
 * VideoDetailsModeImpl callback. Every callback override then passes its result or error message
 * straight to mDataView, the view held by BasePresenter, under a method of the same name. The
 * presenter keeps no state of its own besides the model and does no filtering or null checks, so
 * data arrives at the view exactly as the model delivered it.
 */
package com.melreto.social.main.home.newplay.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.home.model.BehaviorBean;
import com.melreto.social.main.home.newplay.impl.VideoDetailsModeImpl;
import com.melreto.social.main.home.newplay.impl.VideoDetailsViewImpl;
import com.melreto.social.main.home.newplay.model.VideoDetailsModel;
import com.melreto.social.main.home.newplay.model.bean.VideoDetailsBean;
import com.melreto.social.main.street.bean.CommentListInfo;
import com.melreto.social.main.street.bean.CommentResultInfo;

public class VideoDetailsPresenter extends BasePresenter<VideoDetailsViewImpl> implements VideoDetailsModeImpl {

    /**
     * Created once in the constructor and used for every request. Any state the model keeps, such
     * as the flag passed through setRequesting, is therefore shared by all calls made through this
     * presenter.
     */
    private VideoDetailsModel mVideoDetailsModel;

    public VideoDetailsPresenter() {
        super();
        mVideoDetailsModel = new VideoDetailsModel();
    }

    public void loadIntroData(int mediaId) {
        mVideoDetailsModel.loadIntroData(mediaId, this);
    }

    /**
     * Which intro callback pair reports the result, loadIntroDaraFinish/loadIntroDataError or
     * loadVideoInfoFinish/loadVideoInfoError, is left to the model. This method only forwards the
     * id.
     */
    public void loadIntroDataAndCheckVideo(int mediaId) {
        mVideoDetailsModel.loadIntroDataAndCheckVideo(mediaId, this);
    }

    public void commitComment(int mediaId, String commentStr) {
        mVideoDetailsModel.commitComment(mediaId, commentStr, this);
    }

    public void loadHotCommentData(int mediaId) {
        mVideoDetailsModel.getHotCommentList(mediaId, this);
    }

    /**
     * start and limit reach the model as given, with no check for negative or zero values. The
     * model answers through either the loadNormalComment or the loadNormalCommentMore callbacks.
     */
    public void loadNormalCommentData(int mediaId, int start, int limit) {
        mVideoDetailsModel.getNormalCommentList(mediaId, start, limit, this);
    }

    public void replyComment(int commentId, int mediaId, String commentStr) {
        mVideoDetailsModel.replyComment(commentId, mediaId, commentStr, this);
    }

    public void doComplain(int mediaId, int type) {
        mVideoDetailsModel.doComplain(mediaId, type, this);
    }

    /**
     * Only passes the flag on to the model. This presenter never reads the flag or sets it by
     * itself.
     */
    public void setRequesting(boolean requesting) {
        mVideoDetailsModel.setRequesting(requesting);
    }

    public void commitLike(int mediaId) {
        mVideoDetailsModel.commitLike(mediaId, this);
    }

    public void commitCollect(int mediaId, boolean type) {
        mVideoDetailsModel.commitCollect(mediaId, type, this);
    }

    /**
     * Takes the whole VideoDetailsBean rather than a media id. The matching callbacks,
     * downloadFinish and downloadError, both carry a message string.
     */
    public void commitDownload(VideoDetailsBean videoDetailsMediaInfoBean) {
        mVideoDetailsModel.commitDownload(videoDetailsMediaInfoBean, this);
    }

    public void getBehaviorData(int mediaId) {
        mVideoDetailsModel.getBehaviorData(mediaId, this);
    }

    public void deleteMedia(int mediaId) {
        mVideoDetailsModel.deleteMedia(mediaId, this);
    }


    /**
     * The callbacks below run when the model calls them. Each hands the same object or message to
     * mDataView without a null check, so the view reference must be set whenever a result can
     * arrive.
     */
    @Override
    public void loadIntroDaraFinish(VideoDetailsBean videoDetailsIntroBean) {
        mDataView.loadIntroDaraFinish(videoDetailsIntroBean);

    }

    @Override
    public void loadIntroDataError(String msg) {
        mDataView.loadIntroDataError(msg);
    }

    @Override
    public void commitCommitFinish(CommentResultInfo resultInfo) {
        mDataView.commitCommitFinish(resultInfo);
    }

    @Override
    public void commitCommitError(String msg) {
        mDataView.commitCommitError(msg);
    }

    @Override
    public void replyCommentFinish(CommentResultInfo resultInfo) {
        mDataView.replyCommentFinish(resultInfo);
    }

    @Override
    public void replyCommentError(String mag) {
        mDataView.replyCommentError(mag);
    }


    @Override
    public void loadHotCommentFinish(CommentListInfo imageCommentInfo) {
        mDataView.loadHotCommentFinish(imageCommentInfo);
    }

    @Override
    public void loadHotCommentError(String msg) {
        mDataView.loadHotCommentError(msg);
    }

    @Override
    public void loadNormalCommentFinish(CommentListInfo imageCommentInfo) {
        mDataView.loadNormalCommentFinish(imageCommentInfo);
    }

    @Override
    public void loadNormalCommentError(String msg) {
        mDataView.loadNormalCommentError(msg);
    }

    @Override
    public void loadNormalCommentMoreFinish(CommentListInfo imageCommentInfo) {
        mDataView.loadNormalCommentMoreFinish(imageCommentInfo);
    }

    @Override
    public void loadNormalCommentMoreError(String msg) {
        mDataView.loadNormalCommentMoreError(msg);
    }

    @Override
    public void deleteMediaFinish() {
        mDataView.deleteMediaFinish();
    }

    @Override
    public void deleteMediaError(String errorMsg) {
        mDataView.deleteMediaError(errorMsg);
    }

    @Override
    public void loadVideoInfoFinish(VideoDetailsBean introBean, boolean isLocal) {
        mDataView.loadVideoInfoFinish(introBean, isLocal);
    }

    @Override
    public void loadVideoInfoError(String msg) {
        mDataView.loadVideoInfoError(msg);
    }

    /**
     * There are two complaint callback pairs, doComplainFinish/doComplainError and
     * complainFinish/complainError. Each is forwarded to the view method of the same name.
     */
    @Override
    public void doComplainFinish() {
        mDataView.doComplainFinish();
    }

    @Override
    public void doComplainError(String msg) {
        mDataView.doComplainError(msg);
    }

    @Override
    public void getBehaviorDataFinish(BehaviorBean behaviorBean) {
        mDataView.getBehaviorDataFinish(behaviorBean);
    }

    @Override
    public void complainFinish() {
        mDataView.complainFinish();
    }

    @Override
    public void complainError(String msg) {
        mDataView.complainError(msg);
    }

    @Override
    public void likeFinish() {
        mDataView.likeFinish();
    }

    @Override
    public void likeError(String msg) {
        mDataView.likeError(msg);
    }

    @Override
    public void collectFinish() {
        mDataView.collectFinish();
    }

    @Override
    public void collectError(String msg) {
        mDataView.collectError(msg);
    }

    @Override
    public void downloadFinish(String msg) {
        mDataView.downloadFinish(msg);
    }

    @Override
    public void downloadError(String msg) {
        mDataView.downloadError(msg);
    }

    /**
     * Forwarded with no data. The presenter neither retries the request nor changes any state.
     */
    @Override
    public void notLogin() {
        mDataView.notLogin();
    }
}
