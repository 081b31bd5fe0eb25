/*
 * Serves an off-state personal screen with two independent remote loads from PersonalDataManager:
 * getBasic fetches a target's basic info, and getPersonalProducts fetches a page of their
 * productions. Each load has its own success and failure callback on IPersonalOffStateView, and
 * nothing here orders or combines the two results.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserPeronalProductionInfo;
import com.melreto.social.bean.UserPersonalBasicInfo;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalOffStateView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

public class PersonalOffStatePresenter extends BasePresenter<IPersonalOffStateView>{

    public PersonalOffStatePresenter(){
    }

    /**
     * This has the same request and callback shape as PersonalBasicPresenter.getBasic, but it
     * reports to the off-state view.
     */
    public void getBasic(String targetId){
        PersonalDataManager.newInstance().getPersonalBasicInfo(targetId,new PostUI<UserPersonalBasicInfo>() {

            @Override
            public void onSucceed(HttpResponseData<UserPersonalBasicInfo> data) {
                mDataView.onPersonalBasicSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onPersonalBasicFail(errorCode,errorMsg);
            }
        });
    }


    /**
     * isMyProduct, targetId, start and type are forwarded unchanged and in that order; this
     * presenter does not interpret type.
     */
    public void getPersonalProducts(boolean isMyProduct, String targetId, int start, int type){
        PersonalDataManager.newInstance().getPersonalProducts(isMyProduct, targetId, start, type, new PostUI<UserPeronalProductionInfo>() {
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
}
