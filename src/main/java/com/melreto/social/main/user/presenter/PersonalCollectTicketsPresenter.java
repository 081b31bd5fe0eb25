/*
 * Requests a page of a target user's collected tickets from PersonalDataManager, beginning at
 * start, and relays the ticket list or the error code and message to the attached tickets view.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.UserPersonalCollectionsInfo;
import com.melreto.social.main.user.manager.PersonalDataManager;
import com.melreto.social.main.user.views.IPersonalCollectTicketsListView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class PersonalCollectTicketsPresenter extends BasePresenter<IPersonalCollectTicketsListView> {

    public void getCollectTicketsList(String targetId, int start) {
        PersonalDataManager.newInstance().getCollectTicketsList(targetId, start, new PostUI<List<UserPersonalCollectionsInfo.TicketInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<UserPersonalCollectionsInfo.TicketInfo>> data) {
                // The ticket list is passed on exactly as data.getData() returns it, so the view
                // must handle an empty or absent list itself.
                mDataView.onPersonalCollectTicketsSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onPersonalCollectTicketsFail(errorCode, errorMsg);
            }
        });
    }
}
