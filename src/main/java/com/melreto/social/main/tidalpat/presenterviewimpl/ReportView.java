/*
 * List-view callbacks for actions on single TidalPatHomeBean entries: praise, concern, collect,
 * complain, delete and fetching video details. Most outcomes carry the affected bean, so the view
 * can update that entry. getRefreshType returns a value, letting the caller read the view's
 * refresh mode.
 */
package com.melreto.social.main.tidalpat.presenterviewimpl;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.tidalpat.activity.TidalRefreshType;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;

import java.util.List;

public interface ReportView  extends IBaseListView {
	void onPraiseSucceed(TidalPatHomeBean bean);
	void onPraiseFailed(TidalPatHomeBean bean);
	void concernSuccess(TidalPatHomeBean bean);
	void concernFailed(String s, TidalPatHomeBean bean);
	void notLogin();
	void onRefreshData(List<TidalPatHomeBean> beanList);
	void collectFinish();
	void collectError(String error);
	void complainFinish();
	void complainError(String error);
	void deleteSucceed(TidalPatHomeBean bean);
	void deleteFailed(int code, String msg);
	TidalRefreshType.REFRESH_TYPE getRefreshType();
	void getVideoDetailInfoSucceed(TidalPatHomeBean videoDetailInfo);
	/**
	 * Failure reports the mediaId instead of a bean.
	 */
	void getVideoDetailInfoFailed(int status, String msg , int mediaId);

}
