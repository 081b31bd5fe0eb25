/*
 * List-view contract that adds saveLocalList for TidalPatHomeBean entries and a
 * resetAnimationPosition call.
 */
package com.melreto.social.main.tidalpat.presenterviewimpl;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;

import java.util.List;

public interface TidalPatHomeView extends IBaseListView {

	public void saveLocalList(List<TidalPatHomeBean> beanList);
	void resetAnimationPosition();
}
