/*
 * Runs a vocal demo recording over a background track. onCreate takes the track path from the
 * "mBGMPath" extra, or from the hot-search bean when one is passed, and stores it in a draft bean
 * that is also registered with TidalPatRecordManager. initView then asks the presenter to load the
 * accompaniment data and the track duration. Presenter callbacks update the time label, the
 * waveform view and the draft, and mCurrentTime is the shared position passed back into every
 * changeRecord call. A stop after more than five seconds opens the upload screen, and results from
 * that screen and the lyric selector drive lyric updates, reset, or delete-and-exit.
 */
package com.melreto.social.main.recordingstudio.demostudio;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.recordingstudio.demostudio.impl.RecordingDemoStudioViewImpl;
import com.melreto.social.main.recordingstudio.demostudio.model.bean.RecordingDemoBean;
import com.melreto.social.main.recordingstudio.demostudio.presenter.RecordingDemoStudioPresenter;
import com.melreto.social.main.recordingstudio.model.bean.LyricSignRangeInfo;
import com.melreto.social.main.recordingstudio.weight.RealTimeFrequencyView;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;

/**
 * 描述：录音小样界面
 */
public class RecordingDemoStudioActivity extends BaseActivityEx implements View.OnClickListener,RecordingDemoStudioViewImpl {
    /**
     * Created lazily in getPresenter. Record toggling, reset, pause and release all go through it.
     */
    private RecordingDemoStudioPresenter mPresenter;

    private TextView mLyricTxt;
    private ImageView mRecordImg;
    private View mRecordRedView;
    private TextView mRecordTimeTxt;
    private RealTimeFrequencyView mRealTimeFrequencyView;
    private View mLoadingView;

    /**
     * Filled from the intent in onCreate, then by the presenter callbacks (duration, decoded track
     * path, audio track path) and by lyric results. The same instance is handed to
     * TidalPatRecordManager.
     */
    private RecordingDemoBean mRecordingDemoBean;//当前的草稿内容
    private SearchMusicResultBean mSearchMusicResultBean;//热搜背景音乐

    /**
     * Lyric selection state. It is sent to the selector screen and replaced from its result in
     * onActivityResult.
     */
    private ArrayList<LyricSignRangeInfo> mLyricSignRangeInfos;
    private String mLyricStr;//当前使用的歌词
    private String mOvalStr;
    private String mBGMPath;//背景音乐
    /**
     * True only between onStop and onStart, and only when recording was active at onStop.
     * onStopRecord checks it so that a pause caused by hiding the screen skips the next-step
     * logic.
     */
    private boolean isWindowGoneRecord;//暂停录音
    /**
     * Elapsed recording time, set by onRecordingTime and onStopRecord and zeroed by
     * onResetDataFinish. A non-zero value is what onBackPressed treats as existing content.
     */
    private long mCurrentTime;//当前时间

    /**
     * 歌词请求/结果码
     */
    private final int LYRIC_REQUEST_CODE = 102;
    /**
     * onActivityResult ignores a lyric result unless it carries this exact code and non-null data.
     */
    private final int LYRIC_RESULT_CODE = 103;

    /**
     * 退出请求/结果码
     */
    private final int EXIT_REQUEST_CODE = 202;
    /**
     * The upload screen must return this code with an "ExitStatus" extra for onActivityResult to
     * act on it.
     */
    private final int EXIT_RESULT_CODE = 203;

    /**
     * 结束录制最小时长
     */
    private final long RECORD_MIN_TIME = 5 * 1000;

