/*
 * Drives the products part of a sheet view. getPersonalProducts loads a page remotely and reports
 * through IPersonalProductsView. The local methods save and read a UserPeronalProductionInfo
 * through PersonalDaoImpl, and getLocalDraft reads a list of MediaInfoBean records through
 * getLocalTidalRecords. Local reads answer through the caller's PersonalTask, not mDataView.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserPeronalProductionInfo;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalProductsView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class PersonalSheetProductsPresenter extends BasePresenter<IPersonalProductsView>{

    public PersonalSheetProductsPresenter(){

    }

    public void getPersonalProducts(boolean isMyPersonal, String targetId, int start, int type){
        // The flag, target id, offset and type are passed on unchanged, so paging and type
        // handling live in PersonalDataManager.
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
        PersonalDaoImpl.newIntance().getPersonalProducts(userId, personalTask);
    }

    public void saveLocalProducts(UserPeronalProductionInfo info){
        PersonalDaoImpl.newIntance().savePersonalProducts(info);
    }

    public void getLocalDraft(String userId, PersonalDaoImpl.PersonalTask<List<UserPeronalProductionInfo.MediaInfoBean>> personalTask){
        // This mirrors PersonalBasicPresenter.getLocalDraft: both delegate to getLocalTidalRecords
        // with the same arguments.
        PersonalDaoImpl.newIntance().getLocalTidalRecords(userId, personalTask);
    }
}
