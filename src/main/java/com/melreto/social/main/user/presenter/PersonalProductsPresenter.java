/*
 * Loads a page of a user's productions from PersonalDataManager with the forwarded flag, offset
 * and type, and relays the payload or error to an IPersonalProductsView. Two pass-through methods
 * store and read a local UserPeronalProductionInfo through PersonalDaoImpl.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserPeronalProductionInfo;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalProductsView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

public class PersonalProductsPresenter extends BasePresenter<IPersonalProductsView>{

    public PersonalProductsPresenter(){
    }



    public void getPersonalProducts(boolean isMyPersonal,String targetId, int start,int type){
        // All four arguments go to the manager unchanged, and only the unwrapped payload reaches
        // the view.
        PersonalDataManager.newInstance().getPersonalProducts(isMyPersonal,targetId,start,type,new PostUI<UserPeronalProductionInfo>() {
            @Override
            public void onSucceed(HttpResponseData<UserPeronalProductionInfo> data) {
                mDataView.onPersonalProductionsSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onPersonalProductionsFail(errorCode,errorMsg);
            }
        });
    }

    //database
    public void getLocalPersonalProducts(String userId, PersonalDaoImpl.PersonalTask<UserPeronalProductionInfo> personalTask){
        // Read results go to personalTask, not the view, and the lookup is by userId alone, with
        // no type or offset.
        PersonalDaoImpl.newIntance().getPersonalProducts(userId, personalTask);
    }

    public void saveLocalProducts(UserPeronalProductionInfo info){
        PersonalDaoImpl.newIntance().savePersonalProducts(info);
    }

}
