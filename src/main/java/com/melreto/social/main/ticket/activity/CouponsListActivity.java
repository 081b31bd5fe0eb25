/*
 * Lists the user's coupons in a RecyclerView whose header holds a box for redeeming an exchange
 * code, and, when opened from order confirmation, lets the user pick one. Picking posts a
 * SelectCoupousEvent on the default EventBus, carrying the chosen coupon or null from the title's
 * right button, and then finishes the screen. The coupon list belongs to CouponsListPresenter and
 * is shared with the adapter, so presenter reloads show up through it. mPresenter is only assigned
 * in getPresenter, so getIntentData relies on that having run before onCreate reaches it. A
 * successful redemption clears the box and reloads the first page.
 */
package com.melreto.social.main.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.ex.BaseListActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.ticket.beans.CouponInfo;
import com.melreto.social.main.ticket.beans.SelectCoupousEvent;
import com.melreto.social.main.ticket.presenter.CouponsListPresenter;
import com.melreto.social.main.ticket.views.ICouponsListView;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.ToastTool;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponsListActivity extends BaseListActivity implements ICouponsListView {

    @InjectView(id = R.id.layout_refresh)
    private PtrClassicFrameLayout mFrameLayout;
    @InjectView(id = R.id.recycle_view)
    private RecyclerView mRecyclerView;
    @InjectView(id = R.id.no_data_view)
    private View emptyView;
    @InjectView(id = R.id.et_exchange_code)
    private EditText etExchangeCode;
    @InjectView(id = R.id.tv_exchange)
    private TextView tvExchange;

    /**
     * Holds only the coupon rows; the header is added through adapterWithHF, which wraps it.
     */
    private CouponsAdapter mAdapter;
    private RecyclerAdapterWithHF adapterWithHF;
    private CouponsListPresenter mPresenter;
    /**
     * When true, coupons can be tapped to choose one and a "don't use" action appears in the
     * title.
     */
    private boolean isFromOrderConfig;

    /**
     * Launch used by order confirmation; the perform id, amount and ticket ids are passed on to
     * the presenter in getIntentData.
     */
    public static void startCouponsListActivity(Context context, boolean isFromOrderConfig, int
            performId, double money, String ticketIds) {
        Intent intent = new Intent(context, CouponsListActivity.class);
        intent.putExtra("isFromOrderConfig", isFromOrderConfig);
        intent.putExtra("performId", performId);
        intent.putExtra("money", money);
        intent.putExtra("ticketIds", ticketIds);
        context.startActivity(intent);
    }

    /**
     * Plain launch with no extras, so getIntentData falls back to false, 0, 0.0 and a null ticket
     * string.
     */
    public static void startCouponsListActivity(Context context) {
        Intent intent = new Intent(context, CouponsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_coupons_list);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        isFromOrderConfig = intent.getBooleanExtra("isFromOrderConfig", false);
        // Uses mPresenter, which exists only if getPresenter has already been called.
        mPresenter.setIsFromOrder(isFromOrderConfig);
        mPresenter.setExtraParameter(intent.getIntExtra("performId", 0), intent.getDoubleExtra
                ("money", 0d), intent.getStringExtra("ticketIds"));
    }

    private void initView() {
        setBack();
        setHeadTitle(R.string.perform_order_config_coupons_title);
        if (isFromOrderConfig) {
            initHeadRight();
        }
        mFrameLayout.setCanScroll(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shares the presenter's list, so data loaded by the presenter is what gets
        // drawn.
        mAdapter = new CouponsAdapter(mContext, mPresenter.getData(), R.layout.item_conpons_list);
        adapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        mRecyclerView.setAdapter(adapterWithHF);
        // Must follow the creation of adapterWithHF, because the header is added to that wrapper.
        initHeadView();
        initRefreshableView();
    }

    private void initHeadRight(){
        TextView tvRight = (TextView)findViewById(R.id.title_right_text);
        // Half-transparent white text for the title's right action.
        tvRight.setTextColor(Color.parseColor("#80FFFFFF"));
        tvRight.setText(R.string.perform_order_config_coupon_not_use);
        tvRight.setVisibility(View.VISIBLE);

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null coupon in the event stands for choosing no coupon.
                EventBus.getDefault().post(new SelectCoupousEvent(null));
                finish();
            }
        });
    }

    private void initHeadView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_coupons_list_head,
                null);
        // The exchange box and button live in the header layout, so their fields are bound from
        // headView here rather than from the activity's content view.
        ViewAnotationUtil.autoInjectAllField(this, headView);
        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = etExchangeCode.getText().toString().trim();
                // Blank or all-space input only shows a hint; nothing is sent to the presenter.
                if (code.isEmpty()) ToastTool.showShort(mContext, R.string
                        .perform_order_config_coupon_hint);
                else mPresenter.exchangeCode(code);
            }
        });
        adapterWithHF.addHeader(headView);
    }

    /**
     * 适配优惠券item
     */
    private class CouponsAdapter extends CommRecyclerViewAdapter<CouponInfo> {
        /**
         * Binds one coupon per row; status 2 is drawn in full colours and is the only status that
         * can be picked, any other status is greyed out.
         */
        public CouponsAdapter(Context context, List<CouponInfo> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, final CouponInfo couponInfo) {
            TextView tvPrice = holder.getView(R.id.tv_coupon_price);
            TextView tvCouponName = holder.getView(R.id.tv_coupon_name);
            TextView tvCouponDesc = holder.getView(R.id.tv_coupon_desc);
            TextView tvCouponTime = holder.getView(R.id.tv_coupon_time);
            TextView tvPriceUnit = holder.getView(R.id.tv_price_unit);
            View layoutCoupon = holder.getView(R.id.layout_coupon);
            ComParamsSet.setCouponHeight(mContext, layoutCoupon);
            tvCouponName.setText(couponInfo.getCouponsName());
            // The minimum spend is turned into text by string concatenation and placed into the
            // description template.
            tvCouponDesc.setText(String.format(getString(R.string
                    .perform_order_config_coupon_desc), couponInfo.getRestrictMoney() + ""));
            // Shows the validity range as "start-expiry", both times given in seconds and
            // formatted without hours, minutes or seconds.
            tvCouponTime.setText(getString(R.string.perform_order_config_coupon_time_front) +
                    BasicTool.getFormatDateWithoutHMSInSeconds(couponInfo.getStartTime()) + "-" +
                    BasicTool.getFormatDateWithoutHMSInSeconds(couponInfo.getExpirationTime()));
            tvCouponName.setTextColor(getResources().getColor(couponInfo.getCodeStatus() == 2 ?
                    R.color.common_black_text_color : R.color.color_cccccc));
            tvCouponDesc.setTextColor(getResources().getColor(couponInfo.getCodeStatus() == 2 ?
                    R.color.common_black_text_color : R.color.color_cccccc));
            tvCouponTime.setTextColor(getResources().getColor(couponInfo.getCodeStatus() == 2 ?
                    R.color.color_80181818 : R.color.color_cccccc));
            tvPrice.setText(couponInfo.getDiscount() + "");
            tvPrice.setTextColor(getResources().getColor(couponInfo.getCodeStatus() == 2 ?
                    R.color.theme_pink : R.color.color_cccccc));
            tvPriceUnit.setTextColor(getResources().getColor(couponInfo.getCodeStatus() == 2 ?
                    R.color.theme_pink : R.color.color_cccccc));
            // Status 5 gets its own background; every other status uses the common one.
            layoutCoupon.setBackgroundResource(couponInfo.getCodeStatus() == 5 ? R.mipmap
                    .bj_yiguoqi : R.mipmap.bj_youuijiuan);
            // Only rows with status 2 are clickable, and only when the screen was opened from
            // order confirmation.
            if (isFromOrderConfig && couponInfo.getCodeStatus() == 2) {
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new SelectCoupousEvent(couponInfo));
                        finish();
                    }
                });
            } else {
                // recycled views must not keep a listener bound to another coupon
                holder.getmConvertView().setOnClickListener(null);
            }
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // Creates the presenter once and hands back the same instance on later calls.
        if (mPresenter == null) {
            mPresenter = new CouponsListPresenter();
        }
        return mPresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mFrameLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        // The list is a RecyclerView, so there is no ListView adapter.
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        // Returns the bare adapter, not the header wrapper set on the RecyclerView.
        return mAdapter;
    }

    @Override
    public View getEmptyDataView() {
        return emptyView;
    }

    @Override
    public void onLoadDataFailed(int errorCode, String errorMsg) {
        // Load errors are only shown as a toast; the list is left as it was.
        ToastTool.showShort(mContext, errorMsg);
    }

    @Override
    public void onExchangeFailed(int resultCode, String resultMsg) {
        ToastTool.showShort(mContext, resultMsg);
    }

    @Override
    public void onExchangeSuccess() {
        etExchangeCode.setText("");
        mPresenter.loadFirstPageData();
    }
}
