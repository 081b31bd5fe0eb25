/*
 * Callbacks for a list screen that also shows banners, delivering either the banner list or an
 * error code with a message.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;

import java.util.List;

public interface ITidalBattleView extends IBaseListView {
    public void onGetBannerSucceed(List<TidalBannerBean> banners);
    public void onGetBannerFailed(int errorCode, String errorMsg);
}
