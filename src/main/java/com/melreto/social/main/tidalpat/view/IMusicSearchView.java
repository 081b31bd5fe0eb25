/*
 * Callbacks for a music search screen covering six request groups: the classification list,
 * collected music, toggling a track's collected state, keyword search, and recommended music. Each
 * paged group has a first-page and a more-pages pair, successes carry rows plus a total page
 * count, and failures carry a code and a message.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.tidalpat.bean.MusicSortListBean;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;

import java.util.List;

public interface IMusicSearchView extends IBaseDataView{

	/**
	 * The classification list arrives whole, with no page count.
	 */
	public void onGetMusicClassifySuccess(List<MusicSortListBean> datas);
	public void onGetMusicClassifyFailed(int errorCode, String errorMsg);
	/**
	 * Collected tracks load page by page; totalPage indicates how many pages can still be
	 * requested.
	 */
	public void onGetCollectMusicListSuccess(List<SearchMusicResultBean> datas, int totalPage);
	public void onGetCollectMusicFailed(int errorCode, String errorMsg);
	public void onGetCollectMoreSuccess(List<SearchMusicResultBean> datas, int totalPage);
	public void onGetCollectMoreFailed(int errorCode, String errorMsg);
	/**
	 * isCollect is the state that was requested, and position is the list row it applies to.
	 */
	public void onCollectSuccess(boolean isCollect, int position);
	public void onCollectFailed(boolean isCollect, int position, int errorCode, String errorMsg);
	/**
	 * The keyword search and recommendation callbacks match those of IAccomanimentView one for
	 * one.
	 */
	public void searchMusicSuccess(List<SearchMusicResultBean> datas, int totalPage);
	public void searchMusicFailed(int errorCode, String errorMsg);
	public void searchMusicMoreSuccess(List<SearchMusicResultBean> data, int totalPage);
	public void searchMusicMoreFailed(int errorCode, String errorMsg);
	public void onGetRecommendMusicListSuccess(List<SearchMusicResultBean> datas, int totalPage);
	public void onGetRecommendMusicFailed(int errorCode, String errorMsg);
	public void onGetRecommendMusicListMoreSuccess(List<SearchMusicResultBean> datas, int totalPage);
	public void onGetRecommendMusicMoreFailed(int errorCode, String errorMsg);


}
