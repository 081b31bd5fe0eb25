/*
 * Fetches pages of messages that mention the user and passes each outcome to the view. A start of
 * 0 marks the first page and any other start a further page, and this choice picks the view
 * callback for both success and failure.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.user.messagebox.bean.AtMeMessageInfo;
import com.melreto.social.main.user.messagebox.net.NetApiManager;
import com.melreto.social.main.user.views.IAtMeView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class AtMePresenter extends BasePresenter<IAtMeView> {

    public void getAtMeMessageList(final int start, int limit) {

        NetApiManager.getInstance().getAtMeMessageList(start, limit, new PostUI<List<AtMeMessageInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<AtMeMessageInfo>> response) {
                // start is final so the callback can still read it, e.g. start 0 goes to
                // onGetAtMeMessageSuccess and start 20 goes to onGetAtMeMessageMoreSuccess. The
                // data is passed on without a null check.
                if (start == 0) {
                    mDataView.onGetAtMeMessageSuccess(response.getData());
                } else {
                    mDataView.onGetAtMeMessageMoreSuccess(response.getData());
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                if (start == 0) {
                    mDataView.onGetAeMeMessageFailed(error, msg);
                } else {
                    mDataView.onGetAeMeMessageMoreFailed(error, msg);
                }
            }
        });

    }
}
