/*
 * Loads pages of home feed items for category id 3 through getHomeTidalPatData and feeds them into
 * the BaseListPresenter paging flow. It matches HipsterRemitPresenter except for the category id,
 * and passes loadStatus through to refreshData or loadDataError.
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
 * 最新嘻哈Presenter
 */
public class NewHipsterPresenter extends BaseListPresenter<TidalPatHomeView, TidalPatHomeBean> {

    /**
     * Category id sent with every request. NewsHipsterPresenter uses the same value for the same
     * endpoint, and HipsterRemitPresenter uses 2.
     */
    private static int COMMENDID = 3;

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
