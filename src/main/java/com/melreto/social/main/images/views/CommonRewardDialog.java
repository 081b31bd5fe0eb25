/*
 * Bottom-anchored dialog that lets a logged-in user tip a work with one of two reward types and a
 * fixed amount. build() creates and shows it, and the chained workId, targetType and callBack
 * setters configure it. Those values are read only when a reward is sent, so setting them after
 * show() still takes effect. A first tap picks the type and swaps the selection panel for the
 * amount panel. A tap on an amount sends the request through ImageDataManager, and either reply
 * closes the dialog with a toast.
 */
package com.melreto.social.main.images.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.images.beans.ImageRewardResultInfo;
import com.melreto.social.main.images.models.ImageDataManager;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ToastTool;

/**
 * The dialog is itself the click listener for every tappable view, and onClick branches on the
 * view id.
 */
public class CommonRewardDialog extends AlertDialog implements View.OnClickListener {

    private Context mContext;

    // 打赏类型
    private int targetType;

    // 打赏ID
    private int workId;

    // 礼物类型：1：金币，2：积分
    private int rewardType = 2;

    private LinearLayout llRewardJinBi;
    private LinearLayout llRewardJiFen;
    private RelativeLayout rlRewardSelect;
    private RelativeLayout rlRewardValue;
    private RelativeLayout rl100;
    private RelativeLayout rl200;
    private RelativeLayout rl500;
    private RelativeLayout rl1000;
    private TextView tvRule;
    private TextView tvCommonJiFenRule;

    /**
     * Optional listener for a successful reward; while it is null a success only closes the dialog
     * and shows the toast.
     */
    private RewardTask task;

    private int gold;

    /**
     * Until the setters replace them, workId is -1 and targetType is 1, while rewardType keeps its
     * field default of 2.
     */
    public CommonRewardDialog(Context context) {
        super(context, R.style.dialog_bond);
        mContext = context;
        workId = -1;
        targetType = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // All views come from one inflated layout, and every listener is attached here, so onClick
        // works only after show() has run onCreate.
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_common_reward_dialog, null);

        rlRewardSelect = (RelativeLayout)view.findViewById(R.id.rl_reward_select);
        rlRewardValue = (RelativeLayout)view.findViewById(R.id.rl_reward_value);

        llRewardJinBi = (LinearLayout)view.findViewById(R.id.ll_jinbi_reward);
        llRewardJiFen = (LinearLayout)view.findViewById(R.id.ll_jifen_reward);

        tvRule = (TextView)view.findViewById(R.id.tv_jifen_rule);
        tvCommonJiFenRule = (TextView)view.findViewById(R.id.tv_common_jifen_rule);

        rl100 = (RelativeLayout)view.findViewById(R.id.rl_100);
        rl200 = (RelativeLayout)view.findViewById(R.id.rl_200);
        rl500 = (RelativeLayout)view.findViewById(R.id.rl_500);
        rl1000 = (RelativeLayout)view.findViewById(R.id.rl_1000);

        llRewardJinBi.setOnClickListener(this);
        llRewardJiFen.setOnClickListener(this);
        tvCommonJiFenRule.setOnClickListener(this);
        rl100.setOnClickListener(this);
        rl200.setOnClickListener(this);
        rl500.setOnClickListener(this);
        rl1000.setOnClickListener(this);

        tvRule.setOnClickListener(this);

        // A tap outside the strip cancels the dialog.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window attributes are changed before setContentView, making the dialog a full-width
        // strip 150dp tall pinned to the bottom edge.
        lp.height = DensityUtils.dp2px(BaseApplication.m_appContext,150);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        window.setWindowAnimations(R.style.Animation);

