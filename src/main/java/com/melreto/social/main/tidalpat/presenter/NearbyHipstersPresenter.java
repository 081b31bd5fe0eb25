/*
 * Loads paged nearby users for a pair of coordinates into the BaseListPresenter flow, and handles
 * follow, unfollow and a location lookup for NearbyHipstersView. loadPageData expects two Double
 * values as its first extra arguments and reports each page through refreshData or loadDataError
 * with its loadStatus. Follow and unfollow build their PostUI with the given Context and a
 * "loading" text and pass the server's string payload to the view. The location lookup returns a
 * GeoIpInfo.
 */
package com.melreto.social.main.tidalpat.presenter;

import android.content.Context;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.lbs.event.GeoIpInfo;
import com.melreto.social.main.tidalpat.bean.NearbyHipstersBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.presenterviewimpl.NearbyHipstersView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 当前地区嘻潮Presenter
 */
public class NearbyHipstersPresenter extends BaseListPresenter<NearbyHipstersView, NearbyHipstersBean> {

    @Override
    public void loadPageData(int offset, int limit, final int loadStatus, Object... objs) {
        // When objs is null, nothing is requested and neither refreshData nor loadDataError runs
        // for this loadStatus. A call with no extra arguments gives an empty array, not null, so
        // the index reads below would throw.
        if (objs != null) {
            // objs[0] and objs[1] must be Double instances. A boxed Integer would fail the cast
            // with ClassCastException. They are sent in this order after offset and limit.
            TidalPatNetManager.getInstance().getNearbyHipstersData(offset, limit, (Double) objs[0], (Double) objs[1],
                    new PostUI<List<NearbyHipstersBean>>() {
                        @Override
                        public void onSucceed(HttpResponseData<List<NearbyHipstersBean>> data) {
                            // A null response or null payload becomes a null list, so refreshData
                            // still runs.
                            List<NearbyHipstersBean> list = null;
                            if (data != null && data.getData() != null) {
                                list = data.getData();
                            }
                            refreshData(list, loadStatus);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            loadDataError(code, message, loadStatus);
                        }
                    });
        }
    }

    /**
     * 加关注
     * 
     * @param context
     * @param id
     */
    public void getConcerData(Context context, int id) {
        // id identifies the user to follow. On success the view receives the payload string from
        // the response.
        TidalPatNetManager.getInstance().getNearbyHispterConcernData(id, new PostUI<String>(context, "loading") {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.ConcernSuccess(data.getData());
            }

            @Override
            public void onFailed(int code, String message) {
                mDataView.ConcernFailed(code, message);
            }
        });
    }

    /**
     * 取消关注
     * 
     * @param context
     * @param id
     */
    public void getCancelConcernData(Context context, int id) {
        // Mirrors the follow call, but uses the cancel endpoint and the cancel callbacks on the
        // view.
        TidalPatNetManager.getInstance().getNearbyHispterCancelConcernData(id, new PostUI<String>(context, "loading") {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.CancelConcernSuccess(data.getData());
            }

            @Override
            public void onFailed(int code, String message) {
                mDataView.CancleCOncernFailed(code, message);
            }
        });
    }

    /**
     * 获取嘻潮地址
     */
    public void getLocation() {
        // No Context is passed, so this lookup has no loading message. The GeoIpInfo payload goes
        // straight to getGpsSuccess.
        TidalPatNetManager.getInstance().getLocation(new PostUI<GeoIpInfo>() {
            @Override
            public void onSucceed(HttpResponseData<GeoIpInfo> data) {
                mDataView.getGpsSuccess(data.getData());
            }

            @Override
            public void onFailed(int code, String message) {
                mDataView.getGpsFailed(code, message);
            }
        });
    }
}
