/*
 * Shows an order's details with a countdown that ends one minute after the screen opens. When the
 * clock reaches its end time, a toast says the order was cancelled and the countdown row is
 * hidden.
 */
package com.melreto.social.main.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.utils.CustomDigitalClock;

/***** 订单 详情    */
public class UserOrderDetailActivity extends BaseActivity{

    private View linCountDown;
    private TextView tvTime;
    private int status = 0;//状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_detail);
        setHeadTitle(R.string.user_my_order_detail_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        linCountDown = findViewById(R.id.ll_count_down);
        // The same view as tvTime, cast to the countdown clock type.
        CustomDigitalClock time = (CustomDigitalClock) findViewById(R.id.tv_time);
        // The end time is now plus 1 × 60 × 1000 = 60000 ms, one minute.
        time.setEndTime(System.currentTimeMillis() + 1 * 60 * 1000);
        time.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void timeEnd() {
                Toast.makeText(UserOrderDetailActivity.this, "订单已取消", Toast.LENGTH_LONG).show();
                linCountDown.setVisibility(View.GONE);
            }
        });
    }
}
