/*
 * List screen callbacks reporting the result of a collect or uncollect request, with position
 * identifying which row changed.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.base.ex.IBaseListView;

public interface IClassDetailView extends IBaseListView{

	public void onCollectSuccess(boolean isCollect, int position);
	/**
	 * The failure callback also carries the requested collect state and the row position, so the
	 * list can undo or report on that row.
	 */
	public void onCollectFailed(boolean isCollect, int position, int errorCode, String errorMsg);
}
