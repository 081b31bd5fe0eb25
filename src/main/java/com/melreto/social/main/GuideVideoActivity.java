/*
 * Plays the bundled raw guide_video full-screen while a 12-second CountDownTimer counts down on
 * tv_cancel_video. Video completion, timer expiry and a tap on that text each store GUIDE_LOAD_KEY
 * as true, open MainActivity and finish. clear() cancels the timer and stops playback so a later
 * path does not fire again. uri is set in initEvents and read by setVideoURI in initDatas, so
 * initEvents must run first.
 */
package com.melreto.social.main;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.GuideVideoView;
import com.melreto.social.utils.CacheUtil;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.ScreenUtil;
import com.melreto.social.utils.WeakHandler;

/**
 * 视频引导页
 */
public class GuideVideoActivity extends BaseMvpTempleteActivity {
    public static final String GUIDE_LOAD_KEY = "GUIDE_LOAD_KEY";
    @InjectView(id = R.id.guide_video)
    private GuideVideoView mVideoView;
    @InjectView(id = R.id.tv_cancel_video)
    private TextView tvCancelVideo;
    /**
     * This is the countdown length in milliseconds: 12000 / 1000 gives the 12 seconds shown in the
     * first label.
     */
    private final int totalCount = 12000;
    private CountDownTimer mTimer;
    private WeakHandler mHanler;
    private Uri uri;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_guide_video_page;
    }

    @Override
    public void initViews() {
        hideTitle();
    }

    @Override
    public void initEvents() {
        uri = getUri();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                DebugTool.warn("duration", "duration:---->" + mp.getDuration());
                mp.start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                clear();
                CacheUtil.putBoolean(BaseApplication.m_appContext, GUIDE_LOAD_KEY, true);
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        });
        tvCancelVideo.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        // Before the first tick the label reads 12; the format string takes one integer of
        // seconds.
        tvCancelVideo.setText(String.format(getString(R.string.guide_video_count_format), totalCount / 1000));
        // Sizes the surface buffer to the full screen width and height.
        mVideoView.getHolder().setFixedSize(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        mVideoView.start();
        count();
    }

    private void count() {
        mHanler = new WeakHandler();
        // Ticks every 1000 ms across 12000 ms. The cast truncates, so millisUntilFinished 11950
        // shows 11.
        mTimer = new CountDownTimer(totalCount, 1000) {

            @Override
            public void onTick(final long millisUntilFinished) {
                mHanler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvCancelVideo.setText(String.format(getString(R.string.guide_video_count_format), (int) (millisUntilFinished / 1000)));
                    }
                });
            }

            @Override
            public void onFinish() {
                CacheUtil.putBoolean(BaseApplication.m_appContext, GUIDE_LOAD_KEY, true);
                tvCancelVideo.setText(String.format(getString(R.string.guide_video_count_format), 0));
                mVideoView.pause();
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        };
        mTimer.start();
    }

    @Override
    public void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_video:
                clear();
                CacheUtil.putBoolean(BaseApplication.m_appContext, GUIDE_LOAD_KEY, true);
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                break;
        }
    }

    private Uri getUri() {
        return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.guide_video);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();

    }

    /**
     * Safe to repeat because mTimer is nulled after cancel and playback is stopped only while
     * isPlaying. That lets onCompletion, the cancel tap and onDestroy all call it. Cancelling the
     * timer keeps onFinish from starting MainActivity a second time after another exit.
     */
    private void clear() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so "audio" (AUDIO_SERVICE) lookups come from the application
        // context. Every other service still resolves through the wrapped context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if ("audio".equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }
}
