/*
 * In alter mode the form is filled from the passed AddressInfo, and the head's right button posts
 * the trimmed fields to the add or update endpoint. Prefilling and sending an id both need the
 * isAlter flag and a non-null address; with the flag set but no address, the request still goes to
 * update, only without an id. On success the screen toasts and finishes; on error it only toasts
 * the server's message and keeps the form.
 */
package com.melreto.social.main.user;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AddressInfo;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.utils.ToastTool;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds an address, or alters the one passed as "data" when "isAlter" is set. AddressListActivity
 * reloads its list when it shows again.
 */
public class AddressEditActivity extends BaseActivity {

    private EditText etReceiver;
    private EditText etMobile;
    private EditText etProvince;
    private EditText etCity;
    private EditText etArea;
    private EditText etAddress;
    private CheckBox cbDefault;
    private AddressInfo addressInfo;
    /**
     * Read once in onCreate from the intent, it picks the title, whether to prefill, and the
     * endpoint.
     */
    private boolean isAlter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        isAlter = getIntent().getBooleanExtra("isAlter", false);
        // May be null; every later use checks it together with isAlter.
        addressInfo = (AddressInfo) getIntent().getSerializableExtra("data");
        setBack();
        setHeadTitle(isAlter ? R.string.address_edit_title_alter : R.string.address_edit_title_add);
        setRightText(R.string.address_edit_save);
        etReceiver = (EditText) findViewById(R.id.et_receiver);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etProvince = (EditText) findViewById(R.id.et_province);
        etCity = (EditText) findViewById(R.id.et_city);
        etArea = (EditText) findViewById(R.id.et_area);
        etAddress = (EditText) findViewById(R.id.et_address);
        cbDefault = (CheckBox) findViewById(R.id.address_edit_default_cb);
        if (isAlter && addressInfo != null) {
            etReceiver.setText(addressInfo.getReceiver());
            etMobile.setText(addressInfo.getMobile());
            etProvince.setText(addressInfo.getProvince());
            etCity.setText(addressInfo.getCity());
            etArea.setText(addressInfo.getArea());
            etAddress.setText(addressInfo.getAddress());
            // Only an isDefault of 1 checks the box; any other value leaves it unchecked.
            cbDefault.setChecked(addressInfo.getIsDefault() == 1);
        }
    }

    @Override
    protected void onHeadRightClick() {
        // The map carries the session's uid and token plus the form. Fields go trimmed, and empty
        // ones are sent as empty strings with no check here.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
        if (isAlter && addressInfo != null) {
            map.put("id", addressInfo.getAddressId());
        }
        map.put("receiver", etReceiver.getText().toString().trim());
        map.put("mobile", etMobile.getText().toString().trim());
        map.put("province", etProvince.getText().toString().trim());
        map.put("city", etCity.getText().toString().trim());
        map.put("area", etArea.getText().toString().trim());
        map.put("address", etAddress.getText().toString().trim());
        // The checkbox goes back as the same 1/0 flag that the prefill read.
        map.put("isDefault", cbDefault.isChecked() ? 1 : 0);
        String url = isAlter ? "/app2/address/update" : "/app2/address/add";
        OkHttpManager.postAsyn(url, map, new ResultCallBack<AddressInfo>(this, 3, AddressInfo.class) {
            @Override
            protected void resultCallBack(JSONObject result) {
                ToastTool.showShort(mContext, R.string.address_edit_saved);
                // The screen closes only on success; on error the typed values stay for another
                // try.
                finish();
            }

            @Override
            protected void resultErrorCallBack(int ret, String msg) {
                ToastTool.showShort(mContext, msg);
            }
        });
    }
}
