/*
 * Binds a mobile number to the account whose unionid arrives in the launching intent. The user can
 * change the area code through RegisterSelectAreaCodeActivity, whose result updates areaCode. Next
 * the user requests an SMS code and then submits the code. Both requests go through httpPost,
 * which tags its GetCodeTask callback with the same flag (1 = code, 2 = bind). Submitting is
 * blocked until a code request has succeeded. A successful bind stores uid and token in
 * BaseMainApp and finishes with result 2.
 */
package com.melreto.social.main.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.TimeCount;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登陆后注册
 */
public class ThirdRegisterNewActivity extends BaseActivity implements View.OnClickListener {

    private EditText etMobile;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvProtocol;
    private CheckBox checkBox;
    private Button btnSubmit;
    private ImageView imgDelete;
    private String inputMobile;
    private String inputCode;
    private TextView tvAreaCode;
    /**
     * Sent without a plus sign and shown with one. While it is "86", doGetCode also checks the
     * number's format.
     */
    private String areaCode = "86";
    /**
     * Set only by a successful code request, so handleRegister refuses to bind before a code has
     * been sent.
     */
    private boolean hasGetCode = false;
    private String unionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_third_register_new);
        // Read before the views are set up; it is sent as-is in the bind request.
        unionid = getIntent().getStringExtra("unionid");
        initView();

    }

    private void initView() {
        setBack();
        tvAreaCode = (TextView)findViewById(R.id.tv_area_code);
        etMobile = (EditText) findViewById(R.id.et_register_mobile);
        etCode = (EditText) findViewById(R.id.et_register_code);
        tvGetCode = (TextView) findViewById(R.id.tv_register_get_code);
        btnSubmit = (Button) findViewById(R.id.tv_register_submit);
        tvAreaCode.setText("+"+areaCode);
        tvProtocol = (TextView) findViewById(R.id.tv_register_protocol);
        checkBox = (CheckBox) findViewById(R.id.cb_register_read_protocol);
        btnSubmit.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        // The arrow and the area-code text both open the same picker with request code 100.
        findViewById(R.id.img_arrow_down).setOnClickListener(this);
        initDeleteImage();
    }

    private void initDeleteImage() {
        imgDelete = (ImageView) findViewById(R.id.img_delete);
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the number field has text.
                imgDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the clear icon; gaining focus shows it again only if
                // the field has text.
                if (!hasFocus) {
                    imgDelete.setVisibility(View.GONE);
                } else {
                    imgDelete.setVisibility(BasicTool.isEmpty(etMobile.getText().toString()) ? View.GONE : View.VISIBLE);
                }
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMobile.setText("");
            }
        });

    }

    /**
     * Sends one of two POSTs, depending on flag; other values send nothing. Both read inputMobile,
     * and the bind also reads inputCode. doGetCode and handleRegister fill these fields right
     * before they call here.
     */
    private void httpPost(int flag){
        String relativeUrl="";
        if(flag == 1){
            relativeUrl="app2/tools/get_verify_code";
            Map<String,Object> params=new HashMap<>();
            params.put("mobile",inputMobile);
            params.put("areaCode",areaCode);
            params.put("type","bindMobile");
            // The sign is built from the same areaCode, mobile and type values that go in the
            // params, so those values and the sign must stay in step.
            params.put("sign",UserGetInfoUtil.getInstance().getVerifyCodeSign(areaCode,inputMobile,"bindMobile"));
            OkHttpManager.postAsyn(relativeUrl, params, new GetCodeTask(flag, this, 3, AutoType.class));

        }else if(flag == 2){
            relativeUrl="app2/user/bind_mobile";

            Map<String,Object> params=new HashMap<>();
            params.put("mobile",inputMobile);
            params.put("unionid",unionid);
            params.put("code",inputCode);
            params.put("areaCode", areaCode);

            OkHttpManager.postAsyn(relativeUrl, params, new GetCodeTask(flag, this, 3, AutoType.class));

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area_code:
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(new Intent(mContext,RegisterSelectAreaCodeActivity.class), 100);
                break;
            case R.id.img_arrow_down:
                startActivityForResult(new Intent(mContext,RegisterSelectAreaCodeActivity.class), 100);
                break;
            case R.id.tv_register_get_code:
                doGetCode();
                break;
            case R.id.tv_register_submit:
                handleRegister();
                break;
            case R.id.tv_register_protocol:
                BaseH5Activity.startWeb(ThirdRegisterNewActivity.this, H5Util.TYPE_RULE);
                break;
            default:
                break;
        }
    }

    /**
     * Trims the number and rejects an empty one. The cellphone format check applies only to area
     * code 86; numbers for other area codes only need to be non-empty.
     */
    private void doGetCode() {
        inputMobile = etMobile.getText().toString().trim();
        if (BasicTool.isEmpty(inputMobile)) {
            ToastTool.showWhiteToast(this, R.string.register_mobile_empty);
        } else if(areaCode.equals("86") && !BasicTool.isCellphone(inputMobile)){
            ToastTool.showWhiteToast(ThirdRegisterNewActivity.this,R.string.login_phone_format_wrong);
        }else {
            httpPost(1);

        }
    }

    /**
     * The checks run in order, and the first one that fails shows its toast: number empty, no code
     * requested yet, code empty, agreement not ticked. The code is not trimmed, unlike the number.
     */
    private void handleRegister() {
        inputMobile = etMobile.getText().toString().trim();
        inputCode = etCode.getText().toString();

        if (BasicTool.isEmpty(inputMobile)) {
            ToastTool.showWhiteToast(this, R.string.register_mobile_empty);
        } else if(!hasGetCode){
            ToastTool.showWhiteToast(this,R.string.register_get_code_first_hint);

        } else if (BasicTool.isEmpty(inputCode)) {
            ToastTool.showWhiteToast(this, R.string.register_code_empty);
        } else if(!checkBox.isChecked()){
            ToastTool.showWhiteToast(ThirdRegisterNewActivity.this, R.string.register_read_protocol_first);
        }else {
            httpPost(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the picker gives no data, so areaCode keeps its previous value.
        if (requestCode == 100 && data != null) {
            areaCode = data.getStringExtra("code");
            tvAreaCode.setText("+" + areaCode);
        }
    }

    /**
     * One callback class serves both requests, and flag selects the success and error handling.
     */
    class GetCodeTask extends ResultCallBack {

        int flag=1;
        public GetCodeTask(int flag,Context context, int returnType, Class clazz){
            super(context,returnType,clazz);
            this.flag=flag;
        }
        @Override
        protected void resultCallBack(JSONObject result) {
            // After a code is sent, the number field and get-code button are locked, so the number
            // bound later is the one the code went to. A 60 000 ms countdown with 1 000 ms ticks
            // then starts; it is given both views.
            if(flag == 1){
                ToastTool.showWhiteToast(getApplicationContext(), R.string.get_code_success_hint);
                hasGetCode = true;
                tvGetCode.setClickable(false);
                etMobile.setEnabled(false);
                imgDelete.setVisibility(View.GONE);

                TimeCount timeCount = new TimeCount(ThirdRegisterNewActivity.this, 60 * 1000L, 1000L,tvGetCode,etMobile);
                timeCount.start();

            }else if(flag == 2){
                // A JSONException is only printed; the activity still sets result 2 and finishes.
                try {
                    BaseMainApp.getInstance().uid=result.getString("uid");
                    BaseMainApp.getInstance().token=result.getString("token");
                    PersonalSheetHelper.newInstance().fillUserId(true, BaseMainApp.getInstance().uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setResult(2);
                finish();
            }

        }

        @Override
        protected void resultErrorCallBack(int ret) {
            // The same ret value means different things for the two requests; for example, 2001
            // means "too frequent" for a code request and "wrong code" for a bind. Any code not
            // listed shows the network error text.
            if(flag == 1){
                if(2001==ret){
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.get_code_too_frequent);
                }else if(4002==ret){
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.get_code_fail);
                }else if(2999==ret){
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.get_code_has_register);
                }else{
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.network_error);
                }
            }else if(flag == 2){
                if(2001==ret){
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.bind_code_error);
                }else if(2002==ret){
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.auth_info_error);
                }else if(2003==ret){
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.bind_fail);
                }else if(2004==ret){
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.user_info_input_error);
                }else if(2005==ret){
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.register_user_fail);
                }else if(2006==ret){
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.has_binded_mobil);
                }else if(2007==ret){
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.bind_fail);
                }else{
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.network_error);
                }
            }
        }
    }


}
