/*
 * Supplies the street home screen with four independent loads: the ad banner, all categories, the
 * daily picks and the recommended video categories. Each load reports to IStreetHomeView through
 * its own success and failure callbacks. Only the banner keeps anything beyond one call: each
 * successful load is saved to HomeCacheUtil under TIDAL_PAT_CHALLENGE_BANNER and read back when a
 * later load fails. None of the four methods depends on another having run first.
 */
package com.melreto.social.main.street.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.street.bean.DailyHotInfo;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;
import com.melreto.social.main.street.bean.StreetRecommendVideoCategoryInfo;
import com.melreto.social.main.street.net.StreetNetManager;
import com.melreto.social.main.street.views.IStreetHomeView;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.HomeCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class StreetHomePresenter extends BasePresenter<IStreetHomeView> {

    /**
     * 加载广告横幅，失败时使用缓存
     */
    public void loadADBanner() {
        TidalPatNetManager.getInstance().loadTidalBanner(new PostUI<List<TidalBannerBean>>() {

            @Override
            public void onSucceed(HttpResponseData<List<TidalBannerBean>> data) {
                // Starting from an empty list means a missing payload is both cached and shown as
                // empty, not as null.
                List<TidalBannerBean> bannerInfo = new ArrayList<TidalBannerBean>();
                if (null != data && null != data.getData()) {
                    bannerInfo = data.getData();
                }
                // The cache is overwritten on every success, even with an empty list.
                HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.TIDAL_PAT_CHALLENGE_BANNER, bannerInfo);
                mDataView.getBannerInfoSuccess(bannerInfo);
            }

            @Override
            public void onFailed(int code, String msg) {
                // The cast is unchecked: whatever is stored under this key is assumed to be a list
                // of banners.
                List<TidalBannerBean> bannerBeen = (List<TidalBannerBean>) HomeCacheUtil.
                        getObject(HomeCacheUtil.CacheType.TIDAL_PAT_CHALLENGE_BANNER);
                // A null or empty cache counts as no data, so the view gets getBannerInfoFailed.
                // For example, after a success that cached an empty list, a failed load reports
                // the error instead of showing the empty banner.
                if (bannerBeen != null && !bannerBeen.isEmpty()) {
                    mDataView.getBannerInfoSuccess(bannerBeen);
                } else {
                    mDataView.getBannerInfoFailed(code, msg);
                }
            }
        });
    }

    /**
     * 获取全部分类
     */
    public void getAllCategory() {
        StreetNetManager.getInstance().getStreetCategory(new PostUI<List<StreetCategoryItemBean>>() {

            @Override
            public void onSucceed(HttpResponseData<List<StreetCategoryItemBean>> data) {
                // Here and in the next two loads the payload is passed without null checks, unlike
                // in the banner load.
                mDataView.getAllCategorySuccess(data.getData());
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mDataView.getAllCategoryFailed(code, errorMsg);
            }
        });
    }

    /**
     * 获取每日精选
     */
    public void getDailyHot(){
        // Always asks for the first three entries (start 0, limit 3), a fixed preview rather than
        // a paged list.
        StreetNetManager.getInstance().getStreetDailyHot(0, 3, new PostUI<List<DailyHotInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<DailyHotInfo>> data) {
                mDataView.getDailyHotSuccess(data.getData());
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mDataView.getDailyHotFailed(code, errorMsg);
            }
        });
    }

    /**
     * 推荐视频切换
     */
    public void getRecommendVideoCategory(){
        StreetNetManager.getInstance().getRecommendStreetVideoCategory(new PostUI<List<StreetRecommendVideoCategoryInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<StreetRecommendVideoCategoryInfo>> data) {
                mDataView.getRecommendVideoCategorySuccess(data.getData());
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mDataView.geRecommendVideoCategoryFailed(code, errorMsg);
            }
        });
    }
}
