/*
 * Loads pages of a user's collected items for a list screen through the list base class. The user
 * id must be passed as the first extra param, and the result goes to refreshData or loadDataError
 * with the caller's loadStatus.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.bean.IndividualCollectInfo;
import com.melreto.social.main.user.manager.IndividualDataManager;
import com.melreto.social.main.user.views.ICollectMusicView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class CollectMusicPresenter extends BaseListPresenter<ICollectMusicView,IndividualCollectInfo>{

    @Override
    public void loadPageData(int start, int limit, final int loadStatus, Object... params) {
        // params[0] is cast to String, so a call with no extra params or with a non-String first
        // value throws before any request is sent.
        IndividualDataManager.newInstance().getIndividualCollect((String) params[0], start, limit, new PostUI<List<IndividualCollectInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<IndividualCollectInfo>> result) {
                // data stays null when the result or its data is missing, so refreshData can
                // receive null here.
                List<IndividualCollectInfo> data = null;
                if (result != null && result.getData() != null) {
                    data = result.getData();
                }
                refreshData(data, loadStatus);
            }

            @Override
            public void onFailed(int error, String msg) {
                loadDataError(error, msg, loadStatus);
            }
        });
    }
}
