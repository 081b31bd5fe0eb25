/*
 * Loads the tidal home feed page by page for the fixed COMMENDID value. Each successful page goes
 * to the view's saveLocalList, then to refreshData, and then resetAnimationPosition is called.
 * Failures go only to loadDataError, so saving and the animation reset happen on success alone.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.presenterviewimpl.TidalPatHomeView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class TidalPatHomePresenter extends BaseListPresenter<TidalPatHomeView, TidalPatHomeBean>{
    /**
     * Sent unchanged with every page request.
     */
    private static int COMMENDID = 1;
    @Override
    public void loadPageData(int start, int pageSize, final int loadStatus, Object... parater) {
        TidalPatNetManager.getInstance().getHomeTidalPatData(start, pageSize, COMMENDID, new PostUI<List<TidalPatHomeBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<TidalPatHomeBean>> response) {
                List<TidalPatHomeBean> datas = null;
                if(response != null && response.getData() != null){
                    datas = response.getData();
                    // saveLocalList is skipped when the data is null, but refreshData and
                    // resetAnimationPosition still run.
                    mDataView.saveLocalList(datas);
                }
                refreshData(datas, loadStatus);
                mDataView.resetAnimationPosition();
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                loadDataError(statusCode, errorMsg, loadStatus);
            }
        });
    }
}
