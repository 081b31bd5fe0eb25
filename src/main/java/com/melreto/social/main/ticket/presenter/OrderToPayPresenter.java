/*
 * Loads the details of an unpaid order by id with one HttpInterfaceManager request. It passes the
 * OrderToPayInfo, or the error code and message, to the IOrderToPayView.
 */
package com.melreto.social.main.ticket.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.ticket.HttpInterfaceManager;
import com.melreto.social.main.ticket.beans.OrderToPayInfo;
import com.melreto.social.main.ticket.views.IOrderToPayView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * 待付款订单presenter
 *
 */

public class OrderToPayPresenter extends BasePresenter<IOrderToPayView> {

    /**
     * 获取待付款订单信息
     *
     * @param orderId
     */
    public void getOrderToPayInfo(int orderId) {
        HttpInterfaceManager.getInstance().getOrderToPayInfo(orderId, new PostUI<OrderToPayInfo>() {
            @Override
            public void onSucceed(HttpResponseData<OrderToPayInfo> httpResponseData) {
                // The data is handed on without a null check, so the view receives whatever the
                // response holds.
                mDataView.onGetOrderToPayInfoSuccess(httpResponseData.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.onGetOrderToPayInfoFailed(errorCode, errorMessage);
            }
        });
    }


}
