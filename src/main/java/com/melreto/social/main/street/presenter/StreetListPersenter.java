/*
 * Fetches all street categories in one request and forwards the list, or the error code and
 * message, to the attached IStreetListView. It keeps no state.
 */
package com.melreto.social.main.street.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;
import com.melreto.social.main.street.net.StreetNetManager;
import com.melreto.social.main.street.views.IStreetListView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class StreetListPersenter extends BasePresenter<IStreetListView> {

	
	/**
	 * 获取全部分类
	 */
	public void getAllCategory(){
		StreetNetManager.getInstance().getStreetCategory(new PostUI<List<StreetCategoryItemBean>>(){

			@Override
			public void onSucceed(HttpResponseData<List<StreetCategoryItemBean>> data) {
				// Neither the response nor its list is null-checked before being passed on,
				// whereas StreetCategoryPresenter skips a null response.
				mDataView.onGetAllCategorySuccess(data.getData());
			}

			@Override
			public void onFailed(int code, String errorMsg) {
				mDataView.onGetAllCategoryFailed(code, errorMsg);
			}
		});
	}
	
}
