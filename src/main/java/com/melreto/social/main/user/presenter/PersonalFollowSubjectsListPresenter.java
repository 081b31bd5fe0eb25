/*
 * Fetches a page of the subjects a target user follows, starting at start, and passes the
 * ThemeBean list or the failure details to the follow-subjects list view.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserPersonalFollowsInfo;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalFollowSubjectsListView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class PersonalFollowSubjectsListPresenter extends BasePresenter<IPersonalFollowSubjectsListView> {
    public void getFollowSubjectsList(String targetId, int start){
        // Each call builds its own PostUI callback, and the view gets no page offset back, so it
        // must track which start it asked for.
        PersonalDataManager.newInstance().getFollowsSubjectsList(targetId, start, new PostUI<List<UserPersonalFollowsInfo.ThemeBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<UserPersonalFollowsInfo.ThemeBean>> data) {
                mDataView.onPersonalFollowSubjectsListSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onPersonalFollowSubjectsListFail(errorCode, errorMsg);
            }
        });
    }

}
