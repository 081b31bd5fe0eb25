/*
 * Lets the user review a finished recording before publishing it. It previews a mix of the beat
 * and up to two vocal tracks at volumes set on three sliders, then either saves a draft or
 * publishes. The recording info bean from TidalPatRecordManager is the shared state: the name
 * field, volume sliders, battle picker and cover picker write into it, and every presenter call
 * reads its track paths from it. Requests go to the presenter through changeAudition, combineAudio
 * and checkKeywordAndUpload. Results come back through the view-interface callbacks, which update
 * the play icon, the spinning cover, the seek bar and navigation to MainActivity.
 */
package com.melreto.social.main.recordingstudio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.MainActivity;
import com.melreto.social.main.battle.beans.RecordStudioAddBattleEvent;
import com.melreto.social.main.battle.dialog.SelectBattleDialog;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.recordingstudio.impl.RecordingStudioUploadViewImpl;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.recordingstudio.presenter.RecordingStudioUploadPresenter;
import com.melreto.social.main.recordingstudio.weight.RecordingStudioSeekBar;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.main.tidalpat.record.weight.RecordStudioAdjustSeekBar;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.FileUtils;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.ToastTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录音棚发布
 */
public class RecordingStudioUploadActivity extends BaseActivityEx implements View.OnClickListener, RecordingStudioUploadViewImpl {
    /* 是否初始化带有约战 */
    private boolean isInitExitsBattle;
    /* 录音棚信息类 */
    private RecordingStudioInformationBean mRecordingStudioInformationBean;
    /* 录音棚发布Presenter */
    private RecordingStudioUploadPresenter mRecordingStudioUploadPresenter;
    /* 封面布局View */
    private View mCoverLayout;
    /* 上传封面文字 */
    private TextView mUploadCoverTxt;
    /* 音乐名称编辑Edit */
    private EditText mUploadMusicNameEdit;
    /* 播放按钮 */
    private ImageView mPlayImg;
    /* 音量布局View */
    private View mVolumeLayout;
    /* 音乐进度条 */
    private RecordingStudioSeekBar mRecordingStudioSeekBar;
    /* 节拍音量Bar */
    private RecordStudioAdjustSeekBar mVolumeAdjustSeekBarBeat;
    /* 人声音量1Bar */
    private RecordStudioAdjustSeekBar mVolumeAdjustSeekBarVocal1;
    /* 人声音量2Bar */
    private RecordStudioAdjustSeekBar mVolumeAdjustSeekBarVocal2;
    /* 标识位 草稿 */
    private boolean isDraft;
    /* 加载View */
    private View mLoadingView;
    /* 加载文字 */
    private TextView mLoadingTxt;
    /* 封面旋转动画 */
    private ObjectAnimator mRotationAnimator;

