/*
 * Pay screen callbacks that deliver the order's payment info, or the error code and message when
 * it can't be loaded.
 */
package com.melreto.social.main.ticket.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.ticket.beans.OrderToPayInfo;

public interface IOrderToPayView extends IBaseDataView {
    void onGetOrderToPayInfoSuccess(OrderToPayInfo orderToPayInfo);
    void onGetOrderToPayInfoFailed(int errorCode, String errorMsg);
}
