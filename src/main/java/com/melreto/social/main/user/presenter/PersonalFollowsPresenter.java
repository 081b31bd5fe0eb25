/*
 * Fetches a target user's follows summary through PersonalDataManager and hands it, or the error,
 * to an IPersonalFollowsView. saveLocalFollows and getLocalFollows store and read the same
 * UserPersonalFollowsInfo through PersonalDaoImpl, and the read answers through a PersonalTask.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserPersonalFollowsInfo;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalFollowsView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * The superclass is written fully qualified even though it is also imported; both name the same
 * BasePresenter.
 */
public class PersonalFollowsPresenter extends com.melreto.social.base.ex.BasePresenter<IPersonalFollowsView> {

    public void getPersonalFollows(String targetId){
        PersonalDataManager.newInstance().getPersonalFollows(targetId,new PostUI<UserPersonalFollowsInfo>() {
            @Override
            public void onSucceed(HttpResponseData<UserPersonalFollowsInfo> data) {
                mDataView.onPersonalFollowsSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onPersonalFollowsFail(errorCode,errorMsg);
            }
        });
    }

    //database
    public void saveLocalFollows(UserPersonalFollowsInfo info){
        // Storing does not touch mDataView.
        PersonalDaoImpl.newIntance().savePersonalFollows(info);
    }

    public void getLocalFollows(String userId, PersonalDaoImpl.PersonalTask<UserPersonalFollowsInfo> personalTask){
        PersonalDaoImpl.newIntance().getPersonalFollows(userId, personalTask);
    }

}
