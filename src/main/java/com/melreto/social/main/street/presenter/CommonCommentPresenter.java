/*
 * Runs the comment actions for a media item: loading all or hot comments, liking, posting,
 * replying, favouriting and deleting. Each action is one CommentDataManager request whose callback
 * reports to the attached ICommonCommentView through mDataView. No method keeps state, and the
 * only decision made here is which view callback to call. mDataView is read when each response
 * arrives, not when the request is made.
 */
package com.melreto.social.main.street.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.street.bean.CommentListInfo;
import com.melreto.social.main.street.bean.CommentResultInfo;
import com.melreto.social.main.street.net.CommentDataManager;
import com.melreto.social.main.street.views.ICommonCommentView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * @Description 通用评论组件控制层
*/
public class CommonCommentPresenter extends BasePresenter<ICommonCommentView>{

    /**
     * start selects the callback pair. A start of 0 is the first page and goes to
     * onCommonAllComment*. Any other offset, such as start 20 with pageSize 20, counts as loading
     * more and goes to onMoreComment*.
     */
    public void getAllComment(int mediaId, final int start, final int pageSize)
    {
        CommentDataManager.getInstance().getAllComment(mediaId,start,pageSize,new PostUI<CommentListInfo>(){
            @Override
            public void onSucceed(HttpResponseData<CommentListInfo> data) {
                // start is final so the anonymous callback can still read it after the request
                // returns.
                if(start == 0)
                {
                    // data.getData() is passed on as it is, with no null check on data or its
                    // payload.
                    mDataView.onCommonAllCommentSuccess(data.getData());
                }else{
                    mDataView.onMoreCommentSuccess(data.getData());
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if(start == 0)
                {
                    mDataView.onCommonAllCommentFail(code,errorMsg);
                }else{
                    mDataView.onMoreCommentFail(code,errorMsg);
                }
            }
        });
    }

    /**
     * Hot comments come back in one request without paging, so success and failure map straight
     * onto a single pair of view callbacks.
     */
    public void getHotComment(int mediaId)
    {
        CommentDataManager.getInstance().getHotComment(mediaId,new PostUI<CommentListInfo>(){
            @Override
            public void onSucceed(HttpResponseData<CommentListInfo> data) {
                mDataView.onCommonHotCommentSuccess(data.getData());
            }

            @Override
            public void onFailed(int code, String msg) {
                mDataView.onCommonHotCommentFail(code,msg);
            }
        });
    }

    /**
     * The String payload of a like response is ignored; the view learns only that the like
     * succeeded.
     */
    public void praise(int commentId)
    {
        CommentDataManager.getInstance().praise(commentId,new PostUI<String>(){
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onCommentPraiseSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                mDataView.onCommentPraiseFail(code,msg);
            }
        });
    }

    /**
     * A top-level comment passes the server's CommentResultInfo on to the view unchanged.
     */
    public void sendComment(String content, int mediaId)
    {
        CommentDataManager.getInstance().sendComment(content,mediaId,new PostUI<CommentResultInfo>(){
            @Override
            public void onSucceed(HttpResponseData<CommentResultInfo> data) {
                mDataView.onCommonSendCommentSuccess(data.getData());
            }

            @Override
            public void onFailed(int code, String msg) {
                mDataView.onComminSendCommentFail(code,msg);
            }
        });
    }

    /**
     * A reply targets commentId within mediaId and reports through its own callback pair, separate
     * from the pair sendComment uses.
     */
    public void sendCommentReply(String content, int mediaId, int commentId)
    {
        CommentDataManager.getInstance().sendCommentReply(content, mediaId,commentId,new PostUI<CommentResultInfo>(){

            @Override
            public void onSucceed(HttpResponseData<CommentResultInfo> data) {
                mDataView.onCommonSendReplySuccess(data.getData());
            }

            @Override
            public void onFailed(int code, String msg) {
                mDataView.onCommonSendReplyFail(code,msg);
            }
        });
    }

    /**
     * One request serves both adding and removing a favourite. isFavAction is forwarded to the
     * manager and, being final, is read again in both callbacks: true reports to onCommentFav* and
     * false to onCommentCancelFav*.
     */
    public void addFav(final boolean isFavAction,int targetId, int targetType)
    {
        CommentDataManager.getInstance().addFav(isFavAction,targetId,targetType,new PostUI<String>(){
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                if(isFavAction)
                {
                    mDataView.onCommentFavSuccess();
                }else{
                    mDataView.onCommentCancelFavSuccess();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if(isFavAction)
                {
                    mDataView.onCommentFavFail(code,msg);
                }else{
                    mDataView.onCommentCancelFavFail(code,msg);
                }
            }
        });
    }

    /**
     * Deletion reports only success or failure; the returned String is not read.
     */
    public void delComment(int commentId)
    {
        CommentDataManager.getInstance().delComment(commentId,new PostUI<String>(){
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onCommentDelSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                mDataView.onCommentDelFail(code,msg);
            }
        });
    }
}