    /**
     * Pauses any music already playing through MusicPlayManager so it does not overlap the
     * preview. initView runs before initData because initData reads the bean and the views that
     * initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recording_studio_upload);
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().pausePlay();
        }
        initView();
        initData();
    }

    /**
     * 初始化页面View
     */
    private void initView() {
        mCoverLayout = findViewById(R.id.recording_studio_upload_cover_layout);
        // Every later step reads and writes this same bean object held by the manager, so edits
        // made on this screen stay in the manager after the activity closes, unless onDestroy
        // clears it for a draft.
        mRecordingStudioInformationBean = TidalPatRecordManager.getInstance().getRecordingStudioInformationBean();
        mUploadCoverTxt = (TextView) findViewById(R.id.recording_studio_upload_cover_txt);
        mUploadMusicNameEdit = (EditText) findViewById(R.id.recording_studio_upload_music_name_edit);
        mPlayImg = (ImageView) findViewById(R.id.recording_studio_upload_play_img);
        mRecordingStudioSeekBar = (RecordingStudioSeekBar) findViewById(R.id.recording_studio_upload_play_bar);
        // PlayProgressListener pauses the preview while the playback bar is dragged and resumes it
        // on release.
        mRecordingStudioSeekBar.setOnAdjustSeekBarScrollListener(new PlayProgressListener());
        mVolumeLayout = findViewById(R.id.recording_studio_upload_volume_layout);
        mVolumeAdjustSeekBarBeat = (RecordStudioAdjustSeekBar) findViewById(R.id.recording_studio_upload_volume_beat_bar);
        mVolumeAdjustSeekBarVocal1 = (RecordStudioAdjustSeekBar) findViewById(R.id.recording_studio_upload_volume_vocal_1_bar);
        mVolumeAdjustSeekBarVocal2 = (RecordStudioAdjustSeekBar) findViewById(R.id.recording_studio_upload_volume_vocal_2_bar);
        /* 设置音量监听器 */
        mVolumeAdjustSeekBarBeat.setOnAdjustSeekBarScrollListener(new SeekBarListener());
        mVolumeAdjustSeekBarVocal1.setOnAdjustSeekBarScrollListener(new SeekBarListener());
        mVolumeAdjustSeekBarVocal2.setOnAdjustSeekBarScrollListener(new SeekBarListener());
        /* 设置默认进度 */
        mVolumeAdjustSeekBarBeat.setDefaultProgress(50.0F);
        mVolumeAdjustSeekBarVocal1.setProgress(100.0F);
        mVolumeAdjustSeekBarVocal2.setProgress(100.0F);

        // A vocal bar is locked when its track path is empty, so no volume can be set for a track
        // that does not exist.
        if (TextUtils.isEmpty(mRecordingStudioInformationBean.getAudioTrack1Path())) {
            mVolumeAdjustSeekBarVocal1.setCanScroll(false);
        }
        if (TextUtils.isEmpty(mRecordingStudioInformationBean.getAudioTrack2Path())) {
            mVolumeAdjustSeekBarVocal2.setCanScroll(false);
        }

        mLoadingView = findViewById(R.id.recording_audio_loading_layout);
        mLoadingTxt = (TextView) findViewById(R.id.recording_audio_loading_txt);
        // The loading spinner uses a linear interpolator so it turns at a constant speed instead
        // of easing in and out on each cycle.
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_center_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        ((ImageView) findViewById(R.id.recording_audio_loading_img)).startAnimation(rotateAnimation);
        findViewById(R.id.recording_studio_upload_back_btn).setOnClickListener(this);
        findViewById(R.id.recording_studio_upload_volume_btn).setOnClickListener(this);
        findViewById(R.id.recording_studio_upload_battle_area).setOnClickListener(this);
        findViewById(R.id.recording_studio_upload_battle_delete_img).setOnClickListener(this);
        findViewById(R.id.recording_studio_upload_save_btn).setOnClickListener(this);
        findViewById(R.id.recording_studio_upload_complete_btn).setOnClickListener(this);
        // This id has no case in onClick, so a tap falls to the default branch and is consumed
        // without doing anything.
        findViewById(R.id.recording_studio_upload_volume_bottom_layout).setOnClickListener(this);
        // The loading overlay's click also reaches the empty default branch, so taps on it are
        // swallowed instead of reaching the controls beneath it.
        mLoadingView.setOnClickListener(this);
        mPlayImg.setOnClickListener(this);
        mUploadCoverTxt.setOnClickListener(this);
        mVolumeLayout.setOnClickListener(this);
        // The trimmed name is copied into the bean on every edit, so the bean always holds the
        // current name. This also happens when initData restores the saved name with setText.
        mUploadMusicNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mRecordingStudioInformationBean.setAudioName(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initAnimator();
    }

    /**
     * 初始化Animator
     */
    private void initAnimator() {
        // One full turn of the cover every 15000 ms (15 s), restarting forever. The audition
        // callbacks start, pause and resume it rather than this method.
        mRotationAnimator = ObjectAnimator.ofFloat(mCoverLayout, View.ROTATION, 0, 360);
        mRotationAnimator.setDuration(15000);
        mRotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRotationAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * 初始化页面Data
     */
    private void initData() {
        // Defaults to false when the extra is absent. It decides whether onDestroy drops the
        // shared bean.
        isDraft = getIntent().getBooleanExtra("isDraft", false);
        /* 设置封面 */
        GlideImgManager.loadImage(this, mRecordingStudioInformationBean.getMusicCover(), (ImageView) findViewById(R.id.recording_studio_upload_cover_img), new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        /* 注册EventBus */
        EventBus.getDefault().register(this);
        /* 设置最大录音时长 */
        mRecordingStudioUploadPresenter.setMaxRecordTime(mRecordingStudioInformationBean.getRecordDuration());
        mRecordingStudioSeekBar.setMax(mRecordingStudioInformationBean.getRecordDuration());
        /* 如果存在约战 */
        if (mRecordingStudioInformationBean.getBattleId() != 0) {
            isInitExitsBattle = true;
            ((TextView) findViewById(R.id.recording_studio_upload_battle_title)).setText(mRecordingStudioInformationBean.getBattleName());
            ((ImageView) findViewById(R.id.recording_studio_upload_battle_img)).setImageResource(R.mipmap.tidal_play_topic_icon);
            findViewById(R.id.recording_studio_upload_battle_area).setBackgroundResource(R.drawable.bg_round_half_transparency);
        }
        /* 还原名称与音量 */
        mUploadMusicNameEdit.setText(mRecordingStudioInformationBean.getAudioName());
        mVolumeAdjustSeekBarBeat.setProgress(mRecordingStudioInformationBean.getBeatAuditionVolume());
        mVolumeAdjustSeekBarVocal1.setProgress(mRecordingStudioInformationBean.getVocal1AuditionVolume());
        mVolumeAdjustSeekBarVocal2.setProgress(mRecordingStudioInformationBean.getVocal2AuditionVolume());
        // Each volume ratio is the bar's progress divided by its maximum. For example, if the
        // maximum were 100, a progress of 50 would give 0.5.
        float beatVolumeProgress = mVolumeAdjustSeekBarBeat.getProgress() / mVolumeAdjustSeekBarBeat.getMax();
        float vocal1VolumeProgress = mVolumeAdjustSeekBarVocal1.getProgress() / mVolumeAdjustSeekBarVocal1.getMax();
        float vocal2VolumeProgress = mVolumeAdjustSeekBarVocal2.getProgress() / mVolumeAdjustSeekBarVocal2.getMax();
        // Passes the current seek position and each track path paired with its volume ratio, the
        // same call the play button makes in onClick.
        mRecordingStudioUploadPresenter.changeAudition((long) mRecordingStudioSeekBar.getProgress(), mRecordingStudioInformationBean.getBGMLoadPath(), beatVolumeProgress, mRecordingStudioInformationBean.getAudioTrack1Path(), vocal1VolumeProgress, mRecordingStudioInformationBean.getAudioTrack2Path(), vocal2VolumeProgress);
    }

    /**
     * Creates the presenter once and returns that same instance on later calls. initData and the
     * handlers use the field directly, so it must already exist when initData runs.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (mRecordingStudioUploadPresenter == null) {
            mRecordingStudioUploadPresenter = new RecordingStudioUploadPresenter();
        }
        return mRecordingStudioUploadPresenter;
    }

    /**
     * Stops the mixed preview whenever the screen leaves the foreground, so it does not keep
     * playing in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        /* 停止播放合成音乐 */
        mRecordingStudioUploadPresenter.stopAudition();
    }

    /**
     * Back does nothing while the loading overlay is visible. If the volume panel is open, back
     * only closes it. Otherwise the screen stops the preview and closes.
     */
    @Override
    public void onBackPressed() {
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            if (mVolumeLayout.getVisibility() == View.VISIBLE) {
                mVolumeLayout.setVisibility(View.GONE);
            } else {
                // Clears a battle that was chosen on this screen when none existed at entry,
                // because the bean outlives this activity in the manager.
                if (!isInitExitsBattle) {
                    mRecordingStudioInformationBean.setBattleId(0);
                    mRecordingStudioInformationBean.setBattleName("");
                }
                /* 停止播放合成音乐 */
                mRecordingStudioUploadPresenter.stopAudition();
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /* 反注册EventBus */
        EventBus.getDefault().unregister(this);
        // For a draft, the manager's bean is cleared once the screen is destroyed, so the draft
        // does not stay as the current recording.
        if (isDraft) {
            TidalPatRecordManager.getInstance().setRecordingStudioInformationBean(null);
        }
    }

    @Override
    public void onClick(View v) {
        // All clickable views registered in initView share this handler. Ids without a case, such
        // as the loading overlay and the volume panel's bottom area, fall to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.recording_studio_upload_back_btn:
                onBackPressed();
                break;
            case R.id.recording_studio_upload_volume_btn:
                /* 调整音量 */
                mVolumeLayout.setVisibility(View.VISIBLE);
                EventReport.reportEvent("record.audio.publish.adjust.volum", null);
                break;
            case R.id.recording_studio_upload_cover_txt:
                /* 上传封面 */
                EventReport.reportEvent("record.audio.publish.add.cover", null);
                gallery();
                break;
            case R.id.recording_studio_upload_play_img:
                /* 播放音频 */
                float beatVolumeProgress = mVolumeAdjustSeekBarBeat.getProgress() / mVolumeAdjustSeekBarBeat.getMax();
                float vocal1VolumeProgress = mVolumeAdjustSeekBarVocal1.getProgress() / mVolumeAdjustSeekBarVocal1.getMax();
                float vocal2VolumeProgress = mVolumeAdjustSeekBarVocal2.getProgress() / mVolumeAdjustSeekBarVocal2.getMax();
                mRecordingStudioUploadPresenter.changeAudition((long) mRecordingStudioSeekBar.getProgress(), mRecordingStudioInformationBean.getBGMLoadPath(), beatVolumeProgress, mRecordingStudioInformationBean.getAudioTrack1Path(), vocal1VolumeProgress, mRecordingStudioInformationBean.getAudioTrack2Path(), vocal2VolumeProgress);
                break;
            case R.id.recording_studio_upload_complete_btn:
                /* 完成 */
                if (TextUtils.isEmpty(mUploadMusicNameEdit.getText().toString().trim())) {
                    ToastTool.showShort(this, R.string.recording_studio_music_name_input_hint);
                    return;
                }
                EventReport.reportEvent("record.audio.publish", null);
                float beatVolumeProgress1 = mVolumeAdjustSeekBarBeat.getProgress() / mVolumeAdjustSeekBarBeat.getMax();
                float vocal1VolumeProgress1 = mVolumeAdjustSeekBarVocal1.getProgress() / mVolumeAdjustSeekBarVocal1.getMax();
                float vocal2VolumeProgress1 = mVolumeAdjustSeekBarVocal2.getProgress() / mVolumeAdjustSeekBarVocal2.getMax();
                // true marks this mix as an upload. On success, onAudioCombineFinish moves on to
                // checkKeywordAndUpload.
                mRecordingStudioUploadPresenter.combineAudio(true, mRecordingStudioInformationBean, mRecordingStudioInformationBean.getBGMLoadPath(), beatVolumeProgress1, mRecordingStudioInformationBean.getAudioTrack1Path(), vocal1VolumeProgress1, mRecordingStudioInformationBean.getAudioTrack2Path(), vocal2VolumeProgress1);
                break;
            case R.id.recording_studio_upload_volume_layout:
                /* 隐藏音量布局 */
                mVolumeLayout.setVisibility(View.GONE);
                break;
            case R.id.recording_studio_upload_battle_area:
                // A battle can be picked only when none was attached at entry. The choice returns
                // through onBattleCallBack over EventBus.
                if (!isInitExitsBattle) {
                    EventReport.reportEvent("record.audio.publish.add.battle", null);
                    SelectBattleDialog.build(this, mRecordingStudioInformationBean.getMusicId());
                }
                break;
            case R.id.recording_studio_upload_battle_delete_img:
                ((ImageView) findViewById(R.id.recording_studio_upload_battle_img)).setImageResource(R.mipmap.chaopai_baihuati);
                findViewById(R.id.recording_studio_upload_battle_area).setBackgroundResource(R.drawable.bg_white_stroke);
                findViewById(R.id.recording_studio_upload_battle_delete_img).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.recording_studio_upload_battle_title)).setText(R.string.recording_studio_upload_add_battle);
                mRecordingStudioInformationBean.setBattleId(0);
                mRecordingStudioInformationBean.setBattleName("");
                break;
            case R.id.recording_studio_upload_save_btn:
                /* 保存 */
                float beatVolumeProgress2 = mVolumeAdjustSeekBarBeat.getProgress() / mVolumeAdjustSeekBarBeat.getMax();
                float vocal1VolumeProgress2 = mVolumeAdjustSeekBarVocal1.getProgress() / mVolumeAdjustSeekBarVocal1.getMax();
                float vocal2VolumeProgress2 = mVolumeAdjustSeekBarVocal2.getProgress() / mVolumeAdjustSeekBarVocal2.getMax();
                EventReport.reportEvent("record.audio.publish.save.draft", null);
                // false marks this mix as a draft, so onAudioCombineFinish shows the saved toast
                // and goes home without uploading.
                mRecordingStudioUploadPresenter.combineAudio(false, mRecordingStudioInformationBean, mRecordingStudioInformationBean.getBGMLoadPath(), beatVolumeProgress2, mRecordingStudioInformationBean.getAudioTrack1Path(), vocal1VolumeProgress2, mRecordingStudioInformationBean.getAudioTrack2Path(), vocal2VolumeProgress2);
                break;
            default:
                break;
        }
    }

