/*
 * Drives a show's detail screen. It pages the show's questions into the inherited list and, on the
 * first page, also reports the total question count. It also loads the show detail and sends
 * appointment, question and "want" requests. Each request's callback forwards either success or
 * the error code and message to the matching IShowDetailView method.
 */
package com.melreto.social.main.ticket.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.ticket.HttpInterfaceManager;
import com.melreto.social.main.ticket.beans.PerformDetailInfo;
import com.melreto.social.main.ticket.beans.PerformQuestionInfo;
import com.melreto.social.main.ticket.views.IShowDetailView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

public class ShowDetailPresenter extends BaseListPresenter<IShowDetailView, PerformQuestionInfo> {

    @Override
    public void loadPageData(final int start, int limit, final int loadStatus, Object... parameter) {
        // parameter[0] must be an Integer show id, or the cast throws.
        HttpInterfaceManager.getInstance().getShowQuestions((Integer) parameter[0], start, limit, new PostUI<List<PerformQuestionInfo>>() {
                @Override
                public void onSucceed(HttpResponseData<List<PerformQuestionInfo>> data) {
                    // A null response or payload becomes a null list, so refreshData is still
                    // called and this loadStatus is still completed.
                    List<PerformQuestionInfo> list = null;
                    if (data != null && data.getData() != null) {
                        list = data.getData();
                    }
                    refreshData(list, loadStatus);
                    // Only the first page (start 0) reports the total count. The count is taken
                    // from any non-null response, even one whose list was null.
                    if(start == 0 && data != null) {
                        mDataView.onGetCountSuccess(data.getCount());
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    loadDataError(errorCode, errorMsg, loadStatus);
                }

        });
    }

    public void getPerfomDetail(int id) {
        HttpInterfaceManager.getInstance().getShowDetail(id, new PostUI<PerformDetailInfo>() {
            @Override
            public void onSucceed(HttpResponseData<PerformDetailInfo> data) {
                mDataView.onGetPerfomDetailSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onGetPerfomDetailFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * The phone number is sent with the show id, and success carries no data to the view.
     */
    public void appointmentPerform(int id, String phone) {
        HttpInterfaceManager.getInstance().appointmentPerform(id, phone, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onAppointmentSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onAppointmentFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * The question text is sent as given, and success carries no data to the view. The question
     * list is not reloaded here.
     */
    public void askQuestion(int id, String content) {
        HttpInterfaceManager.getInstance().sendQuestion(id, content, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onAskSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onAskFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * Marks the show as wanted by id, and reports only success or the error to the view.
     */
    public void wantPerform(int id) {
        HttpInterfaceManager.getInstance().wantPerform(id, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                mDataView.onWantSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onWantFailed(errorCode, errorMsg);
            }
        });
    }
}
