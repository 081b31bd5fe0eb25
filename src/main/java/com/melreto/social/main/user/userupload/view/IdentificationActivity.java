/*
 * Shows the user's real-name verification status as the button label. Only when the status is 0
 * does a tap open the authentication screen and close this one. The presenter is created lazily on
 * first request.
 */
package com.melreto.social.main.user.userupload.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.user.UserRealNameAuthenActivity;
import com.melreto.social.main.user.userupload.prsenter.IdentificationPresenter;

public class IdentificationActivity extends BaseActivityEx {

    private TextView tvExplain;
    private Button btnStatus;
    private IdentificationPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);
        setBack();
        setHeadTitle(R.string.upload_attestation);
        tvExplain = (TextView)findViewById(R.id.upload_explain_txt);
        btnStatus = (Button)findViewById(R.id.upload_video_btn);
        // userInfo must be non-null here. Statuses 0, 1 and 3 each set their own label; any other
        // value keeps the label from the layout.
        int status = BaseMainApp.getInstance().userInfo.getStatus();
        if(status == 0){
            btnStatus.setText(R.string.upload_attestation);
        }else if(status == 1){
            btnStatus.setText(R.string.real_name_verify_tip);
        }else if(status == 3){
            btnStatus.setText(R.string.real_name_veryfy_not);
        }
        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the status at tap time, so a status changed after onCreate decides
                // whether the tap opens the authentication screen.
                int status = BaseMainApp.getInstance().userInfo.getStatus();
                if (status == 0) {
                    startActivity(new Intent(IdentificationActivity.this, UserRealNameAuthenActivity.class));
                    finish();
                }
            }
        });

    }

    @Override
    protected BasePresenter getPresenter() {
        // Created once, so repeated calls return the same presenter.
        if(mPresenter == null){
            mPresenter = new IdentificationPresenter();
        }
        return mPresenter;
    }
}
