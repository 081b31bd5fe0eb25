package com.melreto.social.main.user.messagebox;

import com.melreto.social.main.user.messagebox.bean.MessageBoxInfo;
import com.melreto.social.main.user.messagebox.net.NetApiManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * Asks the server for the message box's unread counts and tells whether a red point is needed.
 */
public class RedPointUtil {

    private static RedPointUtil mInstance;

    public interface OnGetPointStatusTask {
        void onGetPointStatus(boolean isNeed);
    }

    public static synchronized RedPointUtil getInstance() {
        if (mInstance == null) {
            mInstance = new RedPointUtil();
        }
        return mInstance;
    }

    /**
     * True when any category has unread messages; false also when the counts can't be had.
     */
    public void getPointStatus(final OnGetPointStatusTask task) {
        NetApiManager.getInstance().getUnReadMessage(new PostUI<MessageBoxInfo>() {
            @Override
            public void onSucceed(HttpResponseData<MessageBoxInfo> response) {
                MessageBoxInfo info = response.getData();
                task.onGetPointStatus(info != null && (info.getCommentNums() + info.getPbarComment()
                        + info.getInform() + info.getLikeNum() + info.getRemindNums()) > 0);
            }

            @Override
            public void onFailed(int error, String msg) {
                task.onGetPointStatus(false);
            }
        });
    }
}
