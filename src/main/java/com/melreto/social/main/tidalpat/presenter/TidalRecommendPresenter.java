/*
 * Fetches recommended videos through StreetNetManager and keeps a copy with HomeCacheUtil, so the
 * view can still show a list when the request fails. On success the view gets the fresh list, and
 * a non-empty list replaces the cached one. On failure the view first gets the failure, then the
 * cached list if one is stored and not empty. Both callbacks stop once the view is destroyed.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.street.net.StreetNetManager;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.view.TidalRecommendView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.HomeCacheUtil;

import java.util.List;

public class TidalRecommendPresenter extends BasePresenter<TidalRecommendView> {

    public void retrieveRecommentVideo(){
        StreetNetManager.getInstance().getRecommendTidalPat(new PostUI<List<TidalPatHomeBean>>(){
            @Override
            public void onSucceed(HttpResponseData<List<TidalPatHomeBean>> responseData) {
                // A null response or a destroyed view drops the result, and nothing is cached.
                if(responseData == null || isViewDestroyed())
                    return;
                mDataView.onRetrieveRecommendVideoSucceed(responseData.getData());
                // A null or empty list is never saved, so an earlier cached list survives a
                // response with no items.
                if(responseData.getData() != null && !responseData.getData().isEmpty()){
                    HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECOMMEND_VIDEO, responseData.getData());
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if(isViewDestroyed())
                    return;
                // The failure is reported before the cache fallback. When a cache exists, the view
                // receives a failed call followed by a succeed call.
                mDataView.onRetrieveRecommendVideoFailed(code, errorMsg);
                // This is an unchecked raw cast, so anything stored under this cache key must be a
                // list of TidalPatHomeBean.
                List<TidalPatHomeBean> list = (List)HomeCacheUtil.getObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECOMMEND_VIDEO);
                if(list != null && !list.isEmpty()){
                    mDataView.onRetrieveRecommendVideoSucceed(list);
                }
            }
        });
    }
}
