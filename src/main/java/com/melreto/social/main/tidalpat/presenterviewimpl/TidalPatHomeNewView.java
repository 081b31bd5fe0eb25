/*
 * List-view contract that adds banner success and failure callbacks. It also adds a saveLocalList
 * hook that takes TidalPatHomeSuperBean entries rather than plain home beans.
 */
package com.melreto.social.main.tidalpat.presenterviewimpl;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeSuperBean;

import java.util.List;

public interface TidalPatHomeNewView extends IBaseListView {

	public void onLoadBannerSucceed(List<TidalBannerBean> list);
	public void saveLocalList(List<TidalPatHomeSuperBean> beanList);
	public void onLoadBannerFailed(int code, String errorMsg);
	
}
