/*
 * Shows a lyric passed as HTML in the "mLyricStr" extra. Tapping the use button returns that same
 * string to the caller under result code 103 and closes the screen. An empty or missing lyric
 * closes the screen immediately.
 */
package com.melreto.social.main.recordingstudio.demostudio;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;

public class RecordingDemoStudioLyricDetailsActivity extends BaseActivityEx implements View.OnClickListener {
    private String mLyricStr;

    /**
     * 歌词请求/结果码
     */
    private final int LYRIC_REQUEST_CODE = 102;
    /**
     * The value returned with the lyric. The demo studio screen accepts lyric results only under
     * this code.
     */
    private final int LYRIC_RESULT_CODE = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_demo_studio_lyric_details);

        mLyricStr = getIntent().getStringExtra("mLyricStr");
        // Closes before any listener is set when the extra is null or empty.
        if (TextUtils.isEmpty(mLyricStr)) {
            finish();
        } else {
            findViewById(R.id.recording_demo_studio_lyric_details_back_btn).setOnClickListener(this);
            findViewById(R.id.recording_demo_studio_lyric_details_use_btn).setOnClickListener(this);
            ((TextView) findViewById(R.id.recording_demo_studio_lyric_details_use_txt)).setText(Html.fromHtml(mLyricStr));
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recording_demo_studio_lyric_details_back_btn:
                onBackPressed();
                break;
            case R.id.recording_demo_studio_lyric_details_use_btn:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Uses the same key the lyric was read from, so the caller reads it back as
                // "mLyricStr".
                bundle.putString("mLyricStr", mLyricStr);
                intent.putExtras(bundle);
                setResult(LYRIC_RESULT_CODE, intent);
                finish();
                break;
        }
    }
}
