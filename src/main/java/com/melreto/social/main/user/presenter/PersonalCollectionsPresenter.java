/*
 * Loads a target user's collections summary remotely and keeps a local copy. getCollections relays
 * the PersonalDataManager result or error to the collections view. saveLocalCollections stores a
 * UserPersonalCollectionsInfo through PersonalDaoImpl, and getLocalCollections reads it back for a
 * user id through a PersonalTask callback.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserPersonalCollectionsInfo;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalCollectionsView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

public class PersonalCollectionsPresenter extends BasePresenter<IPersonalCollectionsView>{

    public void getCollections(String targetId){
        PersonalDataManager.newInstance().getPersonalCollections(targetId,new PostUI<UserPersonalCollectionsInfo>() {
            @Override
            public void onSucceed(HttpResponseData<UserPersonalCollectionsInfo> data) {
                mDataView.onPersonalCollectionSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onPersonalCollectionFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Saving writes through PersonalDaoImpl only and triggers no view callback.
     */
    public void saveLocalCollections(UserPersonalCollectionsInfo info){
        PersonalDaoImpl.newIntance().savePersonalCollects(info);
    }

    public void getLocalCollections(String userId, PersonalDaoImpl.PersonalTask<UserPersonalCollectionsInfo> personalTask){
        // The cached value goes to personalTask, so the view sees it only if that task forwards
        // it.
        PersonalDaoImpl.newIntance().getPersonalCollects(userId, personalTask);
    }

}
