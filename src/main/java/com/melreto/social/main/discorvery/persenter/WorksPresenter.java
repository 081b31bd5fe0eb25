/*
 * Loads paged discover works through the shared DiacoverNetManager. Each page goes to
 * BaseListPresenter's refreshData, or the error to loadDataError, tagged with the caller's
 * loadStatus.
 */
package com.melreto.social.main.discorvery.persenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.discorvery.bean.DiscoverWorkInfo;
import com.melreto.social.main.discorvery.net.DiacoverNetManager;
import com.melreto.social.main.discorvery.view.IWorkView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class WorksPresenter extends BaseListPresenter<IWorkView, DiscoverWorkInfo> {
    @Override
    public void loadPageData(int start, int limit, final int loadStatus, Object... extralParams) {
        // extralParams is ignored; only start and limit are passed, and the network manager adds
        // the login data.
        DiacoverNetManager.getInstance().getDiscoverWorks(start, limit, new PostUI<List<DiscoverWorkInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<DiscoverWorkInfo>> data) {
                // A null response or null payload is passed on as a null list.
                List<DiscoverWorkInfo> discoverBeanList = null;

                if (data != null && data.getData() != null) {
                    discoverBeanList = data.getData();
                }

                refreshData(discoverBeanList, loadStatus);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                loadDataError(errorCode, errorMessage, loadStatus);
            }
        });
    }
}
