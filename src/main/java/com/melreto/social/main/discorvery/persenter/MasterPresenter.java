/*
 * Loads paged discover master data and follows or unfollows a master from the list, using the
 * shared DiacoverNetManager. Paging results go to BaseListPresenter's refreshData or loadDataError
 * with the caller's loadStatus. Follow actions report straight to the IMasterView.
 */
package com.melreto.social.main.discorvery.persenter;

import android.content.Context;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.discorvery.bean.DiscoverMasterInfo;
import com.melreto.social.main.discorvery.net.DiacoverNetManager;
import com.melreto.social.main.discorvery.view.IMasterView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class MasterPresenter extends BaseListPresenter<IMasterView, DiscoverMasterInfo> {
    @Override
    public void loadPageData(int start, int limit, final int loadStatus, Object... extralParams) {
        DiacoverNetManager.getInstance().getDiscoverMaster(start, limit, new PostUI<List<DiscoverMasterInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<DiscoverMasterInfo>> data) {
                // A null response or null payload is passed on as a null list. loadStatus is final
                // so the callbacks can forward it with the result.
                List<DiscoverMasterInfo> discoverBeanList = null;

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

    /**
     * 关注
     *
     * @param context
     * @param discoverMasterInfo
     */
    public void getConcerData(final Context context, final DiscoverMasterInfo discoverMasterInfo) {
        // The master's getId() serves as the user id. The same info object comes back on success
        // with the server's string result, so the view knows which entry changed.
        DiacoverNetManager.getInstance().getNearbyHispterConcernData(discoverMasterInfo.getId(), new PostUI<String>(context, "loading") {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.ConcernSuccess(discoverMasterInfo, data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.ConcernFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * 取消关注
     *
     * @param context
     * @param discoverMasterInfo
     */
    public void getCancelConcernData(final Context context, final DiscoverMasterInfo discoverMasterInfo) {
        // Mirrors getConcerData against the unfollow endpoint, reporting through the cancel
        // callbacks.
        DiacoverNetManager.getInstance().getNearbyHispterCancelConcernData(discoverMasterInfo.getId(), new PostUI<String>(context, "loading") {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.CancelConcernSuccess(discoverMasterInfo, data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.CancleCOncernFailed(errorCode, errorMessage);
            }
        });
    }
}
