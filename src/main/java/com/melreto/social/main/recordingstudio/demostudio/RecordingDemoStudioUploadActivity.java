/*
 * Screen for publishing a finished recording demo, where the user names it, picks a cover,
 * previews the mix and adjusts its volumes. It takes a RecordingDemoBean from the
 * TidalPatRecordManager singleton and edits that bean directly as the user changes the name or
 * cover. Playback, mixing and upload are handed to RecordingDemoStudioUploadPresenter, which
 * reports back through the RecordingDemoStudioUploadViewImpl callbacks below. Publishing runs
 * combineAudio, then checkKeywordAndUpload, then startToMainActivity. Leaving runs a dialog, then
 * stopAudition, then finish inside onAuditionStop.
 */
package com.melreto.social.main.recordingstudio.demostudio;

import android.animation.ObjectAnimator;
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
import com.melreto.social.main.recordingstudio.demostudio.impl.RecordingDemoStudioUploadViewImpl;
import com.melreto.social.main.recordingstudio.demostudio.model.bean.RecordingDemoBean;
import com.melreto.social.main.recordingstudio.demostudio.presenter.RecordingDemoStudioUploadPresenter;
import com.melreto.social.main.recordingstudio.weight.RecordingStudioSeekBar;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.main.tidalpat.record.weight.RecordStudioAdjustSeekBar;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.FileUtils;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.ToastTool;

public class RecordingDemoStudioUploadActivity extends BaseActivityEx implements View.OnClickListener, RecordingDemoStudioUploadViewImpl {

    /**
     * Assigned only in getPresenter, so every presenter call here, including those made from
     * onCreate, depends on getPresenter having run first.
     */
    private RecordingDemoStudioUploadPresenter mPresenter;

    private TextView mUploadCoverTxt;
    private EditText mUploadMusicNameEdit;

    private ImageView mPlayImg;
    private RecordingStudioSeekBar mRecordingStudioSeekBar;

    private View mVolumeLayout;
    private RecordStudioAdjustSeekBar mVolumeAdjustSeekBarBeat;
    private RecordStudioAdjustSeekBar mVolumeAdjustSeekBarVocal1;

    private View mLoadingView;
    private TextView mLoadingTxt;

    /**
     * Shared with TidalPatRecordManager; it must be set there before this screen opens, or the
     * path check in initView throws.
     */
    private RecordingDemoBean mRecordingDemoBean;

    private View mCoverLayout;
    private ObjectAnimator mRotationAnimator;

    /**
     * Set once the user picks an exit option; it tells onAuditionStop to close the screen and
     * stops onStop from stopping playback a second time.
     */
    private boolean isBack;

    private final int EXIT_REQUEST_CODE = 202;
    private final int EXIT_RESULT_CODE = 203;

