/*
 * Pages through nearby users for the discover screen, follows or unfollows one of them, and
 * fetches a GeoIpInfo through TidalPatNetManager. Paging results go to BaseListPresenter's
 * refreshData or loadDataError with the caller's loadStatus. Follow, unfollow and location results
 * go straight to the INearByView.
 */
package com.melreto.social.main.discorvery.persenter;

import android.content.Context;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.discorvery.bean.DiscoverNearByInfo;
import com.melreto.social.main.discorvery.net.DiacoverNetManager;
import com.melreto.social.main.discorvery.view.INearByView;
import com.melreto.social.main.lbs.event.GeoIpInfo;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class NearByPresenter extends BaseListPresenter<INearByView, DiscoverNearByInfo> {
    @Override
    public void loadPageData(int start, int limit, final int loadStatus, Object... extralParams) {
        // extralParams must hold the latitude at index 0 and the longitude at index 1, both
        // non-null Double values. With fewer elements an ArrayIndexOutOfBoundsException is thrown,
        // another type throws ClassCastException, and a null throws NullPointerException on
        // unboxing.
        DiacoverNetManager.getInstance().getDiscoverNearBy(start, limit, (Double) extralParams[0], (Double) extralParams[1], new PostUI<List<DiscoverNearByInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<DiscoverNearByInfo>> data) {
                // A null response or null payload becomes a null list passed to refreshData.
                List<DiscoverNearByInfo> discoverBeanList = null;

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
    public void getConcerData(final Context context, final DiscoverNearByInfo discoverMasterInfo) {
        // Nearby items are identified by getUserId(), whereas MasterPresenter uses getId(). The
        // item is returned to the view with the server's string result.
        DiacoverNetManager.getInstance().getNearbyHispterConcernData(discoverMasterInfo.getUserId(), new PostUI<String>(context, "loading") {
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
    public void getCancelConcernData(final Context context, final DiscoverNearByInfo discoverMasterInfo) {
        // Same flow as getConcerData, but against the unfollow endpoint.
        DiacoverNetManager.getInstance().getNearbyHispterCancelConcernData(discoverMasterInfo.getUserId(), new PostUI<String>(context, "loading") {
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

    /**
     * 获取位置定位
     */
    public void getLocation() {
        // The GeoIpInfo payload is forwarded to the view as received; a failure carries the error
        // code and message.
        TidalPatNetManager.getInstance().getLocation(new PostUI<GeoIpInfo>() {
            @Override
            public void onSucceed(HttpResponseData<GeoIpInfo> data) {
                mDataView.getGpsSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.getGpsFailed(errorCode, errorMessage);
            }
        });
    }
}
