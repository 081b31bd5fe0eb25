/*
 * Edits one free-text custom tag. The text passed in the "custom" extra prefills the field.
 * Pressing the header's right button returns the trimmed field text under the same "custom" key
 * with RESULT_OK, then closes the screen.
 */
package com.melreto.social.main.lbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;

/**
 * 自定义标签
 */
public class LbsCustomTagActivity extends BaseActivity {

    private EditText editText;
    private TextView tvLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lbs_custom_tag);

        setHeadTitle(R.string.lbs_costom_tag_title);
        setRightText(R.string.lbs_selfdom_define_right_save_title);
        editText = (EditText) findViewById(R.id.edt_lbs_custom_tag);

        String custom = getIntent().getStringExtra("custom");
        // A missing or empty extra leaves the field at its layout default.
        if(!TextUtils.isEmpty(custom)){
            editText.setText(custom);
        }
        tvLength = (TextView) findViewById(R.id.tv_current_length);
        setBack();
    }

    @Override
    protected void onHeadRightClick() {
        super.onHeadRightClick();
        Intent intent = new Intent();
        // The text is trimmed, so whitespace-only input comes back as an empty string, which the
        // launching screen treats as "no custom tag".
        intent.putExtra("custom",editText.getText().toString().trim());
        setResult(RESULT_OK,intent);
        finish();
    }
}
