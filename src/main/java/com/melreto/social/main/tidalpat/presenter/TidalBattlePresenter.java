/*
 * Loads the battle list page by page and, on every page request, also fetches the battle banner
 * list; both results arrive through PostUI callbacks. List results go to the base class's
 * refreshData or loadDataError, together with the loadStatus captured for that request. Banner
 * results bypass the base list and go straight to the view's onGetBannerSucceed or
 * onGetBannerFailed.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;
import com.melreto.social.main.tidalpat.bean.TidalBattleBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.view.ITidalBattleView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class TidalBattlePresenter extends BaseListPresenter<ITidalBattleView, TidalBattleBean>{
    @Override
    public void loadPageData(int start, int pageSize, final int loadStatus, Object... parater) {
        TidalPatNetManager.getInstance().getTidalBattleList(start, pageSize, new PostUI<List<TidalBattleBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<TidalBattleBean>> response) {
                // A response that arrives after the view is gone is dropped here; a null response
                // still reaches refreshData, as a null list.
                if(isViewDestroyed())   return;
                List<TidalBattleBean> data = null;
                if(response != null) data = response.getData();
                refreshData(data, loadStatus);
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                loadDataError(statusCode, errorMsg, loadStatus);
            }
        });
        //同步获取banner
        getTidalBattleBanner();
    }

    /**
     * Called from loadPageData, so the banner is requested again on load-more pages too, not only
     * on the first page.
     */
    public void getTidalBattleBanner() {
        TidalPatNetManager.getInstance().getTidalBattleBanner(new PostUI<List<TidalBannerBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<TidalBannerBean>> response) {
                if(isViewDestroyed())   return;
                if(response != null)
                    mDataView.onGetBannerSucceed(response.getData());
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                if(isViewDestroyed())   return;
                mDataView.onGetBannerFailed(statusCode, errorMsg);
            }
        });
    }



}
