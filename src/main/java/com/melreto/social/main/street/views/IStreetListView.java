/*
 * Reports the loading of all street categories to a list screen: success passes a
 * StreetCategoryItemBean list, failure a code and a message.
 */
package com.melreto.social.main.street.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;

import java.util.List;

public interface IStreetListView extends IBaseDataView {
    void onGetAllCategorySuccess(List<StreetCategoryItemBean> list);

    void onGetAllCategoryFailed(int code, String message);
}
