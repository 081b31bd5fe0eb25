/*
 * Loads pages of the users a target follows for a follows-list view. The two getFollowsList
 * overloads differ only in whether a page limit is sent to PersonalDataManager. Both report
 * through the same onFollowsListSuccess and onFollowsListFail callbacks, so the view cannot tell
 * which overload produced a result.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserPersonalFollowsInfo;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalFollowsListView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class PersonalFollowsListPresenter extends BasePresenter<IPersonalFollowsListView> {

    /**
     * Sends no limit, so the page size is whatever PersonalDataManager's three-argument
     * getFollowsList uses.
     */
    public void getFollowsList(String targetId, int start){
        PersonalDataManager.newInstance().getFollowsList(targetId, start, new PostUI<List<UserPersonalFollowsInfo.UsersBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<UserPersonalFollowsInfo.UsersBean>> data) {
                mDataView.onFollowsListSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onFollowsListFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Follows the same flow as the overload above, with limit also passed through to
     * PersonalDataManager.
     */
    public void getFollowsList(String targetId, int start, int limit){
        PersonalDataManager.newInstance().getFollowsList(targetId, start, limit, new PostUI<List<UserPersonalFollowsInfo.UsersBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<UserPersonalFollowsInfo.UsersBean>> data) {
                mDataView.onFollowsListSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onFollowsListFail(errorCode, errorMsg);
            }
        });
    }

}
