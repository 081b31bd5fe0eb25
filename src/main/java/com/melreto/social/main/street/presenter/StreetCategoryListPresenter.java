/*
 * Loads pages of list items for one street category and passes them to the inherited refreshData,
 * or passes failures to loadDataError, with the caller's loadStatus. The category id must be the
 * first extra argument.
 */
package com.melreto.social.main.street.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.street.bean.StreetListInfo;
import com.melreto.social.main.street.net.StreetNetManager;
import com.melreto.social.main.street.views.IStreetCategoryListView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
* @Description 分类列表控制器
*/
public class StreetCategoryListPresenter extends BaseListPresenter<IStreetCategoryListView, StreetListInfo> {
    @Override
    public void loadPageData(final int start, int limit, final int loadStatus, Object... objs) {
        // objs[0] is cast straight to Integer, so passing a String there throws ClassCastException
        // and passing no extra arguments throws ArrayIndexOutOfBoundsException.
        StreetNetManager.getInstance().getCategoryList((Integer)objs[0], start, limit, new PostUI<List<StreetListInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<StreetListInfo>> data) {
                // A missing response or payload is passed on as null rather than as an empty list.
                List<StreetListInfo> list = null;
                if(data != null && data.getData() != null){
                    list = data.getData();
                }
                refreshData(list, loadStatus);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                loadDataError(code, errorMsg, loadStatus);
            }
        });
    }
}