        setContentView(view);
    }

    // 隐藏虚拟按键
    private void handleSystem() {

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                        if (Build.VERSION.SDK_INT >= 19) {
                            uiOptions |= 0x00001000;
                        } else {
                            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        }
                        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                    }
                }
        );

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_jinbi_reward:
                // Picking a type only records it and reveals the amount panel; nothing is sent
                // until an amount is tapped.
                rewardType = 1;
                showValue();
                break;

            case R.id.ll_jifen_reward:
                rewardType = 2;
                showValue();
                break;

            case R.id.tv_common_jifen_rule:
                // The dialog is closed first, then the points rule page opens.
                dismiss();

                BaseH5Activity.startWeb(mContext,H5Util.TYPE_INTEGRATION);
                break;

            case R.id.rl_100:
                // Each amount button sends its own fixed count together with whichever rewardType
                // is current.
                commitReward(10);
                break;

            case R.id.rl_200:
                commitReward(20);
                break;

            case R.id.rl_500:
                commitReward(50);
                break;

            case R.id.rl_1000:
                commitReward(100);
                break;

            // showValue set this text from rewardType, so the page opened matches it: type 1 opens
            // the virtual-currency rules and any other value the points rules.
            case R.id.tv_jifen_rule:
                dismiss();
                if(rewardType == 1) {
                    BaseH5Activity.startWeb(mContext,H5Util.TYPE_VIRTUAL_CURRENCY);
                } else {
                    BaseH5Activity.startWeb(mContext,H5Util.TYPE_INTEGRATION);
                }
                break;

        }
    }

    /**
     * 提交打赏
     */
    private void commitReward(int count) {
        // Submission goes straight to reward, which does the login check and the request.
        reward(count);
    }

    private void showValue() {

        if(rewardType != -1) {
            // The panel swap is one-way here; nothing in this dialog shows the selection panel
            // again.
            tvRule.setText(rewardType == 1 ? mContext.getString(R.string.image_jinbi_rule_tip) : mContext.getString(R.string.image_jifen_rule_tip));
            rlRewardSelect.setVisibility(View.GONE);
            rlRewardValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打赏
     */
    private void reward(final int count) {

        // Without a login no request is sent; verifyLogin has already opened LoginActivity, and
        // the dialog stays open.
        if(!verifyLogin()) return;

        // workId travels as a string, so the default of -1 is sent as "-1".
        ImageDataManager.newInstance().imageReward(targetType, count, String.valueOf(workId), rewardType, new PostUI<ImageRewardResultInfo>() {

            @Override
            public void onSucceed(HttpResponseData<ImageRewardResultInfo> data) {

                // On success the listener gets count as sent and rewardType as the field holds
                // when the reply arrives.
                dismiss();

                ToastTool.showShort(BaseApplication.m_appContext,
                        BaseApplication.m_appContext.getString(R.string.image_reward_success_tip));

                if(task != null) {
                    task.rewardSuccess(rewardType,count);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // A failure also closes the dialog and shows the server's message unchanged.
                dismiss();
                ToastTool.showShort(BaseApplication.m_appContext, errorMsg);

            }
        });
    }

    private boolean verifyLogin() {

        // The login state is read from the app-wide flag each time, not cached in the dialog.
        boolean isLogin = BaseMainApp.getInstance().isLogin;
        if(!isLogin) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }

        return isLogin;
    }

    /**
     * show() runs onCreate, so the views exist by the time the returned dialog is configured.
     */
    public static CommonRewardDialog build(Context context) {
        CommonRewardDialog dialog = new CommonRewardDialog(context);
        dialog.show();
        return dialog;
    }

    /**
     * Setters return this so they can be chained after build().
     */
    public CommonRewardDialog workId(int id) {
        workId = id;
        return this;
    }

    public CommonRewardDialog targetType(int type) {
        targetType = type;
        return this;
    }

    public CommonRewardDialog callBack(RewardTask rewardTask) {
        this.task = rewardTask;
        return this;
    }

    /**
     * Called once per successful reward with the reward type and amount.
     */
    public interface RewardTask {
        public void rewardSuccess(int type,int count);
    }
}
