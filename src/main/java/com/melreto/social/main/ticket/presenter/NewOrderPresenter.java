/*
 * Pages the user's order list and applies delete, confirm-receipt and cancel actions to it. Each
 * action calls the server. On success it edits the matching order in place in the shared list from
 * getData(), calls notifyDataSetChanges, then notifies the INewOrderListView; on failure only the
 * view is told, with the order id. mOrderType, set by setOrderType, decides whether a cancelled
 * order stays in the list.
 */
package com.melreto.social.main.ticket.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.ticket.HttpInterfaceManager;
import com.melreto.social.main.ticket.beans.NewOrderInfo;
import com.melreto.social.main.ticket.views.INewOrderListView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.List;

/**
 * 我的订单Presenter
 *
 */

public class NewOrderPresenter extends BaseListPresenter<INewOrderListView, NewOrderInfo> {

    /**
     * Stays -1 until setOrderType is called; only cancelOrder reads it, and there any value but 0
     * removes the cancelled order.
     */
    private int mOrderType = -1;

    public void setOrderType(int orderType){
        this.mOrderType = orderType;
    }

    @Override
    public void loadPageData(final int start, final int limit, final int loadStatus, Object... parameters) {
        // Nothing is requested and no callback fires when parameters is null; otherwise the first
        // element must be an Integer order type.
        if (parameters != null) {
            final int type = (int) parameters[0];
            HttpInterfaceManager.getInstance().getOrderList(type, start, limit, new PostUI<List<NewOrderInfo>>() {
                @Override
                public void onSucceed(HttpResponseData<List<NewOrderInfo>> httpResponseData) {
                    // A null response or null data reaches refreshData as null rather than being
                    // skipped.
                    List<NewOrderInfo> result = null;
                    if (httpResponseData != null && httpResponseData.getData() != null) {
                        result = httpResponseData.getData();
                    }
                    refreshData(result, loadStatus);

                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    loadDataError(errorCode, errorMessage, loadStatus);
                }
            });
        }
    }

    /**
     * 删除订单
     *
     * @param orderId
     */
    public void deleteOrder(final int orderId) {
        HttpInterfaceManager.getInstance().deleteOrder(orderId, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> httpResponseData) {
                List<NewOrderInfo> result = getData();
                for(NewOrderInfo info:result){
                    if(info.getOrderId()==orderId){
                        // Only the first order with this id is removed. The break right after is
                        // needed because removing from the list inside a for-each would make the
                        // next iteration throw ConcurrentModificationException.
                        result.remove(info);
                        break;
                    }
                }
                // Runs even when no order matched, so the view is still told of success.
                notifyDataSetChanges();
                mDataView.onDeleteOrderSucceed(orderId);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.onDeleteOrderFailed(orderId);

            }
        });
    }

    /**
     * 确认收货
     *
     * @param orderId
     */
    public void confirmReceive(final int orderId) {
        HttpInterfaceManager.getInstance().confirmReceve(orderId, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> httpResponseData) {
                List<NewOrderInfo> result = getData();
                for(NewOrderInfo info:result){
                    if(info.getOrderId()==orderId){
                        //设置状态为完成
                        info.setNowStatus(200);
                        break;
                    }
                }
                notifyDataSetChanges();
                mDataView.onConfirmReceiveSucceed(orderId);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.onConfirmReceiveFailed(orderId);
            }
        });
    }

    /**
     * 取消订单
     *
     * @param orderId
     */
    public void cancelOrder(final int orderId) {
        HttpInterfaceManager.getInstance().cancelOrder(orderId, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> httpResponseData) {
                List<NewOrderInfo> result = getData();
                for(NewOrderInfo info:result){
                    if(info.getOrderId()==orderId){
                        // The status is set to 0 before the removal check. With mOrderType 0 the
                        // order stays visible with that status; with any other mOrderType, for
                        // example the default -1, it is removed from the list.
                        info.setNowStatus(0);

                        if(mOrderType != 0){
                            result.remove(info);
                        }
                        break;
                    }
                }
                notifyDataSetChanges();
                mDataView.onCancelOrderSucceed(orderId);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mDataView.onCancelOrderFailed(orderId);
            }
        });
    }
}
