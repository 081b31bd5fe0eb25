/*
 * Order confirmation screen callbacks, with one success and failure pair per step: order config,
 * default address, shipping, usable coupons, submitting the order, and paying a free order. Each
 * failure carries an error code and message.
 */
package com.melreto.social.main.ticket.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.AddressInfo;
import com.melreto.social.main.ticket.beans.CouponInfo;
import com.melreto.social.main.ticket.beans.OrderConfigInfo;
import com.melreto.social.main.ticket.beans.OrderConfigReturnInfo;

public interface IOrderConfigView extends IBaseDataView {
    void onGetOrderConfigSuccess(OrderConfigInfo configInfo);
    void onGetOrderConfigFailed(int errorCode, String errorMsg);

    void onGetDefaultAddressSuccess(AddressInfo info);
    void onGetDefaultAddressFailed(int errorCode, String errorMsg);

    void onGetShippingSuccess(int shipping);
    void onGetShippingFailed(int errorCode, String errorMsg);

    void onGetUsefulCouponsSuccess(CouponInfo info);
    void onGetUsefulCouponsFailed(int errorCode, String errorMsg);

    /**
     * A submitted order returns an OrderConfigReturnInfo, while paying a free order returns only
     * its order id.
     */
    void onSubmitOrderSuccess(OrderConfigReturnInfo returnInfo);
    void onSubmitOrderFailed(int errorCode, String errorMsg);

    void onPayFreeOrderSuccess(int orderId);
    void onPayFreeOrderFailed(int errorCode, String errorMsg);
}
