/*
 * Drives a second-level comment page. loadPageData pages through the replies of one parent
 * comment, and the other methods like, unlike, delete or reply. Each action is a single
 * StreetNetManager request whose result goes to IMediaCommentDetailView. The only state is
 * totalCount, which each successful page refreshes so the view can show the full reply count while
 * fewer replies are loaded. Like, unlike and reply use the image-comment result types.
 */
package com.melreto.social.main.street.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.images.beans.SecondImageCommentInfo;
import com.melreto.social.main.street.bean.SecondCommentInfo;
import com.melreto.social.main.street.net.StreetNetManager;
import com.melreto.social.main.street.views.IMediaCommentDetailView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
* @Description 二级评论页数据控制器
*/
public class MediaCommentDetailPresenter extends BaseListPresenter<IMediaCommentDetailView, SecondCommentInfo> {
    /** All replies of the parent comment, as the last page's answer counted them (not only the loaded ones). */
    private int totalCount;

    @Override
    public void loadPageData(final int start, int limit, final int loadStatus, Object... objs) {
        // objs[0] holds the parent comment id. It is turned into text and parsed, so both an
        // Integer and a numeric String work. A missing argument throws
        // ArrayIndexOutOfBoundsException and non-numeric text throws NumberFormatException, in
        // both cases before any request is sent.
        StreetNetManager.getInstance().getSecondCommentList(Integer.parseInt(objs[0].toString()), start, limit, new PostUI<List<SecondCommentInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<SecondCommentInfo>> data) {
                // list stays null when the response or its payload is missing. refreshData is
                // still called with that null and the loadStatus, and totalCount keeps its
                // previous value.
                List<SecondCommentInfo> list = null;
                if(data != null && data.getData() != null){
                    list = data.getData();
                    // The count is taken from the response rather than from list.size(); for
                    // example, a first page of 10 replies out of 37 sets totalCount to 37.
                    totalCount = data.getCount();
                }
                refreshData(list, loadStatus);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                loadDataError(code, errorMsg, loadStatus);
            }
        });
    }

    /**
     * Returns 0 until a page with data has arrived.
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 点赞评论
     */
    public void priaseComment(final int commentId){
        // commentId is final so the callback can echo it to onPriaseSuccess, which tells the view
        // which comment changed; the returned group is ignored.
        StreetNetManager.getInstance().priaseImageComment(commentId, new PostUI<CustomGroup<SecondImageCommentInfo>>() {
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
     * 取消点赞评论
     */
    public void cancelPriaseComment(final int commentId){
        // Mirrors priaseComment through a separate endpoint, again echoing commentId, this time to
        // onCancelPriaseSuccess.
        StreetNetManager.getInstance().cancelPriaseImageComment(commentId, new PostUI<CustomGroup<SecondImageCommentInfo>>() {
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
     * 删除评论
     */
    public void deleteComment(final int commentId){
        // Unlike the like calls, no comment id reaches the view on success.
        StreetNetManager.getInstance().deleteComment(commentId, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onDeleteCommentSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onDeleteCommentFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 回复二级评论
     */
    public void addComment(int commentId, final int objectId, final String content){
        // objectId and content are final because, besides being sent, they are written into the
        // result inside the callback.
        StreetNetManager.getInstance().addComment(commentId, objectId, content, new PostUI<ImageCommentResultInfo>() {
            @Override
            public void onSucceed(HttpResponseData<ImageCommentResultInfo> data) {
                // The response payload is not checked for null before it is modified.
                ImageCommentResultInfo resultInfo = data.getData();
                // The returned result is stamped with the objectId and content that were sent,
                // overwriting whatever the server put in those fields.
                resultInfo.setObjectId(objectId);
                resultInfo.setContent(content);
                mDataView.onCommentSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onCommentFailed(errorCode, errorMsg);
            }
        });
    }
}
