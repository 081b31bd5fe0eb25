/*
 * Loads another user's profile and a page of their media through two separate requests for a
 * detail screen. Each request forwards its data or error to its own view callback. The two share
 * no state and can be called in either order.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.IndividualInfo;
import com.melreto.social.bean.IndividualMediaInfo;
import com.melreto.social.main.user.manager.IndividualDataManager;
import com.melreto.social.main.user.views.IIndividualDetailView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class IndividualDetailPresenter extends BasePresenter<IIndividualDetailView> {


    public void getUserInfo(String uid) {
        IndividualDataManager.newInstance().getIndividualDetailUserInfo(uid, new PostUI<IndividualInfo>() {
            @Override
            public void onSucceed(HttpResponseData<IndividualInfo> response) {
                // The data is passed on without a null check, so the view has to handle a null
                // profile.
                mDataView.onDetailInfoSuccess(response.getData());
            }

            @Override
            public void onFailed(int error, String msg) {
                mDataView.onDetailInfoFail(error, msg);
            }
        });
    }

    /**
     * start and limit are forwarded as given. This method does not tell a first page from later
     * ones, so the view has to track that itself.
     */
    public void getUserMedia(String uid, int start, int limit) {
        IndividualDataManager.newInstance().getInidividualDetailMedias(uid, start, limit, new PostUI<List<IndividualMediaInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<IndividualMediaInfo>> response) {
                mDataView.onDetailMediaSuccess(response.getData());
            }

            @Override
            public void onFailed(int error, String msg) {
                mDataView.onDetailMedialFail(error, msg);
            }
        });
    }
}
