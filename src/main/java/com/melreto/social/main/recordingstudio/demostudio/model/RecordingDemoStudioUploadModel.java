/*
 * Drives the upload screen for a demo recording. It reads the backing track's length, plays a
 * mixed preview, mixes the tracks into one file and queues the upload after a title check. Every
 * result goes back to the RecordingDemoStudioUploadModelImpl given at construction. Work done on
 * background threads reports through a Handler made in the constructor, so the object must be
 * built on a thread with a Looper. mMaxRecordTime, set by loadData or setMaxRecordTime, bounds
 * preview playback, while isAuditionPlaying and mCurrentTime are shared between the preview
 * toggles and the playback listener.
 */
package com.melreto.social.main.recordingstudio.demostudio.model;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.base.Constant;
import com.melreto.social.main.recordingstudio.demostudio.impl.RecordingDemoStudioUploadModelImpl;
import com.melreto.social.main.recordingstudio.demostudio.model.bean.RecordingDemoBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatUploadEvent;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.video.MelretoAudio;
import com.melreto.social.video.WaveInfo;
import com.melreto.social.video.WavePlayListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RecordingDemoStudioUploadModel {

    /**
     * Receives every success, error, progress and loading-view callback this class produces.
     */
    private RecordingDemoStudioUploadModelImpl mRecordingStudioUploadModel;

    /**
     * Upper bound of the preview, in milliseconds when loadData sets it from
     * MediaPlayer.getDuration; playback times are compared against it multiplied by 1000, so 30000
     * becomes 30000000.
     */
    private long mMaxRecordTime;

    /** 主线程回调 */
    private Handler mHandler;

    /** 是否正在试听配音 */
    private boolean isAuditionPlaying;

    /** 当前播放的时间 */
    private long mCurrentTime;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which is where all
     * posted callbacks run.
     */
    public RecordingDemoStudioUploadModel(RecordingDemoStudioUploadModelImpl recordingStudioUploadModel) {
        this.mRecordingStudioUploadModel = recordingStudioUploadModel;
        this.mHandler = new Handler();
    }

    /**
     * Prepares a throwaway MediaPlayer synchronously only to learn the track's duration, which is
     * delivered from onPrepared before the player is released. An IOException from setDataSource
     * or prepare releases the player and reports a load error instead.
     */
    public void loadData(String bgmPath) {
        final MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(bgmPath);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Stored before the callback so the callee and later preview checks already
                    // see the new bound.
                    mMaxRecordTime = mediaPlayer.getDuration();
                    mRecordingStudioUploadModel.onLoadMusicDurationFinish(mediaPlayer.getDuration());
                    mediaPlayer.release();
                }
            });

            mediaPlayer.prepare();
        } catch (IOException e) {
            mediaPlayer.release();
            mRecordingStudioUploadModel.onLoadMusicDurationError(AppUtil.getString(R.string.recording_studio_upload_load_data_fail));

            e.printStackTrace();
        }

    }

    /**
     * Pure toggle: a stopped preview starts from startTime and a playing one stops, with the flag
     * flipped first so playAudition and stopAudition see the new state.
     */
    public void changeAudition(long startTime, String bgmPath, float bgmVolume, String vocalPath1, float vocalVolume1) {
        isAuditionPlaying = !isAuditionPlaying;

        if (isAuditionPlaying) {
            playAudition(startTime, bgmPath, bgmVolume, vocalPath1, vocalVolume1);
        } else {
            stopAudition();
        }
    }

    /**
     * Sets the state explicitly. If a preview is playing and isPlay is true, it is stopped first
     * so the new one restarts from startTime instead of overlapping. When isPlay is false,
     * stopAudition runs whatever the previous state was.
     */
    public void changeAudition(boolean isPlay, long startTime, String bgmPath, float bgmVolume, String vocalPath1, float vocalVolume1) {
        if (isAuditionPlaying) {
            if (isPlay) {
                stopAudition();
            }
        }

        isAuditionPlaying = isPlay;

        if (isAuditionPlaying) {
            playAudition(startTime, bgmPath, bgmVolume, vocalPath1, vocalVolume1);
        } else {
            stopAudition();
        }
    }

    public boolean isAuditionPlaying() {
        return isAuditionPlaying;
    }

    /**
     * Replaces the bound that loadData sets; callers should pass the same millisecond scale.
     */
    public void setMaxRecordTime(long maxRecordTime) {
        this.mMaxRecordTime = maxRecordTime;
    }

    /**
     * Shows the loading view and mixes the tracks. When the recording is shorter than the bean's
     * stored duration, the backing track is first cut down on a worker thread and the cut file is
     * mixed instead. The loading view is hidden either by combine's posted result or by the
     * cut-failure post.
     */
    public void combineAudio(boolean isUpload, RecordingDemoBean recordingStudioInformationBean, final String bgmPath, final float bgmVolume,
                             final String vocalPath1, final float vocalVolume1) {
        mRecordingStudioUploadModel.onShowLoadingView(true);

        if (recordingStudioInformationBean.getRecordDuration() < recordingStudioInformationBean.getDuration()) {
            /**如果录制时长小于原配音长度，裁剪原配音长度*/
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The timestamp keeps each temporary file name distinct across calls.
                    String outputPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "DemoAudioTrack_Temp_" + System.currentTimeMillis() + ".wav";
                    // Durations are scaled by 1000 for audioMove: with duration 30 and
                    // recordDuration 20 the arguments are 0, 31000, 0 and 20000; a status of 0
                    // counts as success.
                    int status = MelretoAudio.getInstance().audioMove(bgmPath, outputPath, 0L, (recordingStudioInformationBean.getDuration() + 1L) * 1000L, 0L, recordingStudioInformationBean.getRecordDuration() * 1000L);
                    if (status == 0) {
                        // The bean's duration is lowered to the recorded length so it matches the
                        // cut file passed on to combine.
                        recordingStudioInformationBean.setDuration(recordingStudioInformationBean.getRecordDuration());
                        // combine runs on this worker thread and starts its own thread for the
                        // mixing.
                        combine(isUpload, recordingStudioInformationBean, outputPath, bgmVolume, vocalPath1, vocalVolume1);
                    } else {
                        // The failure is posted so the view callbacks run on the Handler's thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRecordingStudioUploadModel.onShowLoadingView(false);
                                mRecordingStudioUploadModel.onAudioCombineError(isUpload, AppUtil.getString(R.string.recording_studio_combine_fail));
                            }
                        });
                    }
                }
            }).start();
        } else {
            combine(isUpload, recordingStudioInformationBean, bgmPath, bgmVolume, vocalPath1, vocalVolume1);
        }
    }

    /**
     * Builds the mix list with the backing track first and the vocal only when its path is
     * non-empty. audioWrite then writes an .aac file on a new thread, and the status is posted
     * back.
     */
    private void combine(final boolean isUpload, final RecordingDemoBean recordingStudioInformationBean, final String bgmPath, final float bgmVolume, final String vocalPath1, final float vocalVolume1) {
        final ArrayList<WaveInfo> waveInfos = new ArrayList<WaveInfo>();

        WaveInfo bgmWaveInfo = new WaveInfo();
        bgmWaveInfo.setWavePath(bgmPath);
        bgmWaveInfo.setVolume(bgmVolume);
        waveInfos.add(bgmWaveInfo);

        if (!TextUtils.isEmpty(vocalPath1)) {
            WaveInfo audio1WaveInfo = new WaveInfo();
            audio1WaveInfo.setWavePath(vocalPath1);
            audio1WaveInfo.setVolume(vocalVolume1);
            waveInfos.add(audio1WaveInfo);
        }

        if (waveInfos.isEmpty()) {
            mRecordingStudioUploadModel.onAudioCombineError(isUpload, AppUtil.getString(R.string.recording_studio_combine_fail));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String outputPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "Combine_" + System.currentTimeMillis() + ".aac";

                    DebugTool.debug("RecordingStudioUploadModel", "audioWrite,开始合成音乐");

                    final int status = MelretoAudio.getInstance().audioWrite(waveInfos, outputPath);

                    // The combine path is stored on the bean before the status is checked, so it
                    // is set even when mixing fails.
                    recordingStudioInformationBean.setCombinePath(outputPath);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The loading view is hidden before either outcome is reported.
                            mRecordingStudioUploadModel.onShowLoadingView(false);

                            if (status == 0) {
                                DebugTool.debug("RecordingStudioUploadModel", "audioWrite,合成音乐成功了");

                                mRecordingStudioUploadModel.onAudioCombineFinish(isUpload, outputPath);
                            } else {
                                DebugTool.debug("RecordingStudioUploadModel", "audioWrite,合成音乐失败了");
                                mRecordingStudioUploadModel.onAudioCombineError(isUpload, AppUtil.getString(R.string.recording_studio_combine_fail));
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * An empty title skips the server check and queues the upload at once. Otherwise the title is
     * sent as "keyword" to the sensitivity endpoint, and only a false result queues it. On both
     * paths a new task is refused while the record manager reports an upload in progress.
     */
    public void checkKeywordAndUpload(final boolean isSaveToLocal, final RecordingDemoBean recordingStudioInformationBean) {
        if (TextUtils.isEmpty(recordingStudioInformationBean.getAudioName())) {
            if (TidalPatRecordManager.getInstance().isUploading()) {
                mRecordingStudioUploadModel.onAddUploadTaskError(AppUtil.getString(R.string.tidal_pat_upload_fail_because_uploading));
            } else {
                TidalPatRecordManager.getInstance().uploadDemoAudio(recordingStudioInformationBean, isSaveToLocal);
                // The event is posted after queuing so subscribers learn a new upload task exists.
                EventBus.getDefault().post(new TidalPatUploadEvent());
                mRecordingStudioUploadModel.onAddUploadTaskFinish();
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("keyword", recordingStudioInformationBean.getAudioName());
            OkHttpManager.doGet("/app2/tools/check_is_sensitive", map, new PostUI<Boolean>() {
                @Override
                public void onSucceed(HttpResponseData<Boolean> data) {
                    // True means the title was judged sensitive; the upload is then refused with
                    // the sensitive-title message.
                    Boolean isSensitive = data.getData();

                    if (!isSensitive) {
                        if (TidalPatRecordManager.getInstance().isUploading()) {
                            mRecordingStudioUploadModel.onAddUploadTaskError(AppUtil.getString(R.string.tidal_pat_upload_fail_because_uploading));
                        } else {
                            TidalPatRecordManager.getInstance().uploadDemoAudio(recordingStudioInformationBean, isSaveToLocal);
                            EventBus.getDefault().post(new TidalPatUploadEvent());
                            mRecordingStudioUploadModel.onAddUploadTaskFinish();
                        }
                    } else {
                        mRecordingStudioUploadModel.onAddUploadTaskError(AppUtil.getString(R.string.tidal_pat_upload_title_sensitive));
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // A network or server failure is reported as a generic upload failure and
                    // nothing is queued.
                    mRecordingStudioUploadModel.onAddUploadTaskError(AppUtil.getString(R.string.tidal_pat_upload_fail));
                }
            });
        }
    }

    /***
     * 播放最后需要预览的配音
     */
    private void playAudition(long startTime, String bgmPath, float bgmVolume, String vocalPath1, float vocalVolume1) {
        // With no backing track, an error is reported and nothing plays, while isAuditionPlaying
        // keeps whatever value the caller set.
        if (TextUtils.isEmpty(bgmPath)) {
            mRecordingStudioUploadModel.onAuditionPlayError(AppUtil.getString(R.string.recording_studio_audition_fail));
        } else {
            startTime = startTime * 1000;

            DebugTool.warn("onPlayTimeEvent:startTime:" + startTime);

            final ArrayList<WaveInfo> waveInfos = new ArrayList<>();

            WaveInfo bgmWaveInfo = new WaveInfo();
            bgmWaveInfo.setWavePath(bgmPath);
            bgmWaveInfo.setStartTime(startTime);
            bgmWaveInfo.setVolume(bgmVolume);
            waveInfos.add(bgmWaveInfo);

            if (!TextUtils.isEmpty(vocalPath1)) {
                WaveInfo audio1WaveInfo = new WaveInfo();
                audio1WaveInfo.setWavePath(vocalPath1);
                audio1WaveInfo.setStartTime(startTime);
                audio1WaveInfo.setVolume(vocalVolume1);

                waveInfos.add(audio1WaveInfo);
            }

            if (waveInfos.isEmpty()) {
                mRecordingStudioUploadModel.onAuditionPlayError(AppUtil.getString(R.string.recording_studio_audition_fail));
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DebugTool.debug("RecordingStudioUploadModel", "wavePlayStart,开始播放音乐");

                        MelretoAudio.getInstance().wavePlayStart(waveInfos, new WavePlayListener() {
                            @Override
                            public void onPlayEvent() {
                                // The play event is forwarded as onAuditionPlayFinish on the
                                // Handler's thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRecordingStudioUploadModel.onAuditionPlayFinish();
                                    }
                                });
                            }

                            @Override
                            public void onPauseEvent() {

                            }

                            @Override
                            public void onResumeEvent() {

                            }

                            @Override
                            public void onStopEvent() {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DebugTool.debug("RecordingStudioUploadModel", "wavePlayStart --> onStopEvent,停止播放音乐");

                                        // The flag is cleared here so the next single-argument
                                        // toggle starts playback again.
                                        isAuditionPlaying = false;

                                        // 距离最大时长不足一秒时视为播放到末尾
                                        if (mCurrentTime >= mMaxRecordTime * 1000 - 1000000) {
                                            mRecordingStudioUploadModel.onAuditionStopMax();
                                        } else {
                                            mRecordingStudioUploadModel.onAuditionStop();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onErrorEvent(final String msg) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DebugTool.debug("RecordingStudioUploadModel", "wavePlayStart,播放音乐失败了");
                                        mRecordingStudioUploadModel.onAuditionPlayError(AppUtil.getString(R.string.recording_studio_audition_fail) + "," + msg);
                                    }
                                });
                            }

                            @Override
                            public void onPlayTimeEvent(final long time) {
                                // Stored before posting so onStopEvent reads the most recent
                                // position.
                                mCurrentTime = time;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DebugTool.warn("onPlayTimeEvent:" + time);
                                        // Dividing by 1000 returns progress to the scale of
                                        // mMaxRecordTime and of the caller's startTime.
                                        mRecordingStudioUploadModel.onAuditionPlayProgress(time / 1000);

                                        // Once playback passes the bound it is ended here; with a
                                        // bound of 30000, a time of 30000000 triggers
                                        // stopAuditionMax.
                                        if (time >= mMaxRecordTime * 1000) {
                                            stopAuditionMax();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Stops the audio engine and reports onAuditionStop right away on the calling thread. It does
     * not change isAuditionPlaying; that is left to the changeAudition callers and to onStopEvent.
     */
    public void stopAudition() {
        DebugTool.debug("RecordingStudioUploadModel", "stopAudition,停止播放音乐");

        MelretoAudio.getInstance().wavePlayStop();

        DebugTool.debug("RecordingStudioUploadModel", "stopAudition,停止播放音乐成功了");

        mRecordingStudioUploadModel.onAuditionStop();
    }

    /**
     * Same stop sequence as stopAudition, but reports onAuditionStopMax; it is used when the
     * preview reaches the maximum length.
     */
    public void stopAuditionMax() {
        DebugTool.debug("RecordingStudioUploadModel", "stopAudition,停止播放音乐");

        MelretoAudio.getInstance().wavePlayStop();

        DebugTool.debug("RecordingStudioUploadModel", "stopAudition,停止播放音乐成功了");

        mRecordingStudioUploadModel.onAuditionStopMax();
    }

}
