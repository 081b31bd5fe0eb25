/*
 * Reports the loading of street categories: a StreetCategoryItemBean list on success, or an int
 * code and a message on failure.
 */
package com.melreto.social.main.street.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;

import java.util.List;

public interface IStreetCategoryView extends IBaseDataView{
    void onReceiveStreetCategorySucceed(List<StreetCategoryItemBean> dataList);

    void onReceiveStreetCategoryFailed(int code,String msg);
}
