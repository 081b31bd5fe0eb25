/*
 * Callbacks for TidalPatHomeBean lists, with separate success and failure pairs for the first load
 * and for loading more. This view extends IBaseDataView rather than IBaseListView.
 */
package com.melreto.social.main.tidalpat.presenterviewimpl;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;

import java.util.List;

public interface NewsHipsterView extends IBaseDataView{
	public void onGetNewsHispterDataSuccess(List<TidalPatHomeBean> list);
	public void onGetNewsHispterDataFailed(int code,String errorMsg);
	public void onGetNewsHispterListMoreSuccess(List<TidalPatHomeBean> list);
	public void onGetNewsListMoreFailed(int code,String errorMsg);
}
