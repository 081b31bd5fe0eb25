/*
 * Loads pages of performance questions from the server for a list view. Results and errors go to
 * BaseListPresenter's refreshData and loadDataError along with the caller's loadStatus.
 */
package com.melreto.social.main.ticket.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.ticket.HttpInterfaceManager;
import com.melreto.social.main.ticket.beans.PerformQuestionInfo;
import com.melreto.social.main.ticket.views.IQuestionView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class QuestionPresenter extends BaseListPresenter<IQuestionView, PerformQuestionInfo> {

    @Override
    public void loadPageData(int start, int limit, final int loadStatus, Object... parameter) {
        // The caller must pass at least two Integer varargs, sent before the paging values. Fewer
        // arguments or other types throw at the cast. start and limit page the request.
        HttpInterfaceManager.getInstance().getQuestion((Integer) parameter[0], (Integer) parameter[1], start, limit, new PostUI<List<PerformQuestionInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<PerformQuestionInfo>> data) {
                refreshData(data.getData(), loadStatus);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                loadDataError(errorCode, errorMsg, loadStatus);
            }
        });
    }
}
