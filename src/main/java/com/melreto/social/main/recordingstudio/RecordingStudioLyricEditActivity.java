/*
 * Edits a lyric text with marked ranges and returns the edited result to the screen that opened
 * it. onCreate reads the oval string, the range list and a color-switch flag from the launching
 * Intent's extras and loads them into a LyricSignEditText. The white and red buttons switch the
 * edit text's mention mode off or on. The close button packs the ranges, the oval string and an
 * HTML version of the lyric into a result Intent under the same keys and finishes.
 */
package com.melreto.social.main.recordingstudio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.main.recordingstudio.model.bean.LyricSignRangeInfo;
import com.melreto.social.main.recordingstudio.weight.LyricSignEditText;

import java.util.ArrayList;

/**
 * 录音棚 --- 歌词编辑类
 */
public class RecordingStudioLyricEditActivity extends BaseActivity implements View.OnClickListener {

    private final int LYRIC_REQUEST_CODE = 102;
    private final int LYRIC_RESULT_CODE = 103;

    private ImageView mWhiteImg;
    private ImageView mRedImg;
    private LyricSignEditText mLyricSignEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_studio_lyric_edit);
        /**
         * 获取传入的Intent对象中的数据
          */
        Bundle bundle = getIntent().getExtras();
        // The launching Intent must carry extras, and the "LyricSignRangeInfo" entry is cast to a
        // list of LyricSignRangeInfo.
        ArrayList<LyricSignRangeInfo> rangeInfos = (ArrayList<LyricSignRangeInfo>) bundle.getSerializable("LyricSignRangeInfo");
        String mOvalStr = bundle.getString("mOvalStr");
        String mLyricStr = bundle.getString("mLyricStr");
        // Defaults to true, so the color buttons stay visible unless the caller passes false.
        boolean isCanChangeColor = bundle.getBoolean("isCanChangeColor",true);
        /**
         * 初始化View控件
         */
        mLyricSignEditText = (LyricSignEditText) findViewById(R.id.recording_studio_lyric_edit);
        // The stored ranges are only applied together with a non-empty oval string; with an empty
        // one the edit text keeps its own initial state.
        if(!TextUtils.isEmpty(mOvalStr)){
            mLyricSignEditText.setTextAndData(mOvalStr,rangeInfos);
        }

        mWhiteImg = (ImageView) findViewById(R.id.recording_studio_lyric_color_white_img);
        mRedImg = (ImageView) findViewById(R.id.recording_studio_lyric_color_red_img);
        mWhiteImg.setOnClickListener(this);
        mRedImg.setOnClickListener(this);
        findViewById(R.id.recording_studio_lyric_close_img).setOnClickListener(this);
        // Hiding both buttons leaves mention mode at the edit text's default, since only the
        // clicks change it.
        if(!isCanChangeColor){
            mWhiteImg.setVisibility(View.GONE);
            mRedImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Highlights the white button, resets the red one and turns mention mode off; the red
            // case is the mirror image.
            case R.id.recording_studio_lyric_color_white_img: // 设置关闭@模式
                mWhiteImg.setImageResource(R.mipmap.btn_oval_1_hl);
                mRedImg.setImageResource(R.mipmap.btn_oval_2_nor);
                mLyricSignEditText.setOpenMentionMode(false);
                break;
            case R.id.recording_studio_lyric_color_red_img: // 设置打开@模式
                mWhiteImg.setImageResource(R.mipmap.btn_oval_1_nor);
                mRedImg.setImageResource(R.mipmap.btn_oval_2_hl);
                mLyricSignEditText.setOpenMentionMode(true);
                break;
            case R.id.recording_studio_lyric_close_img: // 返回编辑后的歌词数据
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Output keys match the input keys, but "mLyricStr" now holds the HTML built by
                // createHtmlString.
                bundle.putSerializable("LyricSignRangeInfo",this.mLyricSignEditText.getRangeArrayList());
                bundle.putString("mOvalStr",this.mLyricSignEditText.getOvalString());
                bundle.putString("mLyricStr",this.mLyricSignEditText.createHtmlString());
                intent.putExtras(bundle);
                // Returns result code 103 instead of RESULT_OK, so the caller has to check for
                // that value.
                setResult(LYRIC_RESULT_CODE, intent);
                finish();
                break;
        }
    }
}
