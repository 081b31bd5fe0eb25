/*
 * Loads the signed-in user's basic profile for the personal center. Each success is stored as JSON
 * under a fixed cache key before the view is told. When a request fails with error -1008, the
 * cached copy is parsed and delivered as a success, and every other failure goes straight to
 * onBasicInfoFail.
 */
package com.melreto.social.main.user.presenter;

import android.text.TextUtils;

import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.IndividualInfo;
import com.melreto.social.main.user.manager.IndividualDataManager;
import com.melreto.social.main.user.views.IIndividualCenterView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.CacheUtil;
import com.melreto.social.utils.GsonUtil;

public class IndividualCenterPresenter extends BasePresenter<IIndividualCenterView> {

    /**
     * One key shared by every instance, so the cache holds only the most recent profile, and the
     * same key is read back in onFailed.
     */
    private final String CACHE_KEY = "individualCenter";

    public void getBasicInfo() {
        IndividualDataManager.newInstance().getIndividualBasicInfo(new PostUI<IndividualInfo>() {
            @Override
            public void onSucceed(HttpResponseData<IndividualInfo> response) {
                // The cache is written before the view callback, so a later -1008 failure can
                // return this same profile. The JSON is made by GsonUtil and read back into
                // IndividualInfo.
                CacheUtil.putString(BaseApplication.m_appContext, CACHE_KEY, GsonUtil.get().toJson(response.getData()));
                mDataView.onBasicInfoSuccess(response.getData());
            }

            @Override
            public void onFailed(int error, String msg) {
                // 错误码为-1008时读缓存
                if (error == -1008) {
                    // On -1008 the view gets the cached data through the success callback and
                    // never sees the failure. With nothing cached, the view gets the failure.
                    String jsonString = CacheUtil.getString(BaseApplication.m_appContext, CACHE_KEY, "");
                    // The empty-string default marks "nothing cached", which sends the failure on
                    // to the view.
                    if (!TextUtils.isEmpty(jsonString)) {
                        mDataView.onBasicInfoSuccess(GsonUtil.get().fromJson(jsonString, IndividualInfo.class));
                    } else {
                        mDataView.onBasicInfoFail(error, msg);
                    }
                } else {
                    mDataView.onBasicInfoFail(error, msg);
                }
            }
        });

    }


}
