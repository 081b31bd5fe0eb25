/*
 * Manages a fans list for a sheet view. getPersonalFans requests a page of fans and relays the
 * list or error to IPersonalSheetFansView. getLocalFans and saveLocalFans read and write the whole
 * fans list through PersonalDaoImpl.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserPersonalCirclesInfo;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalSheetFansView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class PersonalSheetFansPresenter extends BasePresenter<IPersonalSheetFansView>{

    public PersonalSheetFansPresenter(){

    }

    /**
     * Unlike PersonalFansPresenter.getFansList, this method takes start before targetId, matching
     * the parameter order of getSheetFans.
     */
    public void getPersonalFans(int start, String targetId){
        PersonalDataManager.newInstance().getSheetFans(start,targetId,new PostUI<List<UserPersonalCirclesInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<UserPersonalCirclesInfo>> data) {
                mDataView.onPersonalSheetFansSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onPersonalSheetFansFail(errorCode,errorMsg);
            }
        });
    }

    //database
    public void getLocalFans(String userId, PersonalDaoImpl.PersonalTask<List<UserPersonalCirclesInfo>> personalTask){
        PersonalDaoImpl.newIntance().getPersonalFans(userId, personalTask);
    }

    public void saveLocalFans(List<UserPersonalCirclesInfo> infos){
        // The whole list is handed to PersonalDaoImpl in one call, and the view is not notified.
        PersonalDaoImpl.newIntance().savePersonalFans(infos);
    }


}
