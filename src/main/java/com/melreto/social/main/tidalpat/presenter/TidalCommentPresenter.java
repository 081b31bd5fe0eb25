/*
 * Relays comment actions for one media item. Each public method hands its arguments to a
 * TidalCommentModel, with this presenter as the callback, and the model's answers come back
 * through the TidalPatCommentModelmpl methods. The submit, reply, hot-list, normal-list and
 * load-more results pass unchanged to the matching ITidalCommentView method. This presenter starts
 * no complain or collect actions, and those callbacks, like notLogin, have empty bodies.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.tidalpat.bean.TidalCommentModel;
import com.melreto.social.main.tidalpat.presenterviewimpl.TidalPatCommentModelmpl;
import com.melreto.social.main.tidalpat.view.ITidalCommentView;

public class TidalCommentPresenter extends BasePresenter<ITidalCommentView> implements TidalPatCommentModelmpl{

    /**
     * Created with the presenter and shared by all requests, so every result funnels back through
     * the same callback methods of this instance.
     */
    private TidalCommentModel tidalCommentModel = new TidalCommentModel();

    public void commitComment(int mediaId,String commentStr) {
        tidalCommentModel.commitComment(mediaId, commentStr, this);
    }

    /**
     * 回复评论
     */
    public void replyComment(int commentId,int mediaId,String comment){
        tidalCommentModel.replyComment(commentId, mediaId, comment, this);

    }

    /**
     * Hot comments are fetched by media id alone, with no paging, unlike loadNormalCommentData.
     */
    public void loadHotCommentData(int mediaId) {
        tidalCommentModel.getHotCommentList(mediaId,this);
    }

    /**
     * This method takes no flag, so it does not choose whether loadNormalCommentFinish or
     * loadNormalCommentMoreFinish reports the result.
     */
    public void loadNormalCommentData(int mediaId, int start,int limit) {
        tidalCommentModel.getNormalCommentList(mediaId,start,limit,this);
    }

    /*********************************回调**************************************/
    @Override
    public void notLogin() {
    }

    @Override
    public void commitCommitFinish(ImageCommentResultInfo resultInfo) {
        // None of these relays checks whether the view is still attached before calling mDataView.
        mDataView.commitCommitFinish(resultInfo);
    }

    @Override
    public void commitCommitError(String error) {
        mDataView.commitCommitError(error);
    }

    @Override
    public void replyCommentFinish(ImageCommentResultInfo resultInfo) {
        mDataView.replyCommentFinish(resultInfo);
    }

    @Override
    public void replyCommentError(String error) {
        mDataView.replyCommentError(error);
    }

    @Override
    public void loadHotCommentFinish(ImageCommentInfo imageCommentInfo) {
        mDataView.loadHotCommentFinish(imageCommentInfo);
    }

    @Override
    public void loadHotCommentError(String error) {
        mDataView.loadHotCommentError(error);
    }

    @Override
    public void loadNormalCommentFinish(ImageCommentInfo imageCommentInfo) {
        mDataView.loadNormalCommentFinish(imageCommentInfo);
    }

    @Override
    public void loadNormalCommentError(String error) {
        mDataView.loadNormalCommentError(error);
    }

    @Override
    public void loadNormalCommentMoreFinish(ImageCommentInfo imageCommentInfo) {
        mDataView.loadNormalCommentMoreFinish(imageCommentInfo);
    }

    @Override
    public void loadNormalCommentMoreError(String error) {
        mDataView.loadNormalCommentMoreError(error);
    }

    @Override
    public void complainFinish() {

    }

    @Override
    public void complainError(String msg) {

    }

    @Override
    public void collectFinish() {

    }

    @Override
    public void collectError(String msg) {

    }
}
