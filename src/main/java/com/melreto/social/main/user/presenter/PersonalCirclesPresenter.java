/*
 * Loads a user's circle info for a circles view. getPersonalCircles fetches it through
 * PersonalDataManager and forwards the unwrapped payload, or the error code and message, to
 * mDataView. The save and get methods delegate to PersonalDaoImpl for the locally stored copy.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserPersonalCoteInfo;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalCirclesView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

public class PersonalCirclesPresenter extends BasePresenter<IPersonalCirclesView>{

    public void getPersonalCircles(String targetId){
        PersonalDataManager.newInstance().getPersonalCircles(targetId,new PostUI<UserPersonalCoteInfo>() {
            @Override
            public void onSucceed(HttpResponseData<UserPersonalCoteInfo> data) {
                // Only data.getData() is passed on, so the view never sees the response wrapper.
                mDataView.onPersonalCirclesSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onPersonalCirclesFail(errorCode,errorMsg);
            }
        });
    }

    //database
    public void savePersonalCoteInfo(UserPersonalCoteInfo userPersonalCoteInfo){
        PersonalDaoImpl.newIntance().savePersonalCoteInfo(userPersonalCoteInfo);
    }

    public void getPersonalCoteInfo(String userId, PersonalDaoImpl.PersonalTask<UserPersonalCoteInfo> personalTask){
        // The stored value reaches the caller through personalTask instead of through the view.
        PersonalDaoImpl.newIntance().getPersonalCoteInfo(userId, personalTask);
    }
}
