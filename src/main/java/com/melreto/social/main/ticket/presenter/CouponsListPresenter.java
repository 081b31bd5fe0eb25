/*
 * Loads the paged coupon list and redeems coupon codes through HttpInterfaceManager. Page results
 * go to the base list presenter, and redeem results go straight to the ICouponsListView.
 * setIsFromOrder stores a flag that each later page request sends as its first argument.
 */
package com.melreto.social.main.ticket.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.ticket.HttpInterfaceManager;
import com.melreto.social.main.ticket.beans.CouponInfo;
import com.melreto.social.main.ticket.views.ICouponsListView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 优惠券列表presenter
 *
 */

public class CouponsListPresenter extends BaseListPresenter<ICouponsListView, CouponInfo> {

    private boolean isFromOrder;

    public void setIsFromOrder(boolean isFromOrder) {
        this.isFromOrder = isFromOrder;
    }

    @Override
    public void loadPageData(final int start, final int limit, final int loadStatus, Object... parameters) {
        // parameters must hold an Integer, a Double and a String in that order; fewer elements
        // throw ArrayIndexOutOfBoundsException, and other types throw ClassCastException.
        HttpInterfaceManager.getInstance().getAllCoupons(isFromOrder, start, limit, (int) (parameters[0]), (double) parameters[1], (String) parameters[2], new PostUI<List<CouponInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<CouponInfo>> httpResponseData) {
                refreshData(httpResponseData.getData(), loadStatus);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                loadDataError(errorCode, errorMessage, loadStatus);
            }
        });

    }

    /**
     * 兑换优惠码
     *
     * @param codeNumber
     */
    public void exchangeCode(String codeNumber) {
        HttpInterfaceManager.getInstance().exchangeCoupons(codeNumber, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> httpResponseData) {
                // Only the view is told; the coupon list is not reloaded here.
                mDataView.onExchangeSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.onExchangeFailed(errorCode, errorMessage);
            }
        });
    }
}