    /**
     * 打开图库选择图片
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 1 is the only code that onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    /**
     * 约战回调Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBattleCallBack(RecordStudioAddBattleEvent challengeEvent) {
        // Stores the chosen battle in the shared bean and shows the delete icon so the choice can
        // be undone.
        mRecordingStudioInformationBean.setBattleId(challengeEvent.getBattleListInfo().getId());
        mRecordingStudioInformationBean.setBattleName(challengeEvent.getBattleListInfo().getName());
        ((TextView) findViewById(R.id.recording_studio_upload_battle_title)).setText(mRecordingStudioInformationBean.getBattleName());
        ((ImageView) findViewById(R.id.recording_studio_upload_battle_img)).setImageResource(R.mipmap.tidal_play_topic_icon);
        findViewById(R.id.recording_studio_upload_battle_area).setBackgroundResource(R.drawable.bg_round_half_transparency);
        findViewById(R.id.recording_studio_upload_battle_delete_img).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMusicDurationFinish(long duration) {
        // Replaces the initial maximum taken from the recorded duration with the loaded duration.
        mRecordingStudioSeekBar.setMax(duration);
    }

    @Override
    public void onLoadMusicDurationError(String errorStr) {
        ToastTool.showShort(this, errorStr);
    }

    @Override
    public void onAuditionStop() {
        // Paused but not reset, so the cover resumes at the same angle on the next play.
        mPlayImg.setImageResource(R.mipmap.icon_play_issue);
        mRotationAnimator.pause();
    }

    @Override
    public void onAuditionStopMax() {
        mPlayImg.setImageResource(R.mipmap.icon_play_issue);
        mRotationAnimator.pause();
        // Playback reached the end, so the bar returns to 0 and the next play starts from the
        // beginning.
        mRecordingStudioSeekBar.setProgress(0.0F);
    }

    @Override
    public void onAuditionPlayError(String msg) {
        ToastTool.showShort(this, msg);
        mPlayImg.setImageResource(R.mipmap.icon_play_issue);
        mRotationAnimator.pause();
    }

    @Override
    public void onAuditionPlayFinish() {
        // Marks playback as running by showing the pause icon. The animator resumes from its
        // paused angle, or starts on the first play.
        mPlayImg.setImageResource(R.mipmap.icon_pause_issue);
        if (mRotationAnimator.isPaused()) {
            mRotationAnimator.resume();
        } else {
            mRotationAnimator.start();
        }
    }

    @Override
    public void onAuditionPlayProgress(long progress) {
        // The presenter reports progress in the same units as the bar's maximum, which comes from
        // a duration.
        mRecordingStudioSeekBar.setProgress(progress);
    }

    @Override
    public void onAddCover(String coverPath) {

    }

    @Override
    public void onAudioCombineFinish(boolean isUpload, String outputPath) {
        // isUpload carries the flag passed to combineAudio. A draft ends here, while an upload
        // continues to checkKeywordAndUpload and finishes in onAddUploadTaskFinish or
        // onAddUploadTaskError.
        if (!isUpload) {
            ToastTool.showShort(this, R.string.tidal_detail_save_draft_succeed);
            startToMainActivity();
        } else {
            mRecordingStudioUploadPresenter.checkKeywordAndUpload(false, mRecordingStudioInformationBean);
        }
    }

    @Override
    public void onAudioCombineProgress(int progress) {
    }

    @Override
    public void onAudioCombineError(boolean isUpload, String msg) {
        // Only shows the message, so the user stays on this screen and can retry.
        ToastTool.showShort(this, msg);
    }

    @Override
    public void onAddUploadTaskFinish() {
        startToMainActivity();
    }

    @Override
    public void onAddUploadTaskError(String msg) {
        ToastTool.showShort(this, msg);
    }

    @Override
    public void onShowLoadingView(boolean isShow) {
        // Guards against a call that arrives before initView has assigned the overlay.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stops the preview, clears the recording studio cache and opens MainActivity with isJumpHome
     * set. It runs after a draft is saved and after an upload task is queued.
     */
    public void startToMainActivity() {
        /* 停止播放合成音乐 */
        mRecordingStudioUploadPresenter.stopAudition();
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE, null);
        Intent intent = new Intent(RecordingStudioUploadActivity.this, MainActivity.class);
        intent.putExtra("isJumpHome", true);
        startActivity(intent);
    }

    /**
     * Records at touch-down whether the preview was playing and pauses it during the drag. On
     * release, it restarts the preview at the new position only if it had been playing.
     */
    class PlayProgressListener implements RecordingStudioSeekBar.OnAdjustSeekBarScrollListener {
        private boolean isPlaying;

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onEventUp(int progress) {
            if (isPlaying) {
                playAudio(true);
            }
        }

        @Override
        public void onEventDown() {
            // The value must be read before pausing, because after playAudio(false) the presenter
            // would report that nothing is playing.
            isPlaying = mRecordingStudioUploadPresenter.isAuditionPlaying();
            if (isPlaying) {
                playAudio(false);
            }
        }
    }

    /**
     * Pauses the preview on press. On release, it saves all three volumes into the bean and always
     * restarts the preview with the new mix, even if it was stopped before.
     */
    class SeekBarListener implements RecordStudioAdjustSeekBar.OnAdjustSeekBarScrollListener {

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onEventUp(int progress) {
            // All three bars are saved, not only the one touched, so the bean always matches the
            // sliders.
            mRecordingStudioInformationBean.setBeatAuditionVolume(mVolumeAdjustSeekBarBeat.getProgress());
            mRecordingStudioInformationBean.setVocal1AuditionVolume(mVolumeAdjustSeekBarVocal1.getProgress());
            mRecordingStudioInformationBean.setVocal2AuditionVolume(mVolumeAdjustSeekBarVocal2.getProgress());
            playAudio(true);
        }

        @Override
        public void onEventDown() {
            playAudio(false);
        }
    }

    /**
     * Sends the explicit play or pause flag to changeAudition, together with the current seek
     * position and the slider volume ratios computed as in initData.
     */
    public void playAudio(boolean isPlay) {
        float beatVolumeProgress = mVolumeAdjustSeekBarBeat.getProgress() / mVolumeAdjustSeekBarBeat.getMax();
        float vocal1VolumeProgress = mVolumeAdjustSeekBarVocal1.getProgress() / mVolumeAdjustSeekBarVocal1.getMax();
        float vocal2VolumeProgress = mVolumeAdjustSeekBarVocal2.getProgress() / mVolumeAdjustSeekBarVocal2.getMax();
        mRecordingStudioUploadPresenter.changeAudition(isPlay, (long) mRecordingStudioSeekBar.getProgress(), mRecordingStudioInformationBean.getBGMLoadPath(), beatVolumeProgress, mRecordingStudioInformationBean.getAudioTrack1Path(), vocal1VolumeProgress, mRecordingStudioInformationBean.getAudioTrack2Path(), vocal2VolumeProgress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 1 is handled. The picked URI is converted to a
        // file path, stored as the bean's cover and shown as a circular image.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        mRecordingStudioInformationBean.setMusicCover(FileUtils.getUriRealFilePath(AppUtil.getApplicationContext(), data.getData()));
                        GlideImgManager.loadImage(this, mRecordingStudioInformationBean.getMusicCover(), (ImageView) findViewById(R.id.recording_studio_upload_cover_img), new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
