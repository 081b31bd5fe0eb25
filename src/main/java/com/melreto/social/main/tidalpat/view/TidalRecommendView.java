/*
 * Callback contract for a view receiving recommended TidalPatHomeBean videos: the list on success,
 * or an error code and message on failure.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;

import java.util.List;

public interface TidalRecommendView extends IBaseDataView {
    public void onRetrieveRecommendVideoSucceed(List<TidalPatHomeBean> recommendVideoList);

    public void onRetrieveRecommendVideoFailed(int errorCode, String errorMsg);
}
