/*
 * Shows one page of the user's orders in a pull-to-refresh RecyclerView. The NewOrderPresenter
 * keeps the order list, and NewOrderAdapter is built over that same list. Taps on an order's
 * buttons reach the adapter listener set in onActivityCreated. Delete, confirm-receive and cancel
 * first ask for confirmation in a dialog, then call the presenter with the order id, and the
 * presenter reports back through the onXxxSucceed/onXxxFailed callbacks, which show a toast.
 * Logistics, pay and detail open their screen at once. The order type must be set before the
 * presenter is first created.
 */
package com.melreto.social.main.ticket.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreto.social.R;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.ex.BaseListFragment;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.ticket.adapter.NewOrderAdapter;
import com.melreto.social.main.ticket.beans.NewOrderInfo;
import com.melreto.social.main.ticket.presenter.NewOrderPresenter;
import com.melreto.social.main.ticket.views.INewOrderListView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ToastTool;

public class NewOrderFragment extends BaseListFragment implements INewOrderListView {
    @InjectView(id = R.id.pull_to_refresh_view)
    private PtrClassicFrameLayout mRefreshView;
    @InjectView(id = R.id.no_data_view)
    private View no_data_view;
    @InjectView(id = R.id.recycler_view)
    private RecyclerView mRecyclerView;

    /**
     * Created lazily in getPresenter. onActivityCreated reads its data, so getPresenter must have
     * run by then.
     */
    private NewOrderPresenter mPresenter;
    private NewOrderAdapter mAdatper;
    /**
     * Defaults to 0. It is read only when the presenter is created, so a later setOrderType call
     * does not reach an existing presenter.
     */
    private int mOrderType = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_order_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter gets the presenter's data list, so the rows reflect whatever the presenter
        // holds in that list.
        mAdatper = new NewOrderAdapter(getContext(), mPresenter.getData());
        mAdatper.setOrderActionListener(new NewOrderAdapter.OrderListActionListener() {
            @Override
            public void deleteOrder(final NewOrderInfo orderInfo) {
                // The presenter is called only if the user presses the sure button; dismissing the
                // dialog leaves the order untouched. The orderInfo parameter is final so the inner
                // listener can capture it.
                CommonSureDialog.show(getContext(), getString(R.string.tips_for_delete_order), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        mPresenter.deleteOrder(orderInfo.getOrderId());
                    }
                });
            }

            @Override
            public void confirmReceive(final NewOrderInfo orderInfo) {
                CommonSureDialog.show(getContext(),getString( R.string.tips_for_confirm_receive_order), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        mPresenter.confirmReceive(orderInfo.getOrderId());
                    }
                });
            }

            @Override
            public void checkLogistics(final NewOrderInfo orderInfo) {
                // Opens a web page of the logistics type, passing the order id as a string. No
                // confirmation is asked.
                BaseH5Activity.startWeb(getContext(),H5Util.TYPE_LOGISTIC_INFO,String.valueOf(orderInfo.getOrderId()));
            }

            @Override
            public void cancelOrder(final NewOrderInfo orderInfo) {
                CommonSureDialog.show(getContext(), getString(R.string.tips_for_confirm_cancel_order), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        mPresenter.cancelOrder(orderInfo.getOrderId());
                    }
                });
            }

            @Override
            public void pay(NewOrderInfo orderInfo) {
                // Paying and opening the detail page need no confirmation and only pass the order
                // id. The false flag to startOrDerDetail differs from the true passed after a free
                // order in OrderConfigActivity.
                ActivityUtils.startOrderToPay(getContext(),orderInfo.getOrderId());
            }

            @Override
            public void enterOrderDetail(NewOrderInfo orderInfo) {
                ActivityUtils.startOrDerDetail(getContext(),orderInfo.getOrderId(),false);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The RecyclerView gets the header/footer wrapper, while getRecycleViewAdapter returns the
        // inner mAdatper.
        mRecyclerView.setAdapter(new RecyclerAdapterWithHF(mAdatper));
        // Runs last, after mAdatper is assigned and the layout manager is set. Before that,
        // getRecycleViewAdapter would return null.
        initRefreshableView();
    }

    @Override
    protected BasePresenter getPresenter() {
        // The presenter is built once, and both setters receive the same mOrderType value.
        if (mPresenter == null) {
            mPresenter = new NewOrderPresenter();
            mPresenter.setExtraParameter(mOrderType);
            mPresenter.setOrderType(mOrderType);
        }
        return mPresenter;
    }

    /**
     * 设置订单类型
     *
     * @param orderType
     */
    public void setOrderType(int orderType) {
        // Must be called before the fragment first asks for its presenter. Otherwise the presenter
        // keeps the default type 0.
        this.mOrderType = orderType;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {

    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mRefreshView;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return mAdatper;
    }

    @Override
    public View getEmptyDataView() {
        return no_data_view;
    }

    @Override
    public void onDeleteOrderSucceed(int orderId) {
        // Each success or failure callback only shows a toast. The orderId argument is not used
        // here.
        ToastTool.showShort(getContext(),R.string.delete_order_succeed);
    }

    @Override
    public void onDeleteOrderFailed(int orderId) {
        ToastTool.showShort(getContext(),R.string.delete_order_failed);
    }

    @Override
    public void onConfirmReceiveSucceed(int orderId) {
        ToastTool.showShort(getContext(),R.string.confirm_receive_succeed);
    }

    @Override
    public void onConfirmReceiveFailed(int orderId) {
        ToastTool.showShort(getContext(),R.string.confirm_receive_failed);
    }

    @Override
    public void onCancelOrderSucceed(int orderId) {
        ToastTool.showShort(getContext(),R.string.cancel_order_succeed);
    }

    @Override
    public void onCancelOrderFailed(int orderId) {
        ToastTool.showShort(getContext(),R.string.cancel_order_failed);
    }
}
