/*
 * Show detail screen callbacks fed by ShowDetailPresenter. The question list comes through the
 * inherited list callbacks. The rest report the total question count and the success or failure of
 * the detail, appointment, question and want requests.
 */
package com.melreto.social.main.ticket.views;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.ticket.beans.PerformDetailInfo;

public interface IShowDetailView extends IBaseListView {

    void onGetPerfomDetailSuccess(PerformDetailInfo info);

    void onGetPerfomDetailFailed(int errorCode, String errorMsg);

    /**
     * ShowDetailPresenter calls this only when the first page (start 0) loads.
     */
    void onGetCountSuccess(int count);

    void onAppointmentSuccess();

    void onAppointmentFailed(int errorCode, String errorMsg);

    void onAskSuccess();

    void onAskFailed(int errorCode, String errorMsg);

    void onWantSuccess();

    void onWantFailed(int errorCode, String errorMsg);
}
