/*
 * Records a video as a series of MP4 clips. Each tap on the record button opens the camera and a
 * MediaRecorder into a new file; the next tap stops it, adds the file to the clip list and adds
 * its length to the recorded time. That list and time live in the draft, which is saved to the
 * in-progress cache after each clip, so a reopened draft resumes the clock and the track where it
 * stopped. The camera, recorder and track player are opened per clip and all freed together in
 * releaseRecorder.
 */
package com.melreto.social.main.tidalpat.record;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.Constant;
import com.melreto.social.main.battle.beans.BattleListInfo;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.ToastTool;

import java.io.File;
import java.util.List;

/**
 * 潮拍录制: records a short video in clips with the camera while the chosen track plays. Each
 * clip is kept in the draft in progress (HomeCacheUtil TIDAL_PAT_RECORD_CACHE), which MainActivity
 * offers to continue ("isContinue"). "Next" joins the clips and opens the publish screen.
 */
public class TidalPatRecordVideoActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private TidalPatRecordDraftBean mDraft;
    /**
     * Clip file paths in recording order. The list is written back into the draft after each clip,
     * and next() joins the clips in this order.
     */
    private List<String> mClips;
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMusicPlayer;
    private SurfaceHolder mSurfaceHolder;
    private boolean isRecording;
    /**
     * elapsedRealtime when the current clip started. Combined with mRecordedTime, the finished
     * clips' total in ms, it gives the clock value and the track's start point.
     */
    private long mRecordStartTime;
    private long mRecordedTime;
    private String mCurrentClip;
    private TextView mTimeTxt;
    private ImageView mRecordImg;
    private final Handler mHandler = new Handler();
    /**
     * Reposts itself every 100 ms while recording; once isRecording turns false, it shows the time
     * one last time and stops.
     */
    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            showTime();
            if (isRecording) {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidal_pat_record_video);
        mDraft = (TidalPatRecordDraftBean) getIntent().getSerializableExtra("mTidalPatRecordDraftBean");
        if (mDraft == null) {
            mDraft = new TidalPatRecordDraftBean();
            mDraft.setUserId(BaseMainApp.getInstance().uid);
            mDraft.setTopicId(TidalPatRecordManager.getInstance().getTidalPatTopicId());
            mDraft.setTopicName(TidalPatRecordManager.getInstance().getTidalPatTopicName());
            SearchMusicResultBean music = (SearchMusicResultBean) getIntent().getSerializableExtra("mSearchMusicResultBean");
            if (music != null) {
                mDraft.setMusicId(music.getMusicId());
                mDraft.setMusicName(music.getName());
                mDraft.setMusicPath(music.getUrl());
            }
            BattleListInfo battle = (BattleListInfo) getIntent().getSerializableExtra("mBattleListInfo");
            if (battle != null) {
                mDraft.setBattleId(battle.getId());
            }
        }
        // On resume, a draft with two clips totalling 8000 ms shows 8000 ms on the clock and
        // starts the track 8 s in on the next clip.
        mClips = mDraft.getVideoLocalArrayFromList();
        mRecordedTime = mDraft.getVideoDuration();

        mTimeTxt = (TextView) findViewById(R.id.record_video_time_txt);
        mRecordImg = (ImageView) findViewById(R.id.record_video_record_img);
        ((TextView) findViewById(R.id.record_video_music_txt)).setText(mDraft.getMusicName());
        mRecordImg.setOnClickListener(this);
        findViewById(R.id.record_video_next_btn).setOnClickListener(this);
        findViewById(R.id.record_video_back_btn).setOnClickListener(this);
        ((SurfaceView) findViewById(R.id.record_video_preview)).getHolder().addCallback(this);
        showTime();
    }

    private void showTime() {
        // The shown time is the finished time plus, while recording, the live clip: 8000 ms
        // recorded and a clip started 1500 ms ago shows 9500 ms.
        long time = mRecordedTime + (isRecording ? SystemClock.elapsedRealtime() - mRecordStartTime : 0);
        mTimeTxt.setText(DateUtil.getHourStringDateFromShort(time));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_video_record_img:
                if (isRecording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
            case R.id.record_video_next_btn:
                if (isRecording) {
                    stopRecording();
                }
                next();
                break;
            case R.id.record_video_back_btn:
                onBackPressed();
                break;
        }
    }

    private void startRecording() {
        File dir = new File(Constant.RECORD_VIDEO_TEMP_PATH);
        dir.mkdirs();
        mCurrentClip = new File(dir, "Clip_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none; the next call then throws, and the catch below cleans up.
            mCamera = Camera.open();
            // The surface may not exist yet, so the display is set only once surfaceCreated has
            // stored a holder.
            if (mSurfaceHolder != null) {
                mCamera.setPreviewDisplay(mSurfaceHolder);
            }
            mCamera.startPreview();
            // The camera must be unlocked before MediaRecorder.setCamera can use it.
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            // MediaRecorder's order matters: sources before the output format, encoders and output
            // file after it, then prepare and start. A different order throws
            // IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mCurrentClip);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            ToastTool.showShort(this, R.string.tidal_pat_record_check_audio_permission);
            return;
        }
        // The track starts only after the recorder has started, so a failed start plays nothing.
        playMusic();
        isRecording = true;
        mRecordStartTime = SystemClock.elapsedRealtime();
        mRecordImg.setSelected(true);
        mHandler.post(mTimeRunnable);
    }

    /**
     * The track plays from where the recorded clips end, so the clips stay in time with it; it
     * ending stops the recording.
     */
    private void playMusic() {
        if (TextUtils.isEmpty(mDraft.getMusicPath())) {
            return;
        }
        try {
            mMusicPlayer = new MediaPlayer();
            mMusicPlayer.setDataSource(mDraft.getMusicPath());
            mMusicPlayer.prepare();
            // seekTo takes milliseconds, matching mRecordedTime, so the track resumes where the
            // recorded clips end.
            mMusicPlayer.seekTo((int) mRecordedTime);
            mMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (isRecording) {
                        stopRecording();
                    }
                }
            });
            mMusicPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            ToastTool.showShort(this, R.string.music_play_song_error_tip);
        }
    }

    private void stopRecording() {
        // Cleared first so the time runnable stops and the completion listener cannot stop the
        // clip a second time.
        isRecording = false;
        mRecordImg.setSelected(false);
        try {
            // MediaRecorder.stop throws when no valid data was recorded, as with a very short
            // clip; that clip's file is then deleted and its time is not added.
            mMediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            new File(mCurrentClip).delete();
            showTime();
            return;
        }
        // This also frees the track player, so the music stops with the clip.
        releaseRecorder();
        // Adds this clip's length: 8000 ms before plus a 3200 ms clip gives 11200 ms.
        mRecordedTime += SystemClock.elapsedRealtime() - mRecordStartTime;
        mClips.add(mCurrentClip);
        mDraft.setVideoLocalArrayFromList(mClips);
        mDraft.setVideoDuration(mRecordedTime);
        // Caching after each clip keeps the finished clips even if the screen is left without
        // next().
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE, mDraft);
        showTime();
    }

    /**
     * Each resource is nulled after release, so a second call does nothing; the recorder is
     * released before the camera it uses.
     */
    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    private void next() {
        if (mClips.isEmpty()) {
            ToastTool.showShort(this, R.string.recording_demo_studio_record_not);
            return;
        }
        // A single clip is used as it is. Several clips are first joined into a new file, and a
        // failed join keeps the user here with the clips intact.
        String videoPath = mClips.get(0);
        if (mClips.size() > 1) {
            videoPath = Constant.RECORD_VIDEO_TEMP_PATH + File.separator + "Video_" + System.currentTimeMillis() + ".mp4";
            if (!TidalPatVideoCropActivity.writeClips(mClips, 0, 0, videoPath)) {
                ToastTool.showShort(this, R.string.tidal_pat_video_crop_fail);
                return;
            }
        }
        // The draft gets its final path and a creation time and is cached, then passed whole to
        // the publish screen as "mTidalPatRecordDraftBean".
        mDraft.setVideoLocalUrl(videoPath);
        mDraft.setCreateTime(System.currentTimeMillis());
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE, mDraft);
        startActivity(new Intent(this, TidalPatRecordUploadActivity.class).putExtra("mTidalPatRecordDraftBean", mDraft));
        finish();
    }

    /**
     * Leaving with clips asks first; a confirmed leave drops the clips and the draft in progress.
     */
    @Override
    public void onBackPressed() {
        // Stopping first keeps any clip being recorded before the decision below.
        if (isRecording) {
            stopRecording();
        }
        // With no clips, or a draft already stored with a model id, the screen leaves at once
        // without a dialog and deletes nothing.
        if (mClips.isEmpty() || !TextUtils.isEmpty(mDraft.getModelId())) {
            super.onBackPressed();
            return;
        }
        CommonSureDialog.show(this, getString(R.string.tidal_pat_record_delete_video_out), new CommonSureDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                // On confirm, the draft is deleted through the manager and the in-progress cache
                // is cleared, so the draft is not offered again.
                TidalPatRecordManager.getInstance().deleteRecordDraft(mDraft, null);
                HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE, null);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops the clip, so it is saved and the camera is freed.
        if (isRecording) {
            stopRecording();
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept for startRecording, which sets it as the preview display of each new camera.
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
    }
}
