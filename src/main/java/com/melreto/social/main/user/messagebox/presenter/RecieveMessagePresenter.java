/*
 * Fetches one page of received or sent comments through NetApiManager and reports it to the
 * RecieveMessageView. Each method takes start as final so its callbacks can tell a first-page load
 * from a load-more and pick the matching success or failure callback. Both lists use the same
 * RecieveMessageInfo element type.
 */
package com.melreto.social.main.user.messagebox.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.user.messagebox.bean.RecieveMessageInfo;
import com.melreto.social.main.user.messagebox.net.NetApiManager;
import com.melreto.social.main.user.messagebox.view.RecieveMessageView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * Loads the received and sent comments; start 0 is the first page, any other offset loads more.
 */
public class RecieveMessagePresenter extends BasePresenter<RecieveMessageView> {

    /**
     * limit is passed on unchanged, and only start chooses the view callback. For example, start 0
     * reaches onGetRecieveMessageSuccess, while start 20 reaches onGetRecieveMessageMoreSuccess.
     */
    public void getRecieveMessage(final int start, int limit) {
        NetApiManager.getInstance().getRecieverMessages(start, limit, new PostUI<CustomGroup<RecieveMessageInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<CustomGroup<RecieveMessageInfo>> response) {
                if (start == 0) {
                    mDataView.onGetRecieveMessageSuccess(response.getData());
                } else {
                    mDataView.onGetRecieveMessageMoreSuccess(response.getData());
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                // Failures follow the same split, so a failed load-more is reported apart from a
                // failed first page.
                if (start == 0) {
                    mDataView.onGetRecieveMessageFail(error, msg);
                } else {
                    mDataView.onGetRecieveMessageMoreFail(error, msg);
                }
            }
        });
    }

    /**
     * Mirrors getRecieveMessage for the sent list, with the same start-0 rule choosing between the
     * first-page and load-more callbacks.
     */
    public void getSendMessage(final int start, int limit) {
        NetApiManager.getInstance().getSendMessages(start, limit, new PostUI<CustomGroup<RecieveMessageInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<CustomGroup<RecieveMessageInfo>> response) {
                if (start == 0) {
                    mDataView.onGetSendMessageSuccess(response.getData());
                } else {
                    mDataView.onGetSendMessageMoreSuccess(response.getData());
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (start == 0) {
                    mDataView.onGetSendMessageFail(error, msg);
                } else {
                    mDataView.onGetSendMessageMoreFail(error, msg);
                }
            }
        });
    }
}
