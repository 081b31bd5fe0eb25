/*
 * Posts a reply through NetApiManager's comment call and reports the result to the presenter's
 * mDataView. A success calls onCommentSuccess, and a failure passes the error code and message on
 * to onCommentFailed.
 */
package com.melreto.social.main.user.messagebox.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.user.messagebox.net.NetApiManager;
import com.melreto.social.main.user.messagebox.view.ICommentReplyView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * Sends a reply to a comment.
 */
public class MessageReplyPresenter extends BasePresenter<ICommentReplyView> {

    public void comment(int commentId, int objectId, String content) {
        NetApiManager.getInstance().comment(commentId, objectId, content, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> response) {
                // The String payload of the response is not read. Only the fact that the reply
                // succeeded is reported.
                mDataView.onCommentSuccess();
            }

            @Override
            public void onFailed(int error, String msg) {
                mDataView.onCommentFailed(error, msg);
            }
        });
    }
}
