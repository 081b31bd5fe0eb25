/*
 * Base screen for phone-verification flows. It binds a shared header, an area-code picker and the
 * mobile and code inputs, then inflates a subclass-supplied layout into the content frame. Tapping
 * the get-code button validates the number and posts a signed verification-code request whose type
 * comes from getAuthType(); a successful reply sets hasGetCode and starts a 60-second TimeCount on
 * the button. Subclasses call verify() before their own submit. They may lock the number with
 * setInputMobile(), after which getInputMobile() returns the stored real number and the area-code
 * picker no longer opens.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.AutoType;
import com.melreto.social.main.login.RegisterSelectAreaCodeActivity;
import com.melreto.social.main.login.UserGetInfoUtil;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.TimeCount;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Title: UserBaseAuthActivity.java
 * @Package com.melreto.social.main.user
 * @Description: 绑定流程基类
 */

public abstract class UserBaseAuthActivity extends BaseMvpTempleteActivity {

    public FrameLayout mFlContent;
    public ImageView ivAuthBack;
    public TextView tvAuthTitle;
    public TextView tvTitleRight;
    public TextView tvAreaCode;
    public ImageView ivArrowDown;
    public EditText etAuthMobile;
    public EditText etAuthCode;
    public TextView tvGetCode;
    public ImageView ivDelete;
    public TextView tvAuthMobile;
    /**
     * Set only by a successful code request and never cleared here, so verify() refuses submission
     * until at least one code has been sent during this screen's life.
     */
    protected boolean hasGetCode = false;
    /**
     * Request code that matches the area-code picker's result in onActivityResult.
     */
    private final int AREA_CODE = 100;
    /**
     * Country calling code without the plus sign: it is shown as "+86" but sent unprefixed in both
     * the code request and its sign.
     */
    protected String areaCode = "86";
    private String inputCode;
    /**
     * Real number stored by setInputMobile; it is read instead of the text field once canEdit is
     * false.
     */
    private String inputMobile;
    /**
     * Cleared by setInputMobile, after which the number can no longer be typed and the area-code
     * picker no longer opens.
     */
    private boolean canEdit = true;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_base_auth;
    }

    @Override
    public void initViews() {
        hideTitle();
        mFlContent = (FrameLayout) getViewById(R.id.fl_content);
        ivAuthBack = (ImageView) getViewById(R.id.iv_auth);
        tvAuthTitle = (TextView) getViewById(R.id.title_auth);
        tvTitleRight = (TextView) getViewById(R.id.title_right_auth);
        tvAreaCode = (TextView) getViewById(R.id.tv_area_code);
        ivArrowDown = (ImageView) getViewById(R.id.img_arrow_down);
        etAuthMobile = (EditText) getViewById(R.id.et_auth_mobile);
        etAuthCode = (EditText) getViewById(R.id.et_auth_code);
        tvGetCode = (TextView) getViewById(R.id.tv_auth_get_code);
        ivDelete = (ImageView) getViewById(R.id.img_delete);
        tvAuthMobile = (TextView) getViewById(R.id.tv_auth_mobile);

        tvAreaCode.setText("+" + areaCode);

        // A value of -1 means the subclass adds no layout. Otherwise the view is inflated with
        // attachToRoot false, so it takes its layout params from the frame and is then added
        // explicitly.
        if (getAuthLayout() != -1) {
            View authView = LayoutInflater.from(mContext).inflate(getAuthLayout(), mFlContent, false);
            if (authView != null) {
                mFlContent.addView(authView);
            }
        }

    }

    @Override
    public void initEvents() {
        ivAuthBack.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        ivArrowDown.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        initAuth();
    }

    protected void setAuthTitle(String title) {
        tvAuthTitle.setText(title);
    }

    protected void setRightTitle(String rightTitle, View.OnClickListener listener) {
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(rightTitle);
        tvTitleRight.setOnClickListener(listener);
    }

    /**
     * Final, so every subclass keeps the same back, area-code and get-code handling; subclass
     * buttons need their own listeners, as setRightTitle and the bind screen's submit button use.
     */
    @Override
    public final void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_auth:
                finish();
                break;
            case R.id.tv_area_code:
                if (canEdit) {
                    startActivityForResult(new Intent(mContext, RegisterSelectAreaCodeActivity.class), AREA_CODE);
                }
                break;
            case R.id.img_arrow_down:
                if (canEdit) {
                    startActivityForResult(new Intent(mContext, RegisterSelectAreaCodeActivity.class), AREA_CODE);
                }
                break;
            case R.id.tv_auth_get_code:
                // The code is requested only when verifyLogin returns true for this context.
                if (PersonalSheetHelper.newInstance().verifyLogin(mContext)) {
                    doGetCode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and a non-null intent are checked, not resultCode; the "code"
        // extra replaces areaCode as returned.
        if (requestCode == AREA_CODE && data != null) {
            areaCode = data.getStringExtra("code");
            tvAreaCode.setText("+" + areaCode);
        }
    }

    protected int getAuthLayout() {
        return -1;
    }

    public abstract void initAuth();

    /**
     * Sent both as the request's type and inside its sign; subclasses override it per flow, for
     * example "bindMobileNew".
     */
    protected String getAuthType() {
        return "updateMobile";
    }

    protected String getInputCode() {
        return etAuthCode.getEditableText().toString();
    }

    protected String getInputMobile() {
        // When the number is locked, the hidden edit text is ignored and the real number from
        // setInputMobile is returned, so the display text in tvAuthMobile never reaches requests.
        return canEdit ? etAuthMobile.getEditableText().toString() : inputMobile;
    }

    /**
     * 设置手机输入框的值，以及手机号国家码
     *
     * @param real     真实手机号
     * @param mobile   显示的手机号
     * @param areaCode 手机号所在国家码
     */
    protected void setInputMobile(String real, String mobile, String areaCode) {
        // The text view replaces the edit text here, so the mobile shown may differ from the real
        // one sent in requests.
        this.inputMobile = real;
        this.areaCode = areaCode;
        canEdit = false;
        tvAuthMobile.setVisibility(View.VISIBLE);
        etAuthMobile.setVisibility(View.GONE);
        tvAuthMobile.setText(mobile);
        tvAreaCode.setText("+" + areaCode);
    }

    /**
     * Checks run in order: mobile present, code requested, code entered. Only the first failure
     * shows a toast, so a filled number with no code sent shows the get-code-first hint even if
     * the code field is empty.
     */
    protected boolean verify() {
        if (BasicTool.isEmpty(getInputMobile())) {
            ToastTool.showWhiteToast(this, R.string.register_mobile_empty);
            return false;
        } else if (!hasGetCode) {
            ToastTool.showWhiteToast(this, R.string.register_get_code_first_hint);
            return false;
        } else if (BasicTool.isEmpty(getInputCode())) {
            ToastTool.showWhiteToast(this, R.string.register_code_empty);
            return false;
        }
        return true;
    }

    private void doGetCode() {
        if (BasicTool.isEmpty(getInputMobile())) {
            ToastTool.showWhiteToast(this, R.string.register_mobile_empty);
        } else if (areaCode.equals("86") && !BasicTool.isCellphone(getInputMobile())) {
            ToastTool.showWhiteToast(this, R.string.login_phone_format_wrong);
        } else {
            getCode();
        }
    }

    private void getCode() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", getInputMobile());
        params.put("areaCode", areaCode);
        params.put("type", getAuthType());
        // The sign is computed from the same area code, mobile and type placed in params, so these
        // three must stay consistent with the values sent.
        params.put("sign", UserGetInfoUtil.getInstance().getVerifyCodeSign(areaCode, getInputMobile(), getAuthType()));
        OkHttpManager.postAsyn("app2/tools/get_verify_code", params, new GetCodeTask(this, 3, AutoType.class));
    }

    class GetCodeTask extends ResultCallBack {

        public GetCodeTask(Context context, int returnType, Class clazz) {
            super(context, returnType, clazz);
        }

        @Override
        protected void resultCallBack(JSONObject result) {

            ToastTool.showWhiteToast(getApplicationContext(), R.string.get_code_success_hint);
            hasGetCode = true;

            // The delete icon is hidden and both the button and the mobile field are locked while
            // the code is pending. TimeCount then receives the button and the field, with a 60,000
            // ms total and a 1,000 ms tick.
            ivDelete.setVisibility(View.GONE);
            tvGetCode.setClickable(false);
            etAuthMobile.setEnabled(false);

            TimeCount timeCount = new TimeCount(mContext, 60 * 1000, 1000, tvGetCode, etAuthMobile);
            timeCount.start();

        }

        @Override
        protected void resultErrorCallBack(int ret) {

            if (2001 == ret) { // 获取验证码频繁
                ToastTool.showWhiteToast(getApplicationContext(), R.string.get_code_too_frequent);
            } else if (4002 == ret) { // 验证码获取失败
                ToastTool.showWhiteToast(getApplicationContext(), R.string.get_code_fail);
            } else if (2999 == ret) {
                ToastTool.showWhiteToast(getApplicationContext(), R.string.get_code_has_register);
            } else {
                ToastTool.showWhiteToast(getApplicationContext(), R.string.network_error);
            }
        }
    }


}
