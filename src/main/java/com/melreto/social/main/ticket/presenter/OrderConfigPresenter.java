/*
 * Drives the order-placing screen: each method makes one HttpInterfaceManager request and reports
 * the result to the IOrderConfigView through a matching success or failure callback. The methods
 * are independent and keep no state of their own, so the calling screen decides the order in which
 * they run.
 */
package com.melreto.social.main.ticket.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.AddressInfo;
import com.melreto.social.main.ticket.HttpInterfaceManager;
import com.melreto.social.main.ticket.beans.CouponInfo;
import com.melreto.social.main.ticket.beans.OrderConfigReturnInfo;
import com.melreto.social.main.ticket.beans.OrderConfigSuperInfo;
import com.melreto.social.main.ticket.views.IOrderConfigView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

import org.json.JSONArray;

/**
 * 下单Presenter
 *
 */

public class OrderConfigPresenter extends BasePresenter<IOrderConfigView> {

    /**
     * 下单的初始化信息
     *
     * @param orderConfigJson
     */
    public void getOrderConfigInfo(int showId, JSONArray orderConfigJson) {
        HttpInterfaceManager.getInstance().getOrderConfig(showId, orderConfigJson, new PostUI<OrderConfigSuperInfo>() {
            @Override
            public void onSucceed(HttpResponseData<OrderConfigSuperInfo> httpResponseData) {
                // Only the perform part of the returned OrderConfigSuperInfo is passed on; the
                // rest of the response is dropped.
                mDataView.onGetOrderConfigSuccess(httpResponseData.getData().getPerform());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

                mDataView.onGetOrderConfigFailed(errorCode, errorMessage);
            }
        });
    }


    /**
     * 获取默认地址
     */
    public void getDefaultAddress() {
        HttpInterfaceManager.getInstance().getDefalutAddress(new PostUI<AddressInfo>() {
            @Override
            public void onSucceed(HttpResponseData<AddressInfo> httpResponseData) {
                mDataView.onGetDefaultAddressSuccess(httpResponseData.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.onGetDefaultAddressFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * 获取抵用券
     */
    public void getUsefulCoupons(int showId, double needCoupons, String usedCoupons) {
        HttpInterfaceManager.getInstance().getOrderCanUseCoupons(showId, needCoupons, usedCoupons, new PostUI<List<CouponInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<CouponInfo>> httpResponseData) {
                // Only the first coupon in the list is handed on. A null or empty list is reported
                // as a success with null, so the view must handle a null coupon.
                if (httpResponseData.getData() == null || httpResponseData.getData().size() == 0) {
                    mDataView.onGetUsefulCouponsSuccess(null);
                } else {
                    mDataView.onGetUsefulCouponsSuccess(httpResponseData.getData().get(0));
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.onGetUsefulCouponsFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * 获取运费
     *
     * @param provinceCode
     */
    public void getShipping(int showId, String provinceCode) {
        HttpInterfaceManager.getInstance().getShipping(showId, provinceCode, new PostUI<Object>() {
            @Override
            public void onSucceed(HttpResponseData<Object> httpResponseData) {
                // The untyped data is turned into text and parsed as an int. A value that prints
                // as 12 gives 12, while one that prints as 12.5, or a null that prints as "null",
                // makes Integer.valueOf throw NumberFormatException.
                mDataView.onGetShippingSuccess(Integer.valueOf(String.valueOf(httpResponseData.getData())));
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.onGetShippingFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * 下单
     *
     * @param showId
     * @param addressId
     * @param deliverType
     */
    public void submitOrder(int showId, String addressId, int deliverType, String name, String phone, JSONArray ticketInfo, int codeId) {
        // All arguments are forwarded unchanged, and the OrderConfigReturnInfo from the server
        // goes straight to the view.
        HttpInterfaceManager.getInstance().submitOrder(showId, addressId, deliverType, name, phone, ticketInfo, codeId, new PostUI<OrderConfigReturnInfo>() {
            @Override
            public void onSucceed(HttpResponseData<OrderConfigReturnInfo> httpResponseData) {
                mDataView.onSubmitOrderSuccess(httpResponseData.getData());

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.onSubmitOrderFailed(errorCode, errorMessage);
            }
        });
    }


    /**
     * 全免费情况下,支付订单
     *
     * @param orderId
     */
    public void payFreeOrder(final int orderId) {
        HttpInterfaceManager.getInstance().payFreeOrder(orderId, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> httpResponseData) {
                // The response body is not read; the view gets back the same orderId this method
                // was called with, captured as final for the callback.
                mDataView.onPayFreeOrderSuccess(orderId);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.onPayFreeOrderFailed(errorCode, errorMessage);
            }
        });
    }
}
