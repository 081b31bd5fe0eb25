/*
 * Pages the show list, optionally filtered by a keyword, and can also load the banner shown above
 * it. The constructor flags fix, for the presenter's lifetime, whether banners are fetched and
 * whether recommended shows are requested. On a load with status 1 and banners enabled,
 * loadPageData starts the banner request alongside the list request, and the two results reach the
 * view separately.
 */
package com.melreto.social.main.ticket.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.ticket.HttpInterfaceManager;
import com.melreto.social.main.ticket.beans.PerformanceBanner;
import com.melreto.social.main.ticket.beans.PerformanceBean;
import com.melreto.social.main.ticket.views.IPerformanceView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 抢票presenter
 *
 */

public class PerformancePresenter extends BaseListPresenter<IPerformanceView, PerformanceBean> {

    private boolean mLoadBanner = false;
    private boolean mRecommend = false;

    public PerformancePresenter(boolean loadBanner, boolean recommend) {
        this.mLoadBanner = loadBanner;
        this.mRecommend = recommend;
    }

    @Override
    public void loadPageData(final int start, final int limit, final int loadStatus, Object... parameters) {
        String keyWord = null;
        // The keyword is optional: null or empty parameters leave it null.
        if (parameters != null && parameters.length > 0) {
            keyWord = (String) parameters[0];
        }
        // Only load status 1 triggers a banner fetch; other statuses page the list alone.
        if (loadStatus == 1 && mLoadBanner) {
            //获取banner
            loadPerformanceBanner();
        }
        HttpInterfaceManager.getInstance().getTicketsList(mRecommend, start, limit, keyWord, new PostUI<List<PerformanceBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<PerformanceBean>> httpResponseData) {
                List<PerformanceBean> result = null;
                if (httpResponseData != null && httpResponseData.getData() != null) {
                    result = httpResponseData.getData();
                }
                refreshData(result, loadStatus);

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                loadDataError(errorCode, errorMessage, loadStatus);
            }
        });
    }

    /**
     * 获取演出Banner信息
     */
    public void loadPerformanceBanner() {
        HttpInterfaceManager.getInstance().getPerformanceBanner(new PostUI<List<PerformanceBanner>>() {
            @Override
            public void onSucceed(HttpResponseData<List<PerformanceBanner>> httpResponseData) {
                if (httpResponseData != null && httpResponseData.getData() != null) {
                    // The view is called only with non-null banner data; a null response and any
                    // failure produce no callback.
                    mDataView.onRetrieveBannerSucceed(httpResponseData.getData());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                //do nothing
            }
        });
    }
}
