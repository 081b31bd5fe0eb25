package com.melreto.social.main.user.messagebox.view;

import com.melreto.social.base.ex.IBaseDataView;

/**
 * Callbacks of a reply to a comment.
 */
public interface ICommentReplyView extends IBaseDataView {

    void onCommentSuccess();

    void onCommentFailed(int code, String msg);
}
