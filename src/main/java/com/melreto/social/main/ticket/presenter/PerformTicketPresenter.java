/*
 * Serves the ticket part of a show page with two independent requests: getTicketInfo loads all
 * ticket prices for a show id, and appointmentTicket books a ticket for a phone number. Each
 * reports success, or an error code and message, to the IPerformTicketView, and neither keeps any
 * state.
 */
package com.melreto.social.main.ticket.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.ticket.HttpInterfaceManager;
import com.melreto.social.main.ticket.beans.AllTicketInfo;
import com.melreto.social.main.ticket.views.IPerformTicketView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * 演出详情中的票价
 *
 */

public class PerformTicketPresenter extends BasePresenter<IPerformTicketView> {

    /**
     * 获取演出详情中的票价
     *
     * @param showId 演出ID
     */
    public void getTicketInfo(int showId) {
        HttpInterfaceManager.getInstance().getTicketsInfo(showId, new PostUI<AllTicketInfo>() {
            @Override
            public void onSucceed(HttpResponseData<AllTicketInfo> httpResponseData) {
                mDataView.onGetPerformTicketSuccess(httpResponseData.getData());

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.onGetPerformTicketFailed(errorCode, errorMessage);
            }

        });
    }

    /**
     * 预约票
     *
     * @param ticketId
     * @param phone
     */
    public void appointmentTicket(int ticketId, String phone) {
        HttpInterfaceManager.getInstance().appointmentTicket(ticketId, phone, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> httpResponseData) {
                // The server's string reply is not read; success is reported with no data.
                mDataView.onAppointmentTicketSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.onAppointmentTicketFailed(errorCode, errorMessage);
            }
        });
    }
}
