/*
 * List screen that also receives a topic description, or an error code and message when fetching
 * it fails.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.tidalpat.bean.TidalPatTopicDescBean;

public interface ITidalPatTopicView extends IBaseListView {
    public void onGetTopicDescSuccess(TidalPatTopicDescBean desc);
    public void onGetTipicDescFailed(int errorCode, String errorMsg);
}
