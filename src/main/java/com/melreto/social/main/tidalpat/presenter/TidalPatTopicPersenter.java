/*
 * Loads a paged list of topic entries, and a topic's description, through the TidalPatNetManager
 * singleton. Paging follows the BaseListPresenter contract: loadPageData fetches one page and
 * passes the outcome to refreshData or loadDataError, together with the loadStatus it was given.
 * The type field goes with every list request, so setType must be called before loading for a new
 * value to apply.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.bean.TidalPatTopicDescBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.main.tidalpat.view.ITidalPatTopicView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class TidalPatTopicPersenter extends BaseListPresenter<ITidalPatTopicView,TidalPatHomeBean> {
	
	/**
	 * Sent as the list type when setType is never called.
	 */
	private int type = 1;

	public void setType(int type){
		this.type = type;
	}
	
	@Override
	public void loadPageData(int pindex, int psize, int loadStatus,
			Object... args) {
		// args[0] must be an Integer. With no arguments the call throws
		// ArrayIndexOutOfBoundsException, and a non-Integer argument throws ClassCastException.
		TidalPatNetManager.getInstance().getTidalPatTopicList(type, pindex, psize, (Integer)args[0], new PostUI<List<TidalPatHomeBean>>() {
			@Override
			public void onSucceed(HttpResponseData<List<TidalPatHomeBean>> responseData) {
				// A null response and a null data list both reach refreshData as null. loadStatus
				// is passed back unchanged.
				refreshData(responseData != null && responseData.getData() != null ? responseData.getData() : null, loadStatus);
			}

			@Override
			public void onFailed(int code, String errorMsg) {
				loadDataError(code, errorMsg, loadStatus);
			}
		});
	}

	/**
	 * The description result goes to its own view methods rather than through refreshData.
	 */
	public void getTopicDesc(int topicId){
		TidalPatNetManager.getInstance().getTidalPatTopicDesc(topicId, new PostUI<TidalPatTopicDescBean>(){
			@Override
			public void onSucceed(HttpResponseData<TidalPatTopicDescBean> responseData) {
				mDataView.onGetTopicDescSuccess(responseData.getData());
			}

			@Override
			public void onFailed(int code, String errorMsg) {
				mDataView.onGetTipicDescFailed(code, errorMsg);
			}
		});
	}
}
