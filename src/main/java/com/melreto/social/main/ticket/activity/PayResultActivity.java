/*
 * Shows whether a payment succeeded, using the "isSuccess" and "orderId" extras, with one action
 * button. On success the button closes this page and opens the order detail page. On failure it
 * only closes this page, returning to whatever page lies beneath.
 */
package com.melreto.social.main.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.utils.ActivityUtils;

public class PayResultActivity extends BaseActivityEx{

    @InjectView(id = R.id.img_logo)
    private ImageView imgLogo;
    @InjectView(id = R.id.tv_result)
    private TextView tvResult;
    @InjectView(id = R.id.tv_action)
    private TextView tvAction;

    private boolean isSuccess;
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_pay_result);

        isSuccess = getIntent().getBooleanExtra("isSuccess",false);
        // The default is the field's own value, which is still 0 at this point. A missing extra
        // therefore gives 0.
        orderId = getIntent().getIntExtra("orderId",orderId);
        initView();
    }

    @Override
    protected BasePresenter getPresenter() {
        // This page makes no requests, so it has no presenter.
        return null;
    }

    public static void startPayResult(Context context,boolean isSuccess,int orderId){
        Intent intent = new Intent(context,PayResultActivity.class);
        intent.putExtra("isSuccess",isSuccess);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    private void initView(){
        // The flag picks the icon, the message and the action label together, so all three always
        // agree.
        imgLogo.setImageResource(isSuccess?R.mipmap.chenggong:R.mipmap.icon_shibai);
        tvResult.setText(isSuccess?R.string.order_pay_success:R.string.order_pay_failed);
        tvAction.setText(isSuccess?R.string.order_pay_check_order:R.string.order_pay_again);

        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSuccess){
                    finish();
                    ActivityUtils.startOrDerDetail(mContext,orderId,true);
                }else {
                    finish();
                }
            }
        });
    }

}
