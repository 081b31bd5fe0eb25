/*
 * Connects the comment detail view to HomeAPIManager. It loads a page of second-level comments,
 * likes or unlikes either a listed comment or the head comment, and posts a reply. Each method
 * starts one asynchronous request, and its callback sends the success or failure to a separate
 * mDataView method. A start value of 0 marks the first load and any other value marks load-more,
 * and the callbacks use this to choose which view methods to call.
 */
package com.melreto.social.main.images.presenters;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.images.beans.SecondImageCommentInfo;
import com.melreto.social.main.images.views.IImageCommentDetailView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * 评论详情页面的Presenter
 */

public class CommentDetailPresenter extends BasePresenter<IImageCommentDetailView> {

    /**
     * 加载评论数据, start为0时为首次加载, 否则为加载更多
     */
    public void getCommentData(final int commentId, final int start, int limit) {
        // start is final so the callbacks can check it later and route the result to the
        // first-load or load-more handlers.
        HomeAPIManager.getInstance().getImgCommentList(commentId, start, limit, new PostUI<CustomGroup<SecondImageCommentInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<CustomGroup<SecondImageCommentInfo>> data) {
                if (start == 0) {
                    mDataView.onGetCommentDataSuccess(data.getData());
                } else {
                    mDataView.onGetCommentDataMoreSuccess(data.getData());
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (start == 0) {
                    mDataView.onGetCommentDataFailed(errorCode, errorMsg);
                } else {
                    mDataView.onGetCommentDataMoreFailed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 点赞正常评论
     */
    public void priaseComment(final int commentId) {
        // The response body is ignored; only the captured commentId is passed back so the view can
        // find the row to update.
        HomeAPIManager.getInstance().priaseImageComment(commentId, new PostUI<CustomGroup<SecondImageCommentInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<CustomGroup<SecondImageCommentInfo>> data) {
                mDataView.onPriaseSuccess(commentId);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onPriaseFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 取消点赞正常评论
     */
    public void cancelPriaseComment(final int commentId) {
        // Same as priaseComment but through the cancel call, again reporting just the commentId.
        HomeAPIManager.getInstance().cancelPriaseImageComment(commentId, new PostUI<CustomGroup<SecondImageCommentInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<CustomGroup<SecondImageCommentInfo>> data) {
                mDataView.onCancelPriaseSuccess(commentId);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onCancelPriaseFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 点赞头部评论
     */
    public void headPriaseComment(int commentId) {
        // Uses the same API call as priaseComment but reports through the head-comment callbacks,
        // which carry no id because there is one head comment.
        HomeAPIManager.getInstance().priaseImageComment(commentId, new PostUI<CustomGroup<SecondImageCommentInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<CustomGroup<SecondImageCommentInfo>> data) {
                mDataView.onHeadPriaseSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onHeadPriaseFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 取消点赞头部评论
     */
    public void cancelHeadPriaseComment(int commentId) {
        // Mirrors cancelPriaseComment, routed to the head-comment callbacks.
        HomeAPIManager.getInstance().cancelPriaseImageComment(commentId, new PostUI<CustomGroup<SecondImageCommentInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<CustomGroup<SecondImageCommentInfo>> data) {
                mDataView.onHeadCancelPriaseSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onHeadCancelPriaseFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 评论
     */
    public void addComment(int commentId, final int objectId, final String content) {
        // commentId names the comment being replied to, and objectId and content are captured for
        // the success callback.
        HomeAPIManager.getInstance().addComment(commentId, objectId, content, new PostUI<ImageCommentResultInfo>() {
            @Override
            public void onSucceed(HttpResponseData<ImageCommentResultInfo> data) {
                // The returned object is filled with objectId and content from the request before
                // it goes to the view, so the view gets the text and target without them having to
                // be in the response. data.getData() below returns this same filled object.
                ImageCommentResultInfo info = data.getData();
                info.setObjectId(objectId);
                info.setContent(content);
                mDataView.onCommentSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onCommentFailed(errorCode, errorMsg);
            }
        });
    }
}
