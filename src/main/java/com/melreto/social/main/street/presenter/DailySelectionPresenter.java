/*
 * Loads pages of daily picks from StreetNetManager and hands them unchanged to the inherited
 * refreshData, or reports errors through loadDataError. Both calls carry the caller's loadStatus.
 * The trailing objs arguments are not used.
 */
package com.melreto.social.main.street.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.street.bean.DailyHotInfo;
import com.melreto.social.main.street.net.StreetNetManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
* @Description  每日精选列表数据
*/
public class DailySelectionPresenter extends BaseListPresenter<IBaseListView, DailyHotInfo> {
    @Override
    public void loadPageData(final int start, int limit, final int loadStatus, Object... objs) {
        StreetNetManager.getInstance().getStreetDailyHot(start, limit, new PostUI<List<DailyHotInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<DailyHotInfo>> data) {
                // Only a null response is screened out, and then neither refreshData nor
                // loadDataError is called. A response whose list is null still passes null on.
                if(data != null){
                    refreshData(data.getData(), loadStatus);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                loadDataError(code, errorMsg, loadStatus);
            }
        });
    }
}
