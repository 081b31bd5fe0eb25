/*
 * Shows a bottom sheet for rewarding a work, first asking for a reward type and then an amount. A
 * type tap sets rewardType to 1 or 2 and swaps the selection panel for the value panel with
 * matching rule text; an amount tap checks login and sends the reward request with targetType,
 * amount, workId and rewardType. Either reply dismisses the dialog and shows a toast, and on
 * success the RewardTask callback gets the type and amount. build() shows the dialog so its views
 * exist; the setters only store values, so they take effect as long as they are called before an
 * amount is tapped.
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

public class ImageRewardDialog extends AlertDialog implements View.OnClickListener{
    private Context mContext;
    private LinearLayout llRewardJinBi, llRewardJiFen;
    private TextView tvRule;
    private RelativeLayout rlRewardSelect, rlRewardValue;
    private RelativeLayout rl100, rl200, rl500, rl1000;
    /**
     * rewardType stays -1 until a type is picked; workId -1 is sent as the string "-1" if workId()
     * is never called.
     */
    private int rewardType = -1, gold,  workId = -1;
    /**
     * Defaults to 1 unless targetType() sets another value.
     */
    private int targetType = 1;
    private RewardTask task;

    public ImageRewardDialog(Context context) {
        super(context, R.style.dialog_bond);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_image_reward_dialog, null);
        rlRewardSelect = (RelativeLayout) view.findViewById(R.id.rl_reward_select);
        rlRewardValue = (RelativeLayout) view.findViewById(R.id.rl_reward_value);
        llRewardJinBi = (LinearLayout) view.findViewById(R.id.ll_jinbi_reward);
        llRewardJiFen = (LinearLayout) view.findViewById(R.id.ll_jifen_reward);
        tvRule = (TextView) view.findViewById(R.id.tv_jifen_rule);
        rl100 = (RelativeLayout) view.findViewById(R.id.rl_100);
        rl200 = (RelativeLayout) view.findViewById(R.id.rl_200);
        rl500 = (RelativeLayout) view.findViewById(R.id.rl_500);
        rl1000 = (RelativeLayout) view.findViewById(R.id.rl_1000);
        llRewardJinBi.setOnClickListener(this);
        llRewardJiFen.setOnClickListener(this);
        rl100.setOnClickListener(this);
        rl200.setOnClickListener(this);
        rl500.setOnClickListener(this);
        rl1000.setOnClickListener(this);
        tvRule.setOnClickListener(this);

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A fixed 150 dp height converted to pixels, full width and bottom gravity anchor the
        // sheet to the bottom of the screen.
        params.height = DensityUtils.dp2px(BaseApplication.m_appContext, 150f);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.Animation);
        setContentView(view);
    }

    private void handleSystem(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions |= 0x00001000;
                } else {
                    uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_jinbi_reward:
                rewardType = 1;
                showValue();
                break;
            case R.id.ll_jifen_reward:
                rewardType = 2;
                showValue();
                break;
            case R.id.rl_100:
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
            // The dialog is dismissed before the web page opens; rewardType 1 opens the
            // TYPE_VIRTUAL_CURRENCY page and any other value, including -1 when no type was
            // picked, opens the TYPE_INTEGRATION page.
            case R.id.tv_jifen_rule:
                dismiss();
                if(rewardType == 1){
                    //如何获得金币
                    BaseH5Activity.startWeb(mContext, H5Util.TYPE_VIRTUAL_CURRENCY);
                }else {
                    //如何获得积分
                    BaseH5Activity.startWeb(mContext, H5Util.TYPE_INTEGRATION);
                }
                break;
        }
    }

    /**
     * 点击数字， 赞赏
     * @param gold
     */
    private void commitReward(int gold){
        // Passes the amount straight through; each value tile maps to one fixed amount in onClick.
        reward(gold);
    }

    //显示详细内容
    private void showValue(){
        // Guard for an unpicked type; the two panels are swapped only after a type is chosen.
        if (rewardType == -1) return;
        tvRule.setText(rewardType == 1 ? mContext.getString(R.string.image_jinbi_rule_tip) : mContext.getString(R.string.image_jifen_rule_tip));
        rlRewardSelect.setVisibility(View.GONE);
        rlRewardValue.setVisibility(View.VISIBLE);
    }

    /**
     * 赞赏 gold 个  目标 id
     * @param gold
     */
    private void reward(final int gold){
        // Without login no request is made; the login screen is opened instead and the dialog
        // stays open.
        if(!verifyLogin()) return;
        // workId is sent as text, e.g. 42 becomes "42"; rewardType is whatever was picked, 1 or 2.
        ImageDataManager.newInstance().imageReward(targetType, gold, String.valueOf(workId), rewardType, new PostUI<ImageRewardResultInfo>() {
            @Override
            public void onSucceed(HttpResponseData<ImageRewardResultInfo> data) {
                dismiss();
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.image_reward_success_tip));
                // gold here is the tapped amount, so a tap on the rl_100 tile reports 10 to the
                // callback together with the chosen type.
                if(null != task) task.rewardSuccess(rewardType, gold);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // A failure also closes the dialog, so a retry needs a new dialog; the server's
                // message is shown as it arrives.
                dismiss();
                ToastTool.showShort(BaseApplication.m_appContext, errorMsg);
            }
        });
    }

    // 验证 是否 登陆
    private boolean verifyLogin(){
        // Reads the shared login flag at the moment of the tap.
        boolean isLogin = BaseMainApp.getInstance().isLogin;
        if(!isLogin){
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }
        return isLogin;
    }

    /**
     * 目标 id
     * @param workId
     * @return
     */
    public ImageRewardDialog workId(int workId){
        this.workId = workId;
        return this;
    }

    /**
     *
     * @param targetType 目标类型
     * @return
     */
    public ImageRewardDialog targetType(int targetType){
        this.targetType = targetType;
        return this;
    }

    /**
     * 赞赏成功回调
     * @param task
     * @return
     */
    public ImageRewardDialog callBack(RewardTask task){
        this.task = task;
        return this;
    }

    //创建 dialog
    public static ImageRewardDialog build(Context context){
        ImageRewardDialog builder = new ImageRewardDialog(context);
        // show() runs onCreate before returning, so the views are ready when the caller chains the
        // setters.
        builder.show();
        return builder;
    }


    /**
     * 赞赏 result
     */
    public interface RewardTask{
        /**
         * 赞赏 成功
         * @param rewardType 赞赏类型
         * @param gold  赞赏 个数
         */
        void rewardSuccess(int rewardType, int gold);
    }

}
