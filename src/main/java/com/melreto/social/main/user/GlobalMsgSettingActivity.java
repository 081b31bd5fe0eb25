/*
 * Shows a small confirm-style screen with one checkbox that stores the "overlay_setting" flag
 * through CacheUtil. Each toggle is written at once, so the sure and cancel buttons both just
 * close the screen, and neither one reverts or commits anything.
 */
package com.melreto.social.main.user;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseTempleteActivity;
import com.melreto.social.utils.CacheUtil;

public class GlobalMsgSettingActivity extends BaseTempleteActivity {
    private CheckBox checkBox;
    private TextView tvSure;
    private TextView tvCancel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_overlay_setting;
    }

    @Override
    public void initViews() {
        checkBox = getViewById(R.id.check_box);
        tvSure = getViewById(R.id.dialog_sure);
        tvCancel = getViewById(R.id.dialog_cancel);
        setTitle("");
        hideTitle();
    }

    /**
     * Starts from the application context, which has no task of its own, so FLAG_ACTIVITY_NEW_TASK
     * is required. This lets code outside any activity open the screen.
     */
    public static void startActivity() {
        Intent intent = new Intent(BaseApplication.m_appContext, GlobalMsgSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.m_appContext.startActivity(intent);
    }

    @Override
    public void initEvents() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheUtil.putBoolean(BaseApplication.m_appContext, "overlay_setting", isChecked);
            }
        });
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void processClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                finish();
                break;
            case R.id.dialog_sure:
                finish();
                break;
        }
    }

}
