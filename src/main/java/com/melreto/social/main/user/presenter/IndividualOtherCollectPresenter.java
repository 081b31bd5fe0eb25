/*
 * Fetches a page of another user's collected items and passes the data or error to the view. The
 * request is the same manager call that IndividualTidalCollectPresenter uses, with the boolean
 * flag set to false instead of true.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.IndividualCollectInfo;
import com.melreto.social.main.user.manager.IndividualDataManager;
import com.melreto.social.main.user.views.IIndividualOtherCollectView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class IndividualOtherCollectPresenter extends BasePresenter<IIndividualOtherCollectView> {

    public void getOtherCollect(String uid, int start, int limit) {

        // The false second argument is the only thing that sets this request apart from the tidal
        // collect request; the data is forwarded without a null check.
        IndividualDataManager.newInstance().getIndividualCollect(uid, false, start, limit, new PostUI<List<IndividualCollectInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<IndividualCollectInfo>> response) {
                mDataView.onOtherCollectSuccess(response.getData());

            }

            @Override
            public void onFailed(int error, String msg) {
                mDataView.onOtherCollectFail(error, msg);
            }
        });

    }
}
