/*
 * Coupon list screen callbacks that add the result of a coupon exchange to the standard list
 * callbacks.
 */
package com.melreto.social.main.ticket.views;

import com.melreto.social.base.ex.IBaseListView;

public interface ICouponsListView extends IBaseListView {

    void onExchangeSuccess();

    void onExchangeFailed(int errorCode, String errorMsg);
}
