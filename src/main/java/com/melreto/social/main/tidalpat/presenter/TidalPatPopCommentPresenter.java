/*
 * Sends one media item's comment actions to the TidalPatDataManager singleton: loading hot
 * comments, loading paged comments, praising, posting a comment and posting a reply. Each method
 * passes an anonymous PostUI callback. On success the callback calls the matching success method
 * on the inherited view reference mDataView, handing over the response data where there is any. On
 * failure it calls the matching fail method with the code and message. The presenter keeps no
 * state of its own, so the methods can be called in any order.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.images.beans.ImageCommentResultInfo;
import com.melreto.social.main.tidalpat.bean.TidalPatCommentInfo;
import com.melreto.social.main.tidalpat.net.TidalPatDataManager;
import com.melreto.social.main.tidalpat.view.ITidalPatCommentView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class TidalPatPopCommentPresenter extends BasePresenter<ITidalPatCommentView> {

    /**
     * Only mediaId is sent, because this request takes no offset or limit from the presenter.
     */
    public void loadHotComment(int mediaId){
        TidalPatDataManager.getInstance().getHotComments(mediaId, new PostUI<List<TidalPatCommentInfo>>(){
            @Override
            public void onSucceed(HttpResponseData<List<TidalPatCommentInfo>> responseData) {
                mDataView.onTidalPatHotCommentSuccess(responseData.getData());
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mDataView.onTidalPatHotCommentFail(code, errorMsg);
            }
        });
    }

    /**
     * offset and limit are forwarded unchanged, and the presenter keeps no paging cursor. The
     * caller must advance offset itself between calls to fetch later pages.
     */
    public void loadAllComments(int mediaId, int offset, int limit){
        TidalPatDataManager.getInstance().getAllComments(mediaId, offset, limit, new PostUI<List<TidalPatCommentInfo>>(){
            @Override
            public void onSucceed(HttpResponseData<List<TidalPatCommentInfo>> responseData) {
                mDataView.onTidalPatAllCommentSuccess(responseData.getData());
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mDataView.onTidalPatAllCommentFail(code, errorMsg);
            }
        });
    }

    /**
     * Only mediaId is sent. The String body of a successful response is ignored, and the view gets
     * a success call with no data.
     */
    public void praiseComment(int mediaId){
        TidalPatDataManager.getInstance().praiseComment(mediaId, new PostUI<String>(){
            @Override
            public void onSucceed(HttpResponseData<String> responseData) {
                mDataView.onTidalPatPraiseCommentSuccess();
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mDataView.onTidalPatPraiseCommentFail(code, errorMsg);
            }
        });
    }

    /**
     * Content comes before mediaId here, in the same order commentTidalPat takes them. The
     * ImageCommentResultInfo from a successful post goes straight to the view.
     */
    public void sendComment(String content, int mediaId){
        TidalPatDataManager.getInstance().commentTidalPat(content, mediaId, new PostUI<ImageCommentResultInfo>(){
            @Override
            public void onSucceed(HttpResponseData<ImageCommentResultInfo> responseData) {
                mDataView.onTidalPatSendCommentSuccess(responseData.getData());
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mDataView.onTidalPatSendCommentFail(code, errorMsg);
            }
        });
    }

    /**
     * commentId is forwarded along with the content and mediaId. The result type is the same
     * ImageCommentResultInfo used by sendComment, but it goes to the reply callbacks.
     */
    public void sendReply(String content, int mediaId, int commentId){
        TidalPatDataManager.getInstance().replyTidalPat(content, mediaId, commentId, new PostUI<ImageCommentResultInfo>(){
            @Override
            public void onSucceed(HttpResponseData<ImageCommentResultInfo> responseData) {
                mDataView.onTidalPatSendReplySuccess(responseData.getData());
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mDataView.onTidalPatSendReplyFail(code, errorMsg);
            }
        });
    }
}
