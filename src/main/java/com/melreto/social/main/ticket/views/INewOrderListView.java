/*
 * Order list callbacks. Each delete, confirm-receive and cancel result carries the order id,
 * identifying which order it concerns.
 */
package com.melreto.social.main.ticket.views;

import com.melreto.social.base.ex.IBaseListView;

public interface INewOrderListView extends IBaseListView {
    void onDeleteOrderSucceed(int orderId);
    void onDeleteOrderFailed(int orderId);

    void onConfirmReceiveSucceed(int orderId);
    void onConfirmReceiveFailed(int orderId);

    void onCancelOrderSucceed(int orderId);
    void onCancelOrderFailed(int orderId);
}
