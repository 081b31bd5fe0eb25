/*
 * Callbacks a presenter sends to a screen that searches accompaniment music and lists recommended
 * tracks. Each result is split into a first page and a more-pages call, and successes carry the
 * rows plus a total page count.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;

import java.util.List;

public interface IAccomanimentView extends IBaseDataView{

	/**
	 * First page of search results, with totalPage available for deciding whether more pages can
	 * be loaded.
	 */
	public void searchMusicSuccess(List<SearchMusicResultBean> datas, int totalPage);
	public void searchMusicFailed(int errorCode, String errorMsg);
	public void searchMusicMoreSuccess(List<SearchMusicResultBean> data, int totalPage);
	/**
	 * Failures carry a numeric error code and a message.
	 */
	public void searchMusicMoreFailed(int errorCode, String errorMsg);
	public void onGetRecommendMusicListSuccess(List<SearchMusicResultBean> datas, int totalPage);
	public void onGetRecommendMusicFailed(int errorCode, String errorMsg);
	public void onGetRecommendMusicListMoreSuccess(List<SearchMusicResultBean> datas, int totalPage);
	public void onGetRecommendMusicMoreFailed(int errorCode, String errorMsg);


}