    /**
     * 录制增加时长
     */
    private final long RECORD_ADD_TIME = 15 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_demo_studio);
        // Creates the draft before any intent data is copied into it.
        if (mRecordingDemoBean == null) {
            mRecordingDemoBean = new RecordingDemoBean();
        }
        //关闭音乐播放
        if (MusicPlayManager.getInstance().isPlaying()) {
            // Stops shared music playback so it does not play during the recording.
            MusicPlayManager.getInstance().pausePlay();
        }

        //背景音乐
        mBGMPath = getIntent().getStringExtra("mBGMPath");
        mSearchMusicResultBean = (SearchMusicResultBean) getIntent().getSerializableExtra("mSearchMusicResultBean");

        //如果是热搜音乐
        if (mSearchMusicResultBean != null) {
            // A hot-search bean overrides any "mBGMPath" extra, and its id and cover are kept on
            // the draft.
            mBGMPath = mSearchMusicResultBean.getUrl();
            mRecordingDemoBean.setMusicId(mSearchMusicResultBean.getMusicId());
            mRecordingDemoBean.setMusicCover(mSearchMusicResultBean.getCover());
        }

        mRecordingDemoBean.setBGMPath(mBGMPath);
        mRecordingDemoBean.setCreateTime(System.currentTimeMillis());
        // Registered before the empty-path check, so the manager holds this draft even when the
        // screen finishes straight away.
        TidalPatRecordManager.getInstance().setRecordingDemoBean(mRecordingDemoBean);

        //如果背景音乐地址为空,则退出
        if (TextUtils.isEmpty(mBGMPath)) {
            ToastTool.showShort(this, R.string.home_data_error);
            // initView is skipped, so the views and loaders are never set up.
            finish();
        } else {
            initView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // changeRecord toggles between recording and paused, so calling it here while recording
        // pauses it. The flag remembers that onStart should toggle it back.
        isWindowGoneRecord = mPresenter.isRecording();
        //界面暂停后,暂停录音
        if (isWindowGoneRecord) {
            mPresenter.changeRecord(mCurrentTime);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //界面开始后,继续录音
        if (isWindowGoneRecord) {
            isWindowGoneRecord = false;
            // The flag is cleared first, so a later user stop runs the normal next-step flow in
            // onStopRecord.
            mPresenter.changeRecord(mCurrentTime);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder before the base class tears down the activity.
        mPresenter.releaseRecord();
        super.onDestroy();
    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new RecordingDemoStudioPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recording_demo_studio_back_btn:
                onBackPressed();
                break;
            case R.id.recording_demo_studio_lyric_btn:
                // The lyric cannot be changed while a recording is running.
                if (mPresenter.isRecording()) {
                    ToastTool.showShort(getContext(), R.string.recording_studio_recording_hint);
                    return;
                }
                // Passes the current selection so the selector can show it. The result comes back
                // under LYRIC_REQUEST_CODE.
                Intent intent = new Intent(this, RecordingDemoStudioLyricSelectorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LyricSignRangeInfo", mLyricSignRangeInfos);
                bundle.putString("mOvalStr", mOvalStr);
                bundle.putString("mLyricStr", mLyricStr);
                intent.putExtras(bundle);
                startActivityForResult(intent, LYRIC_REQUEST_CODE);
                break;
            case R.id.recording_demo_audio_record_img:
                //防止快速重复点击
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[mHits.length - 1] - mHits[0] < 500) {
                    return;
                }

                //未开启麦克风权限
                if (isNotAudioPermission) {
                    ToastTool.showShort(AppUtil.getApplicationContext(), R.string.tidal_pat_record_check_audio_permission);
                    return;
                }
                //开始/暂停录音
                mPresenter.changeRecord(mCurrentTime);


                break;
        }
    }

    @Override
    public void onBackPressed() {
        //已有录音内容
        if (mCurrentTime != 0) {
            //删除当前录制内容并退出,还是重新录制
            CommonSelectDialog.show(this, -1, new CommonSelectDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    switch (position) {
                        case 0:
                            // Position 0 deletes the draft and exits. Position 1 resets, and
                            // onResetDataFinish then starts recording again from zero.
                            deleteContentExit();
                            break;
                        case 1:
                            mPresenter.resetRecord();
                            break;
                    }
                }
            }, getString(R.string.tidal_pat_record_delete_video_out), getString(R.string.rap_specialist_record_reset_recording));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 删除当前录制内容并退出
     */
    public void deleteContentExit() {
        // Pauses playback and recording, detaches the draft from the manager, deletes its draft
        // content, then closes the screen.
        mPresenter.pauseAllStatus();
        TidalPatRecordManager.getInstance().setRecordingDemoBean(null);
        TidalPatRecordManager.getInstance().deleteRecordDraft(mRecordingDemoBean, true, null);
        finish();
    }

    @Override
    public void onWiredHeadsetOn(boolean isWiredHeadsetOn) {
        // The hint slides in when no wired headset is connected and slides out when one is.
        showHeadsetAnimator(!isWiredHeadsetOn);
    }

    @Override
    public void onLoadMusicDurationFinish(long duration) {
        // Stored on the draft; onStopRecord uses it as the upper limit for the record duration.
        // The label starts at zero over the total.
        mRecordingDemoBean.setDuration(duration);
        mRecordTimeTxt.setText(getString(R.string.recording_studio_recording,
                DateUtil.getHourStringDateFromShort(0) + "/" + DateUtil.getHourStringDateFromShort(mRecordingDemoBean.getDuration())));
    }

    @Override
    public void onLoadMusicDurationError(String errorMsg) {
        //如果背景音乐地址为空,则退出
        if (TextUtils.isEmpty(mBGMPath)) {
            ToastTool.showShort(this, R.string.home_data_error);
            finish();
        } else {
            // Shows the presenter's message and keeps the screen open.
            ToastTool.showShort(this, errorMsg);
        }
    }

    @Override
    public void onLoadAccompanyDataFinish(String outputPath) {
        // Once the accompaniment is ready, the headset check runs, which leads to
        // onWiredHeadsetOn. The decoded output path is kept on the draft.
        mPresenter.checkHeadset();
        mRecordingDemoBean.setBGMLoadPath(outputPath);
    }

    @Override
    public void onLoadAccompanyDataError(String errorMsg) {
        ToastTool.showShort(this, errorMsg);
    }

    @Override
    public void onStartRecord(String audioTrackPath, long startTime) {
        // Switches to the recording icon and shows the red indicator. The track path is saved on
        // the draft.
        mRecordImg.setImageResource(R.mipmap.btn_horn_hl_nor);
        mRecordRedView.setVisibility(View.VISIBLE);
        mRecordingDemoBean.setAudioTrackPath(audioTrackPath);
    }

    @Override
    public void onStopRecord(long time) {
        // Keeps the final time, clears the waveform and pauses every presenter status before
        // deciding what to do next.
        mCurrentTime = time;
        mRecordImg.setImageResource(R.mipmap.btn_horn_nor);
        mRecordRedView.setVisibility(View.GONE);
        mRealTimeFrequencyView.releaseData();
        mPresenter.pauseAllStatus();

        //界面隐藏导致的暂停,不做处理
        if (isWindowGoneRecord) {
            return;
        }

        //录制超过最小时长,直接跳转下一步
        if (mCurrentTime > RECORD_MIN_TIME) {
            //结束时间 = 录制时长 + 增加时长
            if (mCurrentTime + RECORD_ADD_TIME > mRecordingDemoBean.getDuration()) {
                mRecordingDemoBean.setRecordDuration(mRecordingDemoBean.getDuration());
            } else {
                mRecordingDemoBean.setRecordDuration(mCurrentTime + RECORD_ADD_TIME);
            }

            // The upload screen answers through EXIT_REQUEST_CODE and is handled in
            // onActivityResult.
            Intent finishIntent = new Intent(this, RecordingDemoStudioUploadActivity.class);
            startActivityForResult(finishIntent, EXIT_REQUEST_CODE);
        } else {
            //时长不足,提示重新录制,或者继续录制
            CommonSureDialog.show(this, AppUtil.getString(R.string.recording_demo_studio_record_not),
                    AppUtil.getString(R.string.recording_demo_studio_reset_record), AppUtil.getString(R.string.recording_demo_studio_continue_record)
                    , false, new CommonSureDialog.OnSureClickListener() {
                        @Override
                        public void onSureClick() {
                            mPresenter.changeRecord(mCurrentTime);
                        }
                    }, new CommonSureDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener() {
                            mPresenter.resetRecord();
                        }
                    });
        }
    }

    @Override
    public void onRecordError(String msg) {
        ToastTool.showShort(this, msg);
    }

    @Override
    public void onRecordingTime(short[] data, long time) {
        // Called repeatedly while recording. It updates the position, the label (elapsed over
        // total) and the waveform from the sample buffer.
        mCurrentTime = time;
        mRecordTimeTxt.setText(getString(R.string.recording_studio_recording,
                DateUtil.getHourStringDateFromShort(time) + "/" + DateUtil.getHourStringDateFromShort(mRecordingDemoBean.getDuration())));
        mRealTimeFrequencyView.setFrequencyData(data);
    }

    /**
     * 是否未开通麦克风权限标识
     */
    private boolean isNotAudioPermission;

    @Override
    public void onNotAudioPermission() {
        // Once set, every later record button click is refused with the permission toast.
        isNotAudioPermission = true;
        ToastTool.showShort(AppUtil.getApplicationContext(), R.string.tidal_pat_record_check_audio_permission);
    }

    @Override
    public void onResetDataFinish() {
        // After a reset, the time and label return to zero and recording starts again at once.
        mCurrentTime = 0;
        mRecordTimeTxt.setText(getString(R.string.recording_studio_recording,
                "00:00" + "/" + DateUtil.getHourStringDateFromShort(mRecordingDemoBean.getDuration())));
        mPresenter.changeRecord(mCurrentTime);
    }

    @Override
    public void onShowLoadingView(boolean isShow) {
        // mLoadingView is null when onCreate finished before initView ran.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mLyricTxt = (TextView) findViewById(R.id.recording_demo_studio_lyric_txt);
        mRecordImg = (ImageView) findViewById(R.id.recording_demo_audio_record_img);
        mRecordRedView = findViewById(R.id.recording_demo_audio_record_red_view);
        mRecordTimeTxt = (TextView) findViewById(R.id.recording_demo_audio_record_txt);
        mRealTimeFrequencyView = (RealTimeFrequencyView) findViewById(R.id.recording_demo_studio_frequency_view);
        mLoadingView = findViewById(R.id.recording_audio_loading_layout);
        // Setting a listener makes the overlay clickable, so it takes taps while shown. onClick
        // has no case for it, so those taps do nothing.
        mLoadingView.setOnClickListener(this);

        //加载布局旋转动画
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_center_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        findViewById(R.id.recording_audio_loading_img).startAnimation(rotateAnimation);

        findViewById(R.id.recording_demo_studio_back_btn).setOnClickListener(this);
        findViewById(R.id.recording_demo_studio_lyric_btn).setOnClickListener(this);
        mRecordImg.setOnClickListener(this);

        /**
         * 获取背景音频字节
         */
        mPresenter.getAccompanyData(mBGMPath);
        /**
         * 计算音频时长
         */
        mPresenter.getMusicDuration(mBGMPath);
    }

    /**
     * Click timestamps for the double-tap guard in onClick, oldest first.
     */
    private long[] mHits = new long[2];

    /**
     * 显示/隐藏耳机提示动画
     */
    private void showHeadsetAnimator(boolean isShow) {
        // The hint slides horizontally between 160dp off to the left and its resting position,
        // over 300 ms each way.
        final View headsetHintView = findViewById(R.id.recording_demo_studio_headset_layout);
        if (!isShow) {
            //隐藏动画
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(headsetHintView, View.TRANSLATION_X, 0, -DensityUtils.dp2px(160));
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    headsetHintView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        } else {
            //显示动画
            if (headsetHintView.getVisibility() == View.GONE) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(headsetHintView, View.TRANSLATION_X, -DensityUtils.dp2px(160), 0);
                objectAnimator.setDuration(300);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        headsetHintView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Five seconds after sliding in, the hint slides back out and is set to
                        // GONE.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(headsetHintView, View.TRANSLATION_X, 0, -DensityUtils.dp2px(160));
                                objectAnimator.setDuration(300);
                                objectAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        headsetHintView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                objectAnimator.start();
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.start();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //歌词结果码
        if (requestCode == LYRIC_REQUEST_CODE && resultCode == LYRIC_RESULT_CODE && data != null) {
            Bundle bundle = data.getExtras();
            mLyricSignRangeInfos = (ArrayList<LyricSignRangeInfo>) bundle.getSerializable("LyricSignRangeInfo");
            mOvalStr = bundle.getString("mOvalStr");
            mLyricStr = bundle.getString("mLyricStr");
            mLyricTxt.setText(Html.fromHtml(mLyricStr));
            mRecordingDemoBean.setLyricStr(mLyricStr);
        }

        //退出码
        if (requestCode == EXIT_REQUEST_CODE && resultCode == EXIT_RESULT_CODE && data != null) {
            // Bundle.getInt returns 0 when the extra is missing, so that case resets the
            // recording. Values other than 0 and 1 do nothing.
            int exitStatus = data.getExtras().getInt("ExitStatus");
            switch (exitStatus) {
                case 0:// 重新录制
                    mPresenter.resetRecord();
                    break;
                case 1://删除并退出
                    deleteContentExit();
                    break;
            }
        }
    }

}
