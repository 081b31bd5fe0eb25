/*
 * Loads the latest tidal videos page by page into the base list. After each successful page it
 * writes the presenter's list to HomeCacheUtil under TIDAL_PAT_LATEST_VIDEO. Failures go to
 * loadDataError and leave the cache untouched.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.HomeCacheUtil;

import java.util.List;

/**
 * @des   最新的
 */
public class TidalLatestPresenter extends BaseListPresenter<IBaseListView, TidalPatHomeBean> {
    @Override
    public void loadPageData(int start, int pageSize, final int loadStatus, Object... parater) {
        TidalPatNetManager.getInstance().getLatestTidalVideo(start, pageSize, new PostUI<List<TidalPatHomeBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<TidalPatHomeBean>> response) {
                List<TidalPatHomeBean> data = null;
                // A missing response and missing data both become null before refreshData, so the
                // base class gets a single empty case.
                if(response != null && response.getData() != null) data = response.getData();
                refreshData(data, loadStatus);
                // Saving after refreshData, and reading from getData(), stores the list as
                // refreshData left it, not just this page's response.
                HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.TIDAL_PAT_LATEST_VIDEO, getData());
            }

            /**
             * 访问网络不成功.
             * @param statusCode
             * @param errorMsg
             */
            @Override
            public void onFailed(int statusCode, String errorMsg) {
                loadDataError(statusCode, errorMsg, loadStatus);
            }
        });
    }


}
