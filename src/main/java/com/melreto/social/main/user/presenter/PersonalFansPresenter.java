/*
 * Requests a page of a target user's fans and forwards the list, or the error code and message, to
 * an IPersonalSheetFansView.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserPersonalCirclesInfo;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalSheetFansView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class PersonalFansPresenter extends BasePresenter<IPersonalSheetFansView>{

    public void getFansList(String targetId,  int start){
        // getSheetFans takes the offset before the target id, the reverse of this method's own
        // parameter order, so the two arguments are swapped on the way through.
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
}
