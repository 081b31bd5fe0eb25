/*
 * Collects a mobile number to bind to the account identified by the "unionid" extra. The next
 * button validates the number and the protocol checkbox, then opens BindPhoneGetCodeActivity with
 * request code 2, passing the number and unionid on. The result of that screen decides whether
 * this one finishes and what it reports back.
 */
package com.melreto.social.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ToastTool;

/**
 * 登录绑定手机号
 */
public class BindMobileActivity extends BaseActivity implements TextWatcher {
    private EditText etMobile;
    private TextView tvNext, tvProtocol;
    private CheckBox cBoxProtocol;

    private String unionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        // unionid is only passed through to the next screen; it is null when the extra is absent.
        unionid = getIntent().getStringExtra("unionid");
        initView();
    }


    private void initView() {
        setBack();
        setHeadTitle(R.string.bind_phone_title);

        etMobile = (EditText) findViewById(R.id.et_mobile);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        cBoxProtocol = (CheckBox) findViewById(R.id.cbox_protocol);

        etMobile.addTextChangedListener(this);

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = etMobile.getText().toString();
                // Checks run in order: empty field, phone format, then protocol ticked. The first
                // failure shows its toast and stops.
                if (BasicTool.isEmpty(mobile)) {
                    ToastTool.showWhiteToast(BindMobileActivity.this, R.string.register_phone_null);
                    return;
                }
                if (!BasicTool.isCellphone(mobile)) {
                    ToastTool.showWhiteToast(BindMobileActivity.this, R.string.login_phone_format_wrong);
                    return;
                }
                if (!cBoxProtocol.isChecked()) {
                    ToastTool.showWhiteToast(BindMobileActivity.this, R.string.register_read_protocol_first);
                    return;
                }
                Intent intent = new Intent(BindMobileActivity.this, BindPhoneGetCodeActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("unionid", unionid);
                startActivityForResult(intent, 2);

            }
        });

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent protocol = new Intent(BindMobileActivity.this, ProtocalActivity.class);
                // Opens the rules web page through BaseH5Activity.startWeb with H5Util.TYPE_RULE.
                BaseH5Activity.startWeb(mContext, H5Util.TYPE_RULE);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Next is enabled only once the field holds at least 11 characters, so 10 digits keep it
        // disabled. Full validation still happens on click.
        if (etMobile.getText().toString().length() < 11) {
            tvNext.setEnabled(false);
        } else {
            tvNext.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 from the code screen is passed back as result 2 before finishing. Result 3
        // finishes without setting a result, and any other result keeps this screen open.
        if (requestCode == 2 && resultCode == 2) {
            setResult(2);
            finish();
        } else if (requestCode == 2 && resultCode == 3) {
            finish();
        }
    }
}
