/*
 * Order detail screen callbacks. The detail and the ticket QR code list arrive through separate
 * success and failure pairs, so each can succeed or fail independently of the other.
 */
package com.melreto.social.main.ticket.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.ticket.beans.NewOrderDetailInfo;
import com.melreto.social.main.ticket.beans.TicketQrCodeInfo;

import java.util.List;

public interface INewOrderDetailView extends IBaseDataView {
    void onRetrieveOrderDetailSucceed(NewOrderDetailInfo detail);
    void onRetrieveOrderDetailFailed(int errorCode, String errorMsg);

    void onRetrieveQrCodeListSucceed(List<TicketQrCodeInfo> qrCodes);
    void onRetrieveQrCodeListFailed(int errorCode, String errorMsg);
}
