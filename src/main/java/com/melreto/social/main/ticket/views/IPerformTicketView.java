/*
 * Ticket screen callbacks for a performance. They cover loading all ticket info and booking an
 * appointment, which reports success without data.
 */
package com.melreto.social.main.ticket.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.ticket.beans.AllTicketInfo;

public interface IPerformTicketView extends IBaseDataView {
    void onGetPerformTicketSuccess(AllTicketInfo ticketInfo);
    void onGetPerformTicketFailed(int errorCode, String errorMsg);

    void onAppointmentTicketSuccess();
    void onAppointmentTicketFailed(int errorCode, String errorMsg);
}
