/*
 * Loads pages of home feed items for one fixed category id through getHomeTidalPatData and feeds
 * them into the BaseListPresenter paging flow. loadStatus is passed through unchanged to
 * refreshData on success or to loadDataError on failure.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.presenterviewimpl.TidalPatHomeView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 潮爆嘻汇
 */
public class HipsterRemitPresenter extends BaseListPresenter<TidalPatHomeView, TidalPatHomeBean> {

    /**
     * Category id sent with every request from this presenter. It is a non-final static, so a
     * change would affect all instances.
     */
    private static int COMMENDID = 2;

    @Override
    public void loadPageData(int offset, int limit, final int loadStatus, Object... objs) {
        TidalPatNetManager.getInstance().getHomeTidalPatData(offset, limit, COMMENDID,
                new PostUI<List<TidalPatHomeBean>>() {
                    @Override
                    public void onSucceed(HttpResponseData<List<TidalPatHomeBean>> data) {
                        // A null response or null payload becomes a null list, so refreshData
                        // still runs for this loadStatus.
                        List<TidalPatHomeBean> list = null;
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
