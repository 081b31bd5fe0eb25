/*
 * Loads pages of plaza index items through HomeAPIManager and passes each result to the
 * BaseListPresenter helpers. The caller's loadStatus goes to refreshData or loadDataError
 * unchanged, so the base can tell which kind of load has finished.
 */
package com.melreto.social.main.home.plaza.presenters;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.plaza.model.HomePlazaIndexBean;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 新主题presenter
 */
public class NewThemePresenter extends BaseListPresenter<IBaseListView,HomePlazaIndexBean> {

    @Override
    public void loadPageData(int start, int limit, final int loadStatus, Object... parameters) {
        HomeAPIManager.getInstance().getPlazaIndexList(start, limit, new PostUI<List<HomePlazaIndexBean>>() {

            @Override
            public void onSucceed(HttpResponseData<List<HomePlazaIndexBean>> response) {
                // A null response or a destroyed view gives null data instead of skipping the
                // call, so refreshData still runs for this loadStatus.
                List<HomePlazaIndexBean> finalData = response == null || isViewDestroyed() ? null
                        : response.getData();
                refreshData(finalData, loadStatus);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                loadDataError(errorCode, message, loadStatus);
            }
        });
    }
}
