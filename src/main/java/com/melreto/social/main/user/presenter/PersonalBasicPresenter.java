/*
 * Connects a personal basic-info view to two data sources. getBasic asks PersonalDataManager for a
 * target's basic info and hands either the unwrapped payload or the error code and message to
 * mDataView. The other methods pass straight through to the PersonalDaoImpl instance for locally
 * stored data. Local reads answer through the caller's PersonalTask rather than the view, so
 * cached and remote results reach the screen by separate routes.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserPeronalProductionInfo;
import com.melreto.social.bean.UserPersonalBasicInfo;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalBasicView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class PersonalBasicPresenter extends BasePresenter<IPersonalBasicView>{

    public void getBasic(String targetId){
        PersonalDataManager.newInstance().getPersonalBasicInfo(targetId,new PostUI<UserPersonalBasicInfo>() {
            @Override
            public void onSucceed(HttpResponseData<UserPersonalBasicInfo> data) {
                // The view receives only data.getData(), never the HttpResponseData wrapper.
                mDataView.onPersonalBasicSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onPersonalBasicFail(errorCode,errorMsg);
            }
        });
    }

    //database
    public void getLocalBasic(String userId, PersonalDaoImpl.PersonalTask<UserPersonalBasicInfo> personalTask){
        // The stored value goes to personalTask, not mDataView, so the caller decides how cached
        // data is shown.
        PersonalDaoImpl.newIntance().getPersonalBasicInfo(userId, personalTask);
    }

    public void saveLocalBasic(UserPersonalBasicInfo info){
        PersonalDaoImpl.newIntance().savePersonalBaicInfo(info);
    }

    public void getLocalDraft(String userId, PersonalDaoImpl.PersonalTask<List<UserPeronalProductionInfo.MediaInfoBean>> personalTask){
        PersonalDaoImpl.newIntance().getLocalTidalRecords(userId, personalTask);
    }

}
