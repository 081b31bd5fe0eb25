/*
 * Fetches an order's details and, for a paid order of ticket type 2, chains a second request for
 * its ticket QR codes. getOrderDetail passes the detail to the INewOrderDetailView, joins the
 * ticket ids and calls getQrCodeListInfo. getQrCodeListInfo fills each code's url via buildUrl
 * before handing the list over. Failures of both requests are ignored, and the view gets no
 * callback for them.
 */
package com.melreto.social.main.ticket.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.ticket.HttpInterfaceManager;
import com.melreto.social.main.ticket.beans.NewOrderDetailInfo;
import com.melreto.social.main.ticket.beans.TicketQrCodeInfo;
import com.melreto.social.main.ticket.views.INewOrderDetailView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 订单详情presenter
 *
 */

public class OrderDetailPresenter extends BasePresenter<INewOrderDetailView> {

    /**
     * 获取订单详情
     *
     * @param orderId
     */
    public void getOrderDetail(int orderId) {
        HttpInterfaceManager.getInstance().getOrderDetail(orderId, new PostUI<NewOrderDetailInfo>() {
            @Override
            public void onSucceed(HttpResponseData<NewOrderDetailInfo> httpResponseData) {
                if (httpResponseData != null && httpResponseData.getData() != null) {
                    mDataView.onRetrieveOrderDetailSucceed(httpResponseData.getData());
                    // The QR request is made only when the ticket type is 2 and the status is 200,
                    // and only after the view already has the detail.
                    if (httpResponseData.getData().getOrderInfo().getTicketType() == 2 && httpResponseData.getData().getOrderInfo().getNowStatus() == 200) {
                        //电子票 并且 已支付，获取二维码列表
                        List<NewOrderDetailInfo.OrderDetail> orderDetails = httpResponseData.getData().getOrderDetail();
                        String ticketIds = "";
                        for (NewOrderDetailInfo.OrderDetail detail : orderDetails) {
                            ticketIds += detail.getTicketId();
                            // A '|' goes after every id but the last, so tickets 11, 12 and 13
                            // become "11|12|13" and a single ticket 11 gives just "11".
                            if (orderDetails.indexOf(detail)<orderDetails.size()-1){
                                ticketIds+="|";
                            }
                        }
                        getQrCodeListInfo(ticketIds, httpResponseData.getData().getOrderInfo().getOrderSn());
                    }
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * 获取二维码列表
     *
     * @param ticketIds
     */
    public void getQrCodeListInfo(String ticketIds, String orderSn) {
        HttpInterfaceManager.getInstance().getQRCodeList(orderSn, ticketIds, new PostUI<List<TicketQrCodeInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<TicketQrCodeInfo>> httpResponseData) {
                if (httpResponseData != null && httpResponseData.getData() != null) {
                    for (TicketQrCodeInfo qrCodeInfo : httpResponseData.getData()) {
                        // The url is built from the ticket code id before the list reaches the
                        // view, so every item the view receives carries one.
                        qrCodeInfo.setUrl(buildUrl(String.valueOf(qrCodeInfo.getTicketCodeId())));
                    }

                    mDataView.onRetrieveQrCodeListSucceed(httpResponseData.getData());
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 拼接二维码QrCode地址
     *
     * @param qrCodeId
     * @return
     */
    public String buildUrl(String qrCodeId) {
        return HttpInterfaceManager.getInstance().getQrCodeUrl(qrCodeId);
    }
}
