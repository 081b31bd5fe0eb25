/*
 * Fetches the street category tags once per call and hands the list, or the error code and
 * message, to IStreetCategoryView. No state is kept between calls.
 */
package com.melreto.social.main.street.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;
import com.melreto.social.main.street.net.StreetNetManager;
import com.melreto.social.main.street.views.IStreetCategoryView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
* @Description 获取逛街分类的数据处理
*/
public class StreetCategoryPresenter extends BasePresenter<IStreetCategoryView> {
    /**
     * 获取逛街分类标签数据
     */
    public void retrieveStreetCategory(){
        StreetNetManager.getInstance().getStreetCategory(new PostUI<List<StreetCategoryItemBean>>(){

            @Override
            public void onSucceed(HttpResponseData<List<StreetCategoryItemBean>> data) {
                // A null response produces no callback at all, so the view hears neither success
                // nor failure. A non-null response with a null list is passed on as null.
                if(data != null){
                    mDataView.onReceiveStreetCategorySucceed(data.getData());
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mDataView.onReceiveStreetCategoryFailed(code, errorMsg);
            }
        });
    }
}
