/*
 * Lets the user edit a text passed in under "EDIT_THEM" and returns the trimmed result under
 * "upload_them" with RESULT_OK. On the head's right button, empty input finishes at once.
 * Otherwise the presenter checks the text and answers through onCheckKeywordSuccess or
 * onCheckKeywordFail: sensitive text shows a toast and the screen stays open, and accepted text
 * completes. Back hides the keyboard and leaves without a result.
 */
package com.melreto.social.main.user.userupload.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.ClearableEditText;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.user.userupload.ivew.IInputThemView;
import com.melreto.social.main.user.userupload.prsenter.InputThemPresenter;
import com.melreto.social.utils.ToastTool;

public class InputThemActivity extends BaseActivityEx implements IInputThemView{

    @InjectView(id = R.id.edt_keyword)
    private ClearableEditText mEdtKeyword;

    private InputThemPresenter mPresenter;
    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_them);
        // Prefills the field; a null or empty extra leaves it blank.
        mKeyword = getIntent().getStringExtra("EDIT_THEM");
        setBack();
        setHeadTitle(R.string.upload_edit_them_title);
        setRightText(R.string.lbs_btn_complete);
        if(!TextUtils.isEmpty(mKeyword)) {
            mEdtKeyword.setText(mKeyword);
        }
        // Tapping the container background hides the keyboard.
        findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftInputMethod();
            }
        });
    }

    private void closeSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested on every resume, not just on first show.
        mEdtKeyword.requestFocus();
    }

    @Override
    protected BasePresenter getPresenter() {
        if(mPresenter == null) {
            mPresenter = new InputThemPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onCheckKeywordSuccess(boolean isSensive) {
        if(isSensive) {
            ToastTool.showShort(mContext, R.string.upload_input_content_limit);
        }else {
            done();
        }
    }

    private void done() {
        EventReport.reportEvent("upload.video.plotInput.finish", null);
        closeSoftInputMethod();
        Intent intent = new Intent();
        // The result is read from the field at completion, not taken from the value sent for
        // checking.
        mKeyword = mEdtKeyword.getText().toString().trim();
        intent.putExtra("upload_them", mKeyword);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCheckKeywordFail(int errorCode, String errorMsg) {
        ToastTool.showShort(this, errorMsg);
    }

    @Override
    protected void onHeadRightClick() {
        super.onHeadRightClick();
        // Empty or whitespace-only input skips the check and returns an empty string.
        if(TextUtils.isEmpty(mEdtKeyword.getText().toString().trim())) {
            done();
        }else {
            mKeyword = mEdtKeyword.getText().toString().trim();
            // mPresenter is assigned only in getPresenter(), so that method must have run before
            // this tap.
            mPresenter.checkKeyword(mKeyword);
        }
    }

    @Override
    public void onBackPressed() {
        closeSoftInputMethod();
        // No setResult on this path, so the caller receives RESULT_CANCELED with no data.
        super.onBackPressed();
    }

}