    /**
     * Exit choice (0 or 1, from the dialog item index) returned to the caller in the "ExitStatus"
     * extra.
     */
    private int mExitStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recording_demo_studio_upload);
        initView();
        initData();
    }

    private void initView() {
        mCoverLayout = findViewById(R.id.recording_studio_upload_cover_layout);

        // Read before any listener is attached, because the text watcher and the volume setup
        // below dereference it.
        mRecordingDemoBean = TidalPatRecordManager.getInstance().getRecordingDemoBean();

        mUploadCoverTxt = (TextView) findViewById(R.id.recording_studio_upload_cover_txt);
        mUploadMusicNameEdit = (EditText) findViewById(R.id.recording_studio_upload_music_name_edit);
        mPlayImg = (ImageView) findViewById(R.id.recording_studio_upload_play_img);
        mRecordingStudioSeekBar = (RecordingStudioSeekBar) findViewById(R.id.recording_studio_upload_play_bar);
        mRecordingStudioSeekBar.setOnAdjustSeekBarScrollListener(new PlayProgressListener());

        mVolumeLayout = findViewById(R.id.recording_studio_upload_volume_layout);
        mVolumeAdjustSeekBarBeat = (RecordStudioAdjustSeekBar) findViewById(R.id.recording_studio_upload_volume_beat_bar);
        mVolumeAdjustSeekBarVocal1 = (RecordStudioAdjustSeekBar) findViewById(R.id.recording_studio_upload_volume_vocal_1_bar);
        mVolumeAdjustSeekBarBeat.setOnAdjustSeekBarScrollListener(new SeekBarListener());
        mVolumeAdjustSeekBarVocal1.setOnAdjustSeekBarScrollListener(new SeekBarListener());
        // The beat bar starts at half and the vocal bar at full. The presenter always gets the
        // volume as progress divided by max.
        mVolumeAdjustSeekBarBeat.setDefaultProgress(50);
        mVolumeAdjustSeekBarVocal1.setProgress(100);

        // With no vocal track (null or empty path), the vocal volume bar is locked, since it has
        // nothing to control.
        if(TextUtils.isEmpty(mRecordingDemoBean.getAudioTrackPath())) {
            mVolumeAdjustSeekBarVocal1.setCanScroll(false);
        }

        mLoadingView = findViewById(R.id.recording_audio_loading_layout);
        mLoadingTxt = (TextView) findViewById(R.id.recording_audio_loading_txt);

        Animation rotateAni = AnimationUtils.loadAnimation(this,R.anim.anim_center_rotate);
        rotateAni.setInterpolator(new LinearInterpolator());
        findViewById(R.id.recording_audio_loading_img).startAnimation(rotateAni);

        findViewById(R.id.recording_studio_upload_back_btn).setOnClickListener(this);
        findViewById(R.id.recording_studio_upload_volume_btn).setOnClickListener(this);
        findViewById(R.id.recording_studio_upload_complete_btn).setOnClickListener(this);
        // This id has no case in onClick, so taps on this area are consumed and do nothing instead
        // of reaching the volume layout's hide handler.
        findViewById(R.id.recording_studio_upload_volume_bottom_layout).setOnClickListener(this);

        // The loading overlay also falls to the default branch of onClick, which swallows taps
        // while it is visible.
        mLoadingView.setOnClickListener(this);
        mPlayImg.setOnClickListener(this);
        mUploadCoverTxt.setOnClickListener(this);
        mVolumeLayout.setOnClickListener(this);

        mUploadMusicNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the bean's name trimmed on every edit, so the bean always holds what
                // publishing will use. The setText in initData also passes through here.
                mRecordingDemoBean.setAudioName(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });

        initAnimator();

    }

    private void initAnimator() {
        mRotationAnimator = ObjectAnimator.ofFloat(mCoverLayout, View.ROTATION, 0f, 360f);
        // One full turn takes 2500 * 6 = 15000 ms and repeats forever from 0°. The playback
        // callbacks pause and resume it rather than restart it.
        mRotationAnimator.setDuration(2500 * 6);
        mRotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mRotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    private void initData() {
        GlideImgManager.loadImage(this,mRecordingDemoBean.getMusicCover(), (ImageView) findViewById(R.id.recording_studio_upload_cover_img), new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        mUploadMusicNameEdit.setText(mRecordingDemoBean.getAudioName());
        // The bar's max starts as the recorded duration and is replaced if
        // onLoadMusicDurationFinish reports the loaded duration.
        mRecordingStudioSeekBar.setMax(mRecordingDemoBean.getRecordDuration());
        mPresenter.setMaxRecordTime(mRecordingDemoBean.getRecordDuration());
        float beatAuditionVolume = mVolumeAdjustSeekBarBeat.getProgress() / mVolumeAdjustSeekBarBeat.getMax();
        float vocal1AuditionVolume = mVolumeAdjustSeekBarVocal1.getProgress() / mVolumeAdjustSeekBarVocal1.getMax();
        // Makes the same call the play button makes, once at creation, starting from the bar's
        // initial position with both current volumes.
        mPresenter.changeAudition((long) mRecordingStudioSeekBar.getProgress(),mRecordingDemoBean.getBGMLoadPath(), beatAuditionVolume, mRecordingDemoBean.getAudioTrackPath(), vocal1AuditionVolume);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the user is exiting, stopAudition has already been issued from the dialog, so it is
        // not repeated here.
        if(!isBack) {
            mPresenter.stopAudition();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        if(mPresenter == null) {
            mPresenter = new RecordingDemoStudioUploadPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading overlay shows, so the user cannot leave mid-combine or
        // mid-upload.
        if(mLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        if(mVolumeLayout.getVisibility() == View.VISIBLE) {
            mVolumeLayout.setVisibility(View.GONE);
        } else {
            // Shows a two-option dialog (reset recording, delete and exit). Any choice stops
            // playback, and the screen closes only after onAuditionStop fires.
            CommonSelectDialog.show(this, -1, new CommonSelectDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int which) {
                    isBack = true;
                    switch (which) {
                        case 0:
                            mExitStatus = 0;
                            break;
                        case 1:
                            mExitStatus = 1;
                            break;
                        default:
                            break;
                    }
                    mPresenter.stopAudition();
                }
            }, getString(R.string.rap_specialist_record_reset_recording), getString(R.string.rap_specialist_record_delete_rap_out));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recording_studio_upload_back_btn:
                onBackPressed();
                break;
            case R.id.recording_studio_upload_volume_btn:
                mVolumeLayout.setVisibility(View.VISIBLE);
                EventReport.reportEvent("record.audio.publish.adjust.volum", null);
                break;
            case R.id.recording_studio_upload_cover_txt:
                EventReport.reportEvent("record.audio.publish.add.cover", null);
                gallery();
                break;
            case R.id.recording_studio_upload_play_img:
                float beatAuditionVolume = mVolumeAdjustSeekBarBeat.getProgress() / mVolumeAdjustSeekBarBeat.getMax();
                float vocal1AuditionVolume = mVolumeAdjustSeekBarVocal1.getProgress() / mVolumeAdjustSeekBarVocal1.getMax();
                mPresenter.changeAudition((long) mRecordingStudioSeekBar.getProgress(), mRecordingDemoBean.getBGMLoadPath(), beatAuditionVolume, mRecordingDemoBean.getAudioTrackPath(), vocal1AuditionVolume);
                break;
            case R.id.recording_studio_upload_complete_btn:
                // Publishing requires a non-blank name; a name of only spaces counts as empty
                // after trim.
                if(TextUtils.isEmpty(mUploadMusicNameEdit.getText().toString().trim())) {
                    ToastTool.showShort(this,R.string.recording_studio_music_name_input_hint);
                    return;
                }
                EventReport.reportEvent("record.audio.publish", null);
                float beatVolume1 = mVolumeAdjustSeekBarBeat.getProgress() / mVolumeAdjustSeekBarBeat.getMax();
                float vocal1Volume1 = mVolumeAdjustSeekBarVocal1.getProgress() / mVolumeAdjustSeekBarVocal1.getMax();
                // The true flag makes onAudioCombineFinish continue to the upload step instead of
                // saving a draft.
                mPresenter.combineAudio(true,mRecordingDemoBean, mRecordingDemoBean.getBGMLoadPath(), beatVolume1, mRecordingDemoBean.getAudioTrackPath(), vocal1Volume1);
                break;
            // Tapping the volume panel's backdrop closes it, like back does.
            case R.id.recording_studio_upload_volume_layout:
                mVolumeLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the system image picker with request code 1, which onActivityResult handles.
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 调用到系统相册
        startActivityForResult(intent, 1);
    }

    /**
     * Used by the seek bar listeners to pause (false) before a drag and resume (true) after it,
     * from the bar's current position with the current volumes.
     */
    public void playAudio(boolean isPlay) {
        float beatAuditionVolume = mVolumeAdjustSeekBarBeat.getProgress() / mVolumeAdjustSeekBarBeat.getMax();
        float vocal1AuditionVolume = mVolumeAdjustSeekBarVocal1.getProgress() / mVolumeAdjustSeekBarVocal1.getMax();
        mPresenter.changeAudition(isPlay, (long) mRecordingStudioSeekBar.getProgress(),mRecordingDemoBean.getBGMLoadPath(), beatAuditionVolume, mRecordingDemoBean.getAudioTrackPath(), vocal1AuditionVolume);
    }

    /**
     * Stops playback, clears the shared demo bean and the recording-studio cache entry, and opens
     * MainActivity with isJumpHome set. It does not finish this activity itself.
     */
    public void startToMainActivity() {

        mPresenter.stopAudition();
        TidalPatRecordManager.getInstance().setRecordingDemoBean(null);
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE,null);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isJumpHome",true);
        startActivity(intent);
    }

    @Override
    public void onLoadMusicDurationFinish(long duration) {
        mRecordingStudioSeekBar.setMax(duration);
    }

    @Override
    public void onLoadMusicDurationError(String errorStr) {
        ToastTool.showShort(this, errorStr);
    }

    /**
     * Called when playback stops. If the user chose to exit, it also returns the exit choice with
     * EXIT_RESULT_CODE and closes the screen.
     */
    @Override
    public void onAuditionStop() {
        mPlayImg.setImageResource(R.mipmap.icon_play_issue);
        mRotationAnimator.pause();
        if(isBack) {
            Intent intent = new Intent();
            Bundle value = new Bundle();
            value.putInt("ExitStatus",mExitStatus);
            intent.putExtras(value);
            setResult(EXIT_RESULT_CODE, intent);
            finish();
        }
    }

    /**
     * Playback stopped by reaching the max length, so the position is rewound to 0 for the next
     * play.
     */
    @Override
    public void onAuditionStopMax() {
        mPlayImg.setImageResource(R.mipmap.icon_play_issue);
        mRotationAnimator.pause();
        mRecordingStudioSeekBar.setProgress(0);
    }

    @Override
    public void onAuditionPlayError(String msg) {
        ToastTool.showShort(this,msg);
        mPlayImg.setImageResource(R.mipmap.icon_play_issue);
        mRotationAnimator.pause();
    }

    /**
     * Marks playback as running: it shows the pause icon and resumes the cover spin if it was
     * paused, or starts it on first play.
     */
    @Override
    public void onAuditionPlayFinish() {
        mPlayImg.setImageResource(R.mipmap.icon_pause_issue);
        if(mRotationAnimator.isPaused()) {
            mRotationAnimator.resume();
        } else {
            mRotationAnimator.start();
        }
    }

    @Override
    public void onAuditionPlayProgress(long progress) {
        mRecordingStudioSeekBar.setProgress(progress);
    }


    /**
     * On the draft path (isUpload false) it confirms the save and leaves. Otherwise the combined
     * audio goes to a keyword check and upload with the same bean.
     */
    @Override
    public void onAudioCombineFinish(boolean isUpload,String outputPath) {
        if(!isUpload) {
            ToastTool.showShort(this,R.string.tidal_detail_save_draft_succeed);
            startToMainActivity();
            return;
        }
        mPresenter.checkKeywordAndUpload(false, mRecordingDemoBean);
    }

    @Override
    public void onAudioCombineProgress(int progress) {
    }

    @Override
    public void onAudioCombineError(boolean isUpload,String msg) {
        ToastTool.showShort(this, msg);
    }

    @Override
    public void onAddUploadTaskFinish() {
        startToMainActivity();
    }

    @Override
    public void onAddUploadTaskError(String msg) {
        ToastTool.showShort(this,msg);
    }

    @Override
    public void onShowLoadingView(boolean isShow) {
        // Guards against a call that arrives before initView has found the view.
        if(mLoadingView != null) {
            mLoadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data updates the cover. A cancelled pick leaves the previous
        // cover unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // Converts the returned content URI into a file path, stores it as the
                        // bean's cover and reloads the circular preview from it.
                        String desc = FileUtils.getUriRealFilePath(AppUtil.getApplicationContext(), data.getData());
                        mRecordingDemoBean.setMusicCover(desc);
                        GlideImgManager.loadImage(this,mRecordingDemoBean.getMusicCover(), (ImageView) findViewById(R.id.recording_studio_upload_cover_img), new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Lets the user scrub the play position. Pressing pauses playback if it was running, and
     * releasing resumes from the new position only in that case.
     */
    class PlayProgressListener implements RecordingStudioSeekBar.OnAdjustSeekBarScrollListener {

        /**
         * Whether playback was running when the current touch began; read again on every press.
         */
        private boolean isPlaying;

        @Override
        public void onProgress(int progress) {
            //do nothing
        }

        @Override
        public void onEventUp(int progress) {
            if(isPlaying) {
                playAudio(true);
            }
        }

        @Override
        public void onEventDown() {
            isPlaying = mPresenter.isAuditionPlaying();
            if(isPlaying) {
                playAudio(false);
            }
        }
    }

    /**
     * Shared by both volume bars. Playback pauses on press and always restarts on release with the
     * new volumes, even if nothing was playing before the touch.
     */
    class SeekBarListener implements RecordStudioAdjustSeekBar.OnAdjustSeekBarScrollListener{
        @Override
        public void onProgress(int progress) {
            //do nothing
        }

        @Override
        public void onEventUp(int progress) {
            playAudio(true);
        }

        @Override
        public void onEventDown() {
            playAudio(false);
        }
    }
}
