/*
 * Fetches one page of a target user's collected posts, starting at the given offset, and hands the
 * post list or the failure details to an IPersonalCollectPostView.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserCollectPostListInfos;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalCollectPostView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

public class PersonalCollectPostPresenter extends BasePresenter<IPersonalCollectPostView>{

    public void getPersonalCollectPosts(String targetId, int start){
        PersonalDataManager.newInstance().getCollectPosts(targetId, start,new PostUI<UserCollectPostListInfos>() {
            @Override
            public void onSucceed(HttpResponseData<UserCollectPostListInfos> data) {
                // When the response or its payload is null, no view method is called at all, so
                // the view gets neither a success nor a failure callback for that request.
                if(data != null && data.getData()!= null) mDataView.onPersonalCollectPostSuccess(data.getData().getList());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onPersonalCollectPostFail(errorCode,errorMsg);
            }
        });
    }

}
