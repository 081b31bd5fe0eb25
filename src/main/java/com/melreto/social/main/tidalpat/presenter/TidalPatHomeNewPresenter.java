/*
 * Pages the tidal home feed into the base list and, on every page request, reloads the challenge
 * banner. A successful feed page with data goes first to the view's saveLocalList and then to
 * refreshData. The banner is written to HomeCacheUtil on success and read back from it on failure,
 * so a failed request can still show the last saved banners.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeSuperBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.presenterviewimpl.TidalPatHomeNewView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.HomeCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class TidalPatHomeNewPresenter extends BaseListPresenter<TidalPatHomeNewView, TidalPatHomeSuperBean>{
    @Override
    public void loadPageData(int start, int pageSize, final int loadStatus, Object... parater) {
        TidalPatNetManager.getInstance().getHomeTidalPaNewData(start, pageSize, new PostUI<List<TidalPatHomeSuperBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<TidalPatHomeSuperBean>> response) {
                List<TidalPatHomeSuperBean> datas = null;
                if(response != null && response.getData() != null){
                    datas = response.getData();
                    mDataView.saveLocalList(datas);
                }
                // Runs for null data too, passing null with the captured loadStatus.
                refreshData(datas, loadStatus);
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                loadDataError(statusCode, errorMsg, loadStatus);
            }
        });
        //同步轮播图
        loadADBanner();
    }

    /**
     * 加载轮播图bean
     */
    public void loadADBanner() {
        TidalPatNetManager.getInstance().loadTidalBanner(new PostUI<List<TidalBannerBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<TidalBannerBean>> response) {
                List<TidalBannerBean> datas = new ArrayList<>();
                // A missing response becomes an empty list, which is still cached and overwrites
                // any earlier banners.
                if(response != null && response.getData() != null)   datas = response.getData();
                HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.TIDAL_PAT_CHALLENGE_BANNER, datas);
                mDataView.onLoadBannerSucceed(datas);
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                // The view hears about the failure first. If the cache holds at least one banner,
                // the view then also gets onLoadBannerSucceed with the cached list, so both
                // callbacks can fire for one request.
                mDataView.onLoadBannerFailed(statusCode, errorMsg);
                List<TidalBannerBean> bannerBeen = (List<TidalBannerBean>) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.TIDAL_PAT_CHALLENGE_BANNER);
                if (bannerBeen != null && !bannerBeen.isEmpty()) {
                    mDataView.onLoadBannerSucceed(bannerBeen);
                }
            }
        });
    }
}
