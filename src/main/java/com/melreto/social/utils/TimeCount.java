/*
 * Drives a code button through CountDownTimer callbacks. Each tick blocks clicks and shows the
 * seconds left through a formatted string resource; finish restores the retry text and
 * clickability. The optional input is only ever re-enabled here, so disabling it is up to the
 * caller. The code view must not be null, since both callbacks use it without a check.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;

/**
 * 获取验证码的倒计时：按钮显示剩余秒数，结束后按钮与手机号输入框恢复可用
 */
public class TimeCount extends CountDownTimer {

    private Context mContext;
    private TextView mCodeView;
    private EditText mMobileView;

    public TimeCount(Context context, long millisInFuture, long countDownInterval, TextView codeView) {
        // Without an input view, finish touches only the code view.
        this(context, millisInFuture, countDownInterval, codeView, null);
    }

    public TimeCount(Context context, long millisInFuture, long countDownInterval, TextView codeView, EditText mobileView) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        mCodeView = codeView;
        mMobileView = mobileView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mCodeView.setClickable(false);
        // Integer division truncates, so 59999 ms left shows as 59.
        mCodeView.setText(mContext.getString(R.string.utils_time_count_tick, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mCodeView.setText(R.string.utils_time_count_again);
        mCodeView.setClickable(true);
        // Null when built with the four-argument constructor.
        if (mMobileView != null) {
            mMobileView.setEnabled(true);
        }
    }
}
