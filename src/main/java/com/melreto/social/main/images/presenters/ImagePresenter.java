/*
 * Connects the image browse view to ImageDataManager. It loads image info, hot comments and pages
 * of all comments, and posts comments, replies, like or unlike actions and complaints. Each method
 * issues one asynchronous request, and its callback calls a success or failure method on
 * mDataView, where the data arrives unchanged.
 */
package com.melreto.social.main.images.presenters;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.images.beans.ImageInfo;
import com.melreto.social.main.images.models.ImageDataManager;
import com.melreto.social.main.images.views.IImageBrowseView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * 图片相关界面的Presenter
 */
public class ImagePresenter extends BasePresenter<IImageBrowseView> {

    /**
     * workId is sent to the server as mediaId.
     */
    public void loadImageInfo(String workId) {
        ImageDataManager.newInstance().getImages(workId, new PostUI<ImageInfo>() {
            @Override
            public void onSucceed(HttpResponseData<ImageInfo> data) {
                mDataView.onImageInfosSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onImageInfoFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Hot comments have no paging; a single request returns them.
     */
    public void loadHotComments(String workId) {
        ImageDataManager.newInstance().getHotComments(workId, new PostUI<ImageCommentInfo>() {
            @Override
            public void onSucceed(HttpResponseData<ImageCommentInfo> data) {
                mDataView.onImageHotCommentsSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onImageHotCommentsFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Both first and later pages go to the same view callbacks, so the view has to tell a first
     * load from load-more; the page size is fixed inside ImageDataManager.
     */
    public void loadAllComments(String workId, final int start) {
        ImageDataManager.newInstance().getAllComments(workId, start, new PostUI<ImageCommentInfo>() {
            @Override
            public void onSucceed(HttpResponseData<ImageCommentInfo> data) {
                mDataView.onImageAllCommentsSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onImageAllCommentsFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Posts a top-level comment on the work, and the server's result object goes to the view
     * unchanged.
     */
    public void commentImage(String content, String workId) {
        ImageDataManager.newInstance().commentImage(content, workId, new PostUI<ImageCommentResultInfo>() {
            @Override
            public void onSucceed(HttpResponseData<ImageCommentResultInfo> data) {
                mDataView.onImageCommentSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onImageCommentFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * commentId names the comment being answered, and the reply is posted under workId.
     */
    public void commentReplyImage(String content, String workId, String commentId) {
        ImageDataManager.newInstance().replyComment(content, workId, commentId, new PostUI<ImageCommentResultInfo>() {
            @Override
            public void onSucceed(HttpResponseData<ImageCommentResultInfo> data) {
                mDataView.onImageCommentReplySuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onImageCommentReplyFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * isPraise chooses the endpoint in ImageDataManager and, captured as final, also chooses which
     * pair of view callbacks the result is sent to.
     */
    public void commentPraiseOrCancel(final boolean isPraise, String commentId) {
        ImageDataManager.newInstance().praiseComment(isPraise, commentId, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                if (isPraise) {
                    mDataView.onImageCommentPraiseSuccess();
                } else {
                    mDataView.onImageComentCancelPraiseSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (isPraise) {
                    mDataView.onImageCommentPraiseFail(errorCode, errorMsg);
                } else {
                    mDataView.onImageCommentCancelPraiseFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * complainType is passed through as given, and the view gets only success or the error code
     * and message.
     */
    public void imageComplain(String mediaId, int complainType) {
        ImageDataManager.newInstance().imageComplain(mediaId, complainType, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onImageReportSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onImageReportFail(errorCode, errorMsg);
            }
        });
    }
}
