/*
 * Callbacks for four separate results on the street home screen: recommended video categories,
 * banners, all categories and daily hot items. Each result has its own success method receiving a
 * list and its own failure method receiving a code and a message.
 */
package com.melreto.social.main.street.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.street.bean.DailyHotInfo;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;
import com.melreto.social.main.street.bean.StreetRecommendVideoCategoryInfo;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;

import java.util.List;

public interface IStreetHomeView extends IBaseDataView {
    void getRecommendVideoCategorySuccess(List<StreetRecommendVideoCategoryInfo> info);

    void geRecommendVideoCategoryFailed(int code, String message);

    void getBannerInfoSuccess(List<TidalBannerBean> info);

    void getBannerInfoFailed(int code, String message);

    void getAllCategorySuccess(List<StreetCategoryItemBean> list);

    void getAllCategoryFailed(int code, String message);

    void getDailyHotSuccess(List<DailyHotInfo> list);

    void getDailyHotFailed(int code, String message);
}
