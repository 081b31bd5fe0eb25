/*
 * Fetches a page of collected items for a user, using the manager's collect request with the
 * boolean flag set to true, and passes the data or error straight to the view.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.IndividualCollectInfo;
import com.melreto.social.main.user.manager.IndividualDataManager;
import com.melreto.social.main.user.views.IIndividualTidalCollectView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class IndividualTidalCollectPresenter extends BasePresenter<IIndividualTidalCollectView> {

    /**
     * Paging is left to the view, and both callbacks forward what they get without checking the
     * start value or the data.
     */
    public void getTidalCollect(String uid, final int start, int limit) {
        IndividualDataManager.newInstance().getIndividualCollect(uid, true, start, limit, new PostUI<List<IndividualCollectInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<IndividualCollectInfo>> response) {
                mDataView.onTidalCollectSuccess(response.getData());
            }

            @Override
            public void onFailed(int error, String msg) {
                mDataView.onTidalCollectFail(error, msg);
            }
        });

    }

}
