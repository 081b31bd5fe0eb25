/*
 * Holds the state of a multitrack recording screen and drives the MelretoAudio engine for
 * decoding, playback, recording and editing. That state covers a decoded backing WAV (BGM), two
 * voice-track WAVs, the S and M track selections, a pending clip move and a skip (jump) range. A
 * microphone thread started by the constructor reads blocks for the model's whole life, but hands
 * them to waveRecord only while isAudioRecordWrite is set, and the backing playback's play event
 * sets that flag during a take. Edits such as move, cut and delete render a new WAV under the temp
 * directory on a worker thread, point the track at it and delete the old file. Results from worker
 * threads reach RecordingStudioModelImpl through mHandler; times come in as milliseconds and go to
 * the engine as microseconds.
 */
package com.melreto.social.main.recordingstudio.model;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.base.Constant;
import com.melreto.social.main.recordingstudio.impl.RecordingStudioModelImpl;
import com.melreto.social.main.recordingstudio.model.bean.AudioTrackType;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.FileUtils;
import com.melreto.social.video.AudioListener;
import com.melreto.social.video.MelretoAudio;
import com.melreto.social.video.WaveInfo;
import com.melreto.social.video.WavePlayListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * State lives in plain fields shared by the caller's thread, the AudioRecorder thread and the
 * engine listener methods, several of which write them without going through mHandler.
 */
public class RecordingStudioModel {
    /**
     * Target of the playback, recording and editing callbacks; the track-switching methods instead
     * report to the instance passed to them.
     */
    private RecordingStudioModelImpl mRecordingStudioModelImpl;
    /**
     * Start position of the take in ms; the recorder thread passes it ×1000 to waveRecord with the
     * first written block, then sets it to 0 so later blocks carry no offset.
     */
    private long mRecordStartTime;
    /**
     * Playhead in µs: set to timeSeek × 1000 on play or record, advanced per mic block while
     * recording and by onPlayTimeEvent during audition, and divided by 1000 wherever a ms value is
     * reported or reused as a seek.
     */
    private double mCurrentTime;
    /**
     * Backing duration in ms from getMusicDuration; it bounds startRecord, ends a take once
     * mCurrentTime passes it ×1000, and picks onAuditionStopMax. While it is still 0, startRecord
     * refuses every seek of 0 or more.
     */
    private long mMaxRecordTime;
    /**
     * Gate for the AudioRecorder loop: only the backing playback's onPlayEvent sets it, and only
     * while isAudioRecording is true; both stop paths clear it, so mic data is kept only once
     * backing audio plays.
     */
    private boolean isAudioRecordWrite;
    private AudioRecorder mAudioRecorder;
    private boolean isAudioRecording;
    private boolean isAuditionPlaying;
    /**
     * Starts true; the recorder thread clears it when AudioRecord is not in the recording state
     * right after startRecording, then reports missing permission.
     */
    private boolean isAudioPermission = true;
    /**
     * Jump range in ms set by editJumpPosition; when both ends are non-zero the current track's
     * audition skips it and moveMusic subtracts its length from the moved clip. Moves, cuts and
     * deletes reset it to 0.
     */
    private long mJumpStart;
    private long mJumpEnd;

    private ArrayList<AudioTrackType> mOpenAudioTrackMArray = new ArrayList<AudioTrackType>();//开启的M轨道
    /**
     * Track whose S is on, or null; opening one clears the M list, and changing the M list closes
     * it, so the two are not active together.
     */
    private AudioTrackType mCurrentAudioTrackOpenS;
    /**
     * Track that startRecord writes to and that moves apply to; AUDIO_TRACK_1 until
     * activateAudioTrack or removeAudioTrack changes it.
     */
    private AudioTrackType mCurrentAudioTrack = AudioTrackType.AUDIO_TRACK_1;
    /**
     * WAV paths of the two voice tracks; an empty path means the track has no audio, and edits
     * swap them for newly rendered files.
     */
    private String mAudioTrackPath1;
    private String mAudioTrackPath2;
    /**
     * Decoded backing WAV; its name is fixed on the first getAccompanyData call and the same path
     * is reused on later calls.
     */
    private String mBGMPath;
    /**
     * Preview render of the pending move for the current track; while empty and a move is pending,
     * playAudition renders one before playing.
     */
    private String mTempAuditionPath;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the model.
     */
    private Handler mHandler = new Handler();
    /**
     * Sample rate of the microphone capture opened by AudioRecorder.
     */
    static final int audioSampleRate = 44100;
    /**
     * Pending move in ms: the clip from old start to old end goes to new start .. new end. Set by
     * changeMusicPosition; non-zero old end and new end together mean a move is pending.
     */
    private long mChangeMusicOldStartPosition;
    private long mChangeMusicOldEndPosition;
    private long mChangeMusicNewStartPosition;
    private long mChangeMusicNewEndPosition;
    /**
     * True while startRecordingPlayBGM's playback runs; keeps it from starting twice and from
     * being stopped when idle.
     */
    boolean isBGMPlaying;

    /**
     * Starts the AudioRecorder thread at once, so the microphone is opened and read from creation
     * until releaseRecord ends the loop.
     */
    public RecordingStudioModel(RecordingStudioModelImpl changeTimbreDetailProtocol) {
        mRecordingStudioModelImpl = changeTimbreDetailProtocol;
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder();
            mAudioRecorder.startRecord();
        }
    }

    /**
     * Fills each track path only if it is still empty, so paths set by earlier recording or edits
     * win over the ones passed in.
     */
    public void initData(String pathUrl1, String pathUrl2) {
        if (TextUtils.isEmpty(mAudioTrackPath1)) {
            mAudioTrackPath1 = pathUrl1;
        }
        if (TextUtils.isEmpty(mAudioTrackPath2)) {
            mAudioTrackPath2 = pathUrl2;
        }
    }

    /**
     * Toggles the S track: the same type closes it, any other type opens it and clears the M list.
     * The listener gets the change flag before the field updates, then the possibly cleared M
     * list; a running audition restarts at the playhead (µs ÷ 1000 = ms) so the new selection is
     * heard.
     */
    public void changeAudioTrackS(AudioTrackType audioTrackType, final RecordingStudioModelImpl recordingStudioModel) {
        boolean isOpen = mCurrentAudioTrackOpenS != audioTrackType;
        boolean isChange = mCurrentAudioTrackOpenS != audioTrackType;
        recordingStudioModel.onChangeAudioTrackS(audioTrackType, isChange);
        if (isOpen) {
            mCurrentAudioTrackOpenS = audioTrackType;
            mOpenAudioTrackMArray.clear();
        } else {
            mCurrentAudioTrackOpenS = null;
        }

        if (isAuditionPlaying) {
            resetPlayAudition((long) (mCurrentTime / 1000));
        }
        recordingStudioModel.onChangeAudioTrackM(mOpenAudioTrackMArray);
    }

    /**
     * Toggles a type in the M list, restarting a running audition so the mix updates, and closes
     * any open S track. When the list holds as many entries as getTypeCount() returns, a toast
     * text is sent too; e.g. if it returns 3, adding the third type sends it.
     */
    public void changeAudioTrackM(AudioTrackType audioTrackType, final RecordingStudioModelImpl recordingStudioModel) {
        if (mOpenAudioTrackMArray.contains(audioTrackType)) {
            mOpenAudioTrackMArray.remove(audioTrackType);
            if (isAuditionPlaying) {
                resetPlayAudition((long) (mCurrentTime / 1000));
            }
        } else {
            mOpenAudioTrackMArray.add(audioTrackType);
            if (isAuditionPlaying) {
                resetPlayAudition((long) (mCurrentTime / 1000));
            }
        }
        if(mOpenAudioTrackMArray.size() >= AudioTrackType.getTypeCount()){
            recordingStudioModel.onChangeAudioTrackMToast(AppUtil.getString(R.string.recording_studio_close_all_m));
        }
        if (mCurrentAudioTrackOpenS != null) {
            recordingStudioModel.onChangeAudioTrackS(mCurrentAudioTrackOpenS, false);
            mCurrentAudioTrackOpenS = null;
        }

        recordingStudioModel.onChangeAudioTrackM(mOpenAudioTrackMArray);
    }

    /**
     * Closes the S track only when it is the given type; a different open track, or no open track,
     * leaves state untouched.
     */
    public void coloseAudioTrackS(AudioTrackType audioTrackType, final RecordingStudioModelImpl recordingStudioModel) {
        if (mCurrentAudioTrackOpenS == audioTrackType && mCurrentAudioTrackOpenS != null) {
            recordingStudioModel.onChangeAudioTrackS(mCurrentAudioTrackOpenS, false);
            mCurrentAudioTrackOpenS = null;
        }
    }

    /**
     * Makes the type current for recording and moves; the listener gets isChange false when it
     * already was current.
     */
    public void activateAudioTrack(AudioTrackType audioTrackType, final RecordingStudioModelImpl recordingStudioModel) {
        boolean isChange = mCurrentAudioTrack != audioTrackType;
        if (isChange) {
            mCurrentAudioTrack = audioTrackType;
        }
        recordingStudioModel.onChangeActivateAudioTrack(audioTrackType, isChange);
    }

    /**
     * Changes no model state and only signals the listener.
     */
    public void addAudioTrack(final RecordingStudioModelImpl recordingStudioModel) {
        recordingStudioModel.onAddAudioTrackFinish();
    }

    /**
     * Drops track 2 by emptying its path, so playAudition and startRecordingPlayBGM skip it. Makes
     * track 1 current and takes track 2 out of the S and M selections, notifying each change
     * before onRemoveAudioTrackFinish.
     */
    public void removeAudioTrack(final RecordingStudioModelImpl recordingStudioModel) {
        mAudioTrackPath2 = "";
        mCurrentAudioTrack = AudioTrackType.AUDIO_TRACK_1;
        recordingStudioModel.onChangeActivateAudioTrack(AudioTrackType.AUDIO_TRACK_1, true);
        if (mCurrentAudioTrackOpenS == AudioTrackType.AUDIO_TRACK_2) {
            recordingStudioModel.onChangeAudioTrackS(mCurrentAudioTrackOpenS, false);
            mCurrentAudioTrackOpenS = null;
        }
        if (mOpenAudioTrackMArray.contains(AudioTrackType.AUDIO_TRACK_2)) {
            mOpenAudioTrackMArray.remove(AudioTrackType.AUDIO_TRACK_2);
            recordingStudioModel.onChangeAudioTrackM(mOpenAudioTrackMArray);
        }
        recordingStudioModel.onRemoveAudioTrackFinish();
    }

    /**
     * Reads the file's duration with a throwaway MediaPlayer, stores it in mMaxRecordTime and
     * reports it from onPrepared; the player is released there or on IOException.
     */
    public void getMusicDuration(String path, final RecordingStudioModelImpl recordingStudioModel) {
        final MediaPlayer BGMMediaPlayer = new MediaPlayer();
        try {
            BGMMediaPlayer.setDataSource(path);
            BGMMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // MediaPlayer reports duration in milliseconds, the unit every seek in this
                    // model uses.
                    mMaxRecordTime = (long) BGMMediaPlayer.getDuration();
                    recordingStudioModel.onLoadMusicDurationFinish(BGMMediaPlayer.getDuration());
                    BGMMediaPlayer.release();
                }
            });
            BGMMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            BGMMediaPlayer.release();
        }
    }

    /**
     * Decodes the backing audio at path into the WAV at mBGMPath on a new thread, after making
     * sure the temp directory exists. The loading view is shown here and hidden on both outcomes,
     * with either the file path and amplitude array or the error text posted through mHandler.
     */
    public void getAccompanyData(final String path, final RecordingStudioModelImpl recordingStudioModel) {
        recordingStudioModel.onShowLoadingView(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(Constant.RECORD_AUDIO_PATH_TEMP);
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (TextUtils.isEmpty(mBGMPath)) {
                    mBGMPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "Accompany_" + System.currentTimeMillis() + ".wav";
                }
                DebugTool.debug("RecordingStudioModel","audioRead,开始解析背景音乐");
                MelretoAudio.getInstance().audioRead(path, mBGMPath, new AudioListener() {
                    @Override
                    public void onProgress(String filePath, int progress) {

                    }

                    @Override
                    public void onComplete(final String filePath, final short[] amplitudeValue) {
                        // The engine may call back on its own thread, so listener calls are moved
                        // to mHandler's thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DebugTool.debug("RecordingStudioModel","audioRead,解析背景音乐成功了");
                                recordingStudioModel.onShowLoadingView(false);
                                recordingStudioModel.onLoadAccompanyDataFinish(filePath, amplitudeValue);
                            }
                        });
                    }

                    @Override
                    public void onError(final String filePath, final String error) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DebugTool.debug("RecordingStudioModel","audioRead,解析背景音乐失败了");
                                recordingStudioModel.onShowLoadingView(false);
                                recordingStudioModel.onLoadAccompanyDataError(error);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Restarts a running audition at timeSeek ms; does nothing when idle.
     */
    public void resetAudition(long timeSeek) {
        if (isAuditionPlaying) {
            stopAudition();
            playAudition(timeSeek);
        }
    }

    /**
     * Like resetAudition but also starts playback when idle, setting the flag right after the call
     * rather than waiting for onPlayEvent.
     */
    public void resetPlayAudition(long timeSeek) {
        if (isAuditionPlaying) {
            stopAudition();
            playAudition(timeSeek);
        } else {
            playAudition(timeSeek);
            isAuditionPlaying = true;
        }
    }

    /**
     * Clears the flag before stopping, so code running next sees audition off before the engine
     * reports the stop.
     */
    public void resetStopAudition() {
        if (isAuditionPlaying) {
            isAuditionPlaying = false;
            stopAudition();
        }
    }

    /**
     * Play/stop toggle for audition at timeSeek ms; refused with a hint while a take is running or
     * still writing, so audition cannot start during a take.
     */
    public void changeAudition(long timeSeek) {
        if (!isAudioRecordWrite && !isAudioRecording) {
            isAuditionPlaying = !isAuditionPlaying;
            if (isAuditionPlaying) {
                playAudition(timeSeek);
            } else {
                stopAudition();
            }
        } else {
            mRecordingStudioModelImpl.onAuditionPlayError(AppUtil.getString(R.string.recording_studio_recording_hint));
        }
    }

    /**
     * Builds the list of WAVs for the engine and plays it on a new thread; without a backing WAV
     * it fails at once. A pending move without a preview detours through moveMusicAndPlay, which
     * either renders the preview or zeroes the move fields before calling back here, so the detour
     * is not taken twice.
     */
    private void playAudition(long timeSeek) {
        if (TextUtils.isEmpty(mBGMPath)) {
            mRecordingStudioModelImpl.onAuditionPlayError(AppUtil.getString(R.string.recording_studio_audition_fail));
            return;
        }

        if (TextUtils.isEmpty(mTempAuditionPath) && mChangeMusicOldEndPosition != 0
                && mChangeMusicNewEndPosition != 0) {
            moveMusicAndPlay(timeSeek);
            return;
        }

        // Stored in µs: seek 3000 ms gives 3,000,000.
        mCurrentTime = timeSeek * 1000;
        final ArrayList<WaveInfo> waveInfos = new ArrayList<WaveInfo>();
        // S mode: only the open S track plays. For a voice track, the pending-move preview
        // replaces its file only when that track is current; e.g. S on track 2 with track 1
        // current plays mAudioTrackPath2.
        if (mCurrentAudioTrackOpenS != null) {//有开启的S轨道
            String path = "";
            switch (mCurrentAudioTrackOpenS) {
                case AUDIO_TRACK:
                    path = mBGMPath;
                    break;
                case AUDIO_TRACK_1:
                    if (TextUtils.isEmpty(mTempAuditionPath)) {
                        path = mAudioTrackPath1;
                    } else {
                        if (mCurrentAudioTrack == AudioTrackType.AUDIO_TRACK_1) {
                            path = mTempAuditionPath;
                        } else {
                            path = mAudioTrackPath1;
                        }
                    }
                    break;
                case AUDIO_TRACK_2:
                    if (TextUtils.isEmpty(mTempAuditionPath)) {
                        path = mAudioTrackPath2;
                    } else {
                        if (mCurrentAudioTrack == AudioTrackType.AUDIO_TRACK_2) {
                            path = mTempAuditionPath;
                        } else {
                            path = mAudioTrackPath2;
                        }
                    }
                    break;
            }
            // An empty path, such as S on a track with no recording, leaves the list empty and
            // ends in the failure callback below.
            if (!TextUtils.isEmpty(path)) {
                WaveInfo waveInfo = new WaveInfo();
                waveInfo.setWavePath(path);
                waveInfo.setStartTime(timeSeek * 1000);
                // Backing audio plays at half volume, voice at full.
                waveInfo.setVolume(path.equals(mBGMPath) ? 0.5 : 1);
                waveInfos.add(waveInfo);
            }
        } else {
            // Full mix: the backing entry is added in this branch at volume 0 when it is in the M
            // list. Each voice track with a path is added unless it is in the M list, with the
            // preview substituted for the current track.
            WaveInfo bgm = new WaveInfo();
            bgm.setWavePath(mBGMPath);
            bgm.setStartTime(timeSeek * 1000);
            bgm.setVolume(mOpenAudioTrackMArray.contains(AudioTrackType.AUDIO_TRACK) ? 0 : 0.5);
            waveInfos.add(bgm);
            if (!TextUtils.isEmpty(mAudioTrackPath1) && !mOpenAudioTrackMArray.contains(AudioTrackType.AUDIO_TRACK_1)) {
                WaveInfo wave1 = new WaveInfo();
                wave1.setWavePath(TextUtils.isEmpty(mTempAuditionPath) ? mAudioTrackPath1 : mCurrentAudioTrack == AudioTrackType.AUDIO_TRACK_1 ? mTempAuditionPath : mAudioTrackPath1);
                wave1.setStartTime(timeSeek * 1000);
                // The jump range applies only to the current track and only when both ends are
                // non-zero, sent in µs; e.g. 2000–2500 ms becomes 2,000,000–2,500,000.
                if (mCurrentAudioTrack == AudioTrackType.AUDIO_TRACK_1 && mJumpStart != 0 && mJumpEnd != 0) {
                    wave1.setJump_start_time(mJumpStart * 1000);
                    wave1.setJump_end_time(mJumpEnd * 1000);
                }
                wave1.setVolume(1);
                waveInfos.add(wave1);
            }
            if (!TextUtils.isEmpty(mAudioTrackPath2) && !mOpenAudioTrackMArray.contains(AudioTrackType.AUDIO_TRACK_2)) {
                WaveInfo wave2 = new WaveInfo();
                wave2.setWavePath(TextUtils.isEmpty(mTempAuditionPath) ? mAudioTrackPath2 : mCurrentAudioTrack == AudioTrackType.AUDIO_TRACK_2 ? mTempAuditionPath : mAudioTrackPath2);
                wave2.setStartTime(timeSeek * 1000);
                if (mCurrentAudioTrack == AudioTrackType.AUDIO_TRACK_2 && mJumpStart != 0 && mJumpEnd != 0) {
                    wave2.setJump_start_time(mJumpStart * 1000);
                    wave2.setJump_end_time(mJumpEnd * 1000);
                }
                wave2.setVolume(1);
                waveInfos.add(wave2);
            }
        }

        // Only S mode can reach an empty list, since the full mix always holds the backing entry.
        if (waveInfos.isEmpty()) {
            mRecordingStudioModelImpl.onAuditionPlayError(AppUtil.getString(R.string.recording_studio_audition_fail));
        } else {
            // The listener methods run on whatever thread the engine calls them on; onPlayEvent
            // and onPlayTimeEvent write isAuditionPlaying and mCurrentTime there directly, while
            // the rest hop to mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DebugTool.debug("RecordingStudioModel","wavePlayStart,开始试听音乐");
                    MelretoAudio.getInstance().wavePlayStart(waveInfos, new WavePlayListener() {
                        @Override
                        public void onPlayEvent() {
                            isAuditionPlaying = true;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRecordingStudioModelImpl.onAuditionPlayFinish();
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
                                    DebugTool.debug("RecordingStudioModel","wavePlayStart,停止试听音乐");
                                    isAuditionPlaying = false;
                                    // Stopping within 1 s (1,000,000 µs) of the end counts as
                                    // reaching it; e.g. with a 60000 ms backing track,
                                    // onAuditionStopMax is sent once the playhead is at or past
                                    // 59,000,000 µs.
                                    if (mCurrentTime >= mMaxRecordTime * 1000 - 1000000) {
                                        mRecordingStudioModelImpl.onAuditionStopMax();
                                    } else {
                                        mRecordingStudioModelImpl.onAuditionStop();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onErrorEvent(final String s) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DebugTool.debug("RecordingStudioModel","wavePlayStart,试听音乐异常"+s);
                                    mRecordingStudioModelImpl.onAuditionPlayError(AppUtil.getString(R.string.recording_studio_audition_fail) + "," + s);
                                }
                            });
                        }

                        @Override
                        public void onPlayTimeEvent(final long l) {
                            // Engine time is taken as µs, matching the seek values above, and is
                            // sent to the UI in ms.
                            mCurrentTime = l;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRecordingStudioModelImpl.onAuditionPlayProgress(l / 1000);
                                }
                            });
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Renders the pending move for the current track into a temp preview and then plays from
     * timeSeek, after clearing the jump range. If the move leaves start and end unchanged, all
     * move fields and the preview are cleared and plain playback starts instead.
     */
    public void moveMusicAndPlay(final long timeSeek) {
        mJumpStart = 0;
        mJumpEnd = 0;
        mRecordingStudioModelImpl.onShowLoadingView(true);
        if (mChangeMusicOldStartPosition == mChangeMusicNewStartPosition
                && mChangeMusicOldEndPosition == mChangeMusicNewEndPosition) {
            mChangeMusicOldStartPosition = 0;
            mChangeMusicOldEndPosition = 0;
            mChangeMusicNewStartPosition = 0;
            mChangeMusicNewEndPosition = 0;
            mTempAuditionPath = "";
            playAudition(timeSeek);
            mRecordingStudioModelImpl.onShowLoadingView(false);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The preview name is set on this worker thread before the posted playAudition
                    // reads it, so that call finds a preview and does not loop back here.
                    mTempAuditionPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "AudioTrack_Temp_" + System.currentTimeMillis() + ".wav";
                    String oldPath = mAudioTrackPath1;
                    // A current type other than the two voice tracks falls back to track 1's file.
                    switch (mCurrentAudioTrack) {
                        case AUDIO_TRACK_1:
                            oldPath = mAudioTrackPath1;
                            break;
                        case AUDIO_TRACK_2:
                            oldPath = mAudioTrackPath2;
                            break;
                    }
                    DebugTool.debug("RecordingStudioModel","audioMove,开始移动音频");
                    // Positions go in as µs; a return code of 0 means success.
                    int code = MelretoAudio.getInstance().audioMove(oldPath, mTempAuditionPath, mChangeMusicOldStartPosition * 1000, mChangeMusicOldEndPosition * 1000, mChangeMusicNewStartPosition * 1000, mChangeMusicNewEndPosition * 1000);
                    if (code == 0) {
                        DebugTool.debug("RecordingStudioModel","audioMove,移动音频成功了");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                playAudition(timeSeek);
                            }
                        });
                    } else {
                        DebugTool.debug("RecordingStudioModel","audioMove,移动音频失败了");
                        // On failure the partial preview is removed and its path cleared, so the
                        // next audition tries the render again.
                        FileUtils.deleteFile(mTempAuditionPath);
                        mTempAuditionPath = "";
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isAuditionPlaying = false;
                                mRecordingStudioModelImpl.onAuditionPlayError(AppUtil.getString(R.string.recording_studio_audition_fail));
                            }
                        });
                    }
                    // Posted after the result message, so the loading view hides after playback is
                    // requested or the error is shown.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecordingStudioModelImpl.onShowLoadingView(false);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Commits the pending move into the current track's file. With a jump range set, the new end
     * is recomputed so the clip shrinks by the skipped part; e.g. old 1000–5000, new start 2000,
     * jump 3000–3500 gives new end 2000 + 4000 − 500 = 5500.
     */
    public void moveMusic() {
        if (mJumpStart != 0 && mJumpEnd != 0) {
            mChangeMusicNewEndPosition = mChangeMusicNewStartPosition + (mChangeMusicOldEndPosition - mChangeMusicOldStartPosition) - (mJumpEnd - mJumpStart);
        }
        mJumpStart = 0;
        mJumpEnd = 0;
        mRecordingStudioModelImpl.onShowLoadingView(true);
        // No effective move: the current file is reported back unchanged and nothing is rendered.
        if (mChangeMusicOldStartPosition == mChangeMusicNewStartPosition
                && mChangeMusicOldEndPosition == mChangeMusicNewEndPosition) {
            mRecordingStudioModelImpl.onShowLoadingView(false);
            String oldPath = mAudioTrackPath1;
            switch (mCurrentAudioTrack) {
                case AUDIO_TRACK_1:
                    oldPath = mAudioTrackPath1;
                    break;
                case AUDIO_TRACK_2:
                    oldPath = mAudioTrackPath2;
                    break;
            }
            mRecordingStudioModelImpl.onMoveMusicFinish(mCurrentAudioTrack, oldPath);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String newPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "AudioTrack_Temp_" + System.currentTimeMillis() + ".wav";
                    String oldPath = mAudioTrackPath1;
                    switch (mCurrentAudioTrack) {
                        case AUDIO_TRACK_1:
                            oldPath = mAudioTrackPath1;
                            newPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "AudioTrack_1_" + System.currentTimeMillis() + ".wav";
                            break;
                        case AUDIO_TRACK_2:
                            oldPath = mAudioTrackPath2;
                            newPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "AudioTrack_2_" + System.currentTimeMillis() + ".wav";
                            break;
                    }
                    // Without a file on the current track there is nothing to move; the pending
                    // move fields are kept.
                    if (TextUtils.isEmpty(oldPath)) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRecordingStudioModelImpl.onShowLoadingView(false);
                                mRecordingStudioModelImpl.onMoveMusicError(AppUtil.getString(R.string.recording_studio_combine_fail));
                            }
                        });
                    } else {
                        DebugTool.debug("RecordingStudioModel","audioMove,开始移动音频");
                        final int code = MelretoAudio.getInstance().audioMove(oldPath, newPath, mChangeMusicOldStartPosition * 1000, mChangeMusicOldEndPosition * 1000, mChangeMusicNewStartPosition * 1000, mChangeMusicNewEndPosition * 1000);
                        // Move state and the preview are discarded whatever the render result, so
                        // a failed commit is not retried on the next audition.
                        mChangeMusicOldStartPosition = 0;
                        mChangeMusicOldEndPosition = 0;
                        mChangeMusicNewStartPosition = 0;
                        mChangeMusicNewEndPosition = 0;
                        if (!TextUtils.isEmpty(mTempAuditionPath)) {
                            FileUtils.deleteFile(mTempAuditionPath);
                        }
                        mTempAuditionPath = "";
                        if (code == 0) {
                            DebugTool.debug("RecordingStudioModel","audioMove,移动音频成功了");
                            // On success the track's previous file is deleted and its path points
                            // to the new render.
                            switch (mCurrentAudioTrack) {
                                case AUDIO_TRACK_1:
                                    FileUtils.deleteFile(mAudioTrackPath1);
                                    mAudioTrackPath1 = newPath;
                                    break;
                                case AUDIO_TRACK_2:
                                    FileUtils.deleteFile(mAudioTrackPath2);
                                    mAudioTrackPath2 = newPath;
                                    break;
                            }
                            final String finalNewPath = newPath;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRecordingStudioModelImpl.onShowLoadingView(false);
                                    mRecordingStudioModelImpl.onMoveMusicFinish(mCurrentAudioTrack, finalNewPath);
                                }
                            });
                        } else {
                            DebugTool.debug("RecordingStudioModel","audioMove,移动音频失败了");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRecordingStudioModelImpl.onShowLoadingView(false);
                                    mRecordingStudioModelImpl.onMoveMusicError(AppUtil.getString(R.string.recording_studio_combine_fail));
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Stops engine playback and tells the listener, leaving isAuditionPlaying for callers to set
     * or clear. The same wavePlayStop call also ends the backing playback of a take.
     */
    public void stopAudition() {
        DebugTool.warn("stopAudition!!!:" + isAuditionPlaying);
        DebugTool.debug("RecordingStudioModel","wavePlayStop,停止播放音频");
        MelretoAudio.getInstance().wavePlayStop();
        DebugTool.debug("RecordingStudioModel","wavePlayStop,停止播放音频成功了");
        mRecordingStudioModelImpl.onAuditionStop();
    }

    public void changeRecordStatus(long timeSeek) {
        // Recording is refused while audition plays. Whether to start or stop is decided by
        // isAudioRecording, so a second call before backing playback has begun stops the take.
        if (isAuditionPlaying) {
            mRecordingStudioModelImpl.onRecordError(AppUtil.getString(R.string.recording_studio_audition_hint));
        } else {
            if (isAudioRecording) {
                stopRecord();
            } else {
                startRecord(timeSeek);
            }
        }
    }

    /**
     * Refused silently unless timeSeek (ms) is before the backing duration. isAudioRecording is
     * set before the backing playback starts, so onPlayEvent can open the write gate and capture
     * begins when backing audio plays. An empty track path gets a new timestamped name; an
     * existing one is passed to waveRecordInit again.
     */
    private void startRecord(long timeSeek) {
        if (timeSeek < mMaxRecordTime) {
            mRecordStartTime = timeSeek;
            mCurrentTime = timeSeek * 1000;
            isAudioRecording = true;
            File file = new File(Constant.RECORD_AUDIO_PATH_TEMP);
            if (!file.exists()) {
                file.mkdirs();
            }
            switch (mCurrentAudioTrack) {
                case AUDIO_TRACK_1:
                    if (TextUtils.isEmpty(mAudioTrackPath1)) {
                        mAudioTrackPath1 = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "AudioTrack_1_" + System.currentTimeMillis() + ".wav";
                    }
                    DebugTool.debug("RecordingStudioModel","waveRecordInit,开始录制音频1");
                    MelretoAudio.getInstance().waveRecordInit(mAudioTrackPath1);
                    DebugTool.debug("RecordingStudioModel","waveRecordInit,开始录制音频1成功了");
                    mRecordingStudioModelImpl.onStartRecord(mCurrentAudioTrack, mAudioTrackPath1, mRecordStartTime);
                    break;
                case AUDIO_TRACK_2:
                    if (TextUtils.isEmpty(mAudioTrackPath2)) {
                        mAudioTrackPath2 = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "AudioTrack_2_" + System.currentTimeMillis() + ".wav";
                    }
                    DebugTool.debug("RecordingStudioModel","waveRecordInit,开始录制音频2");
                    MelretoAudio.getInstance().waveRecordInit(mAudioTrackPath2);
                    DebugTool.debug("RecordingStudioModel","waveRecordInit,开始录制音频2成功了");
                    mRecordingStudioModelImpl.onStartRecord(mCurrentAudioTrack, mAudioTrackPath2, mRecordStartTime);
                    break;
            }
            startRecordingPlayBGM(timeSeek);
            DebugTool.warn("mAudioTrackPath1:" + mAudioTrackPath1);
        }
    }

    /**
     * Closes the write gate before stopping the engine recorder, so the mic thread hands no block
     * to waveRecord after waveRecordStop. Reports the end position in ms, then stops the backing
     * playback.
     */
    private void stopRecord() {
        isAudioRecordWrite = false;
        isAudioRecording = false;
        DebugTool.debug("RecordingStudioModel","waveRecordStop,停止录制音频");
        MelretoAudio.getInstance().waveRecordStop();
        DebugTool.debug("RecordingStudioModel","waveRecordStop,停止录制音频成功了");
        mRecordingStudioModelImpl.onStopRecord((long) (mCurrentTime / 1000d));
        stopRecordingPlayBGM();
    }

    /**
     * Runs on the AudioRecorder thread when a take passes the backing duration, so the listener
     * call is posted to mHandler. That call carries the last block's waveRecord result and the end
     * time in ms.
     */
    private void stopRecordMax(final short[] patValue, final long currentTime) {
        isAudioRecordWrite = false;
        isAudioRecording = false;
        DebugTool.debug("RecordingStudioModel","waveRecordStop,停止录制音频");
        MelretoAudio.getInstance().waveRecordStop();
        DebugTool.debug("RecordingStudioModel","waveRecordStop,停止录制音频成功了");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecordingStudioModelImpl.onStopRecordMax(patValue, currentTime);
            }
        });

        stopRecordingPlayBGM();
    }

    /**
     * Plays the backing WAV, plus track 1 during a take on track 2, both starting 200 ms after
     * timeSeek; e.g. seek 5000 ms starts them at 5,200,000 µs.
     */
    public void startRecordingPlayBGM(long timeSeek) {
        if (!isBGMPlaying) {
            isBGMPlaying = true;
            WaveInfo bgm = new WaveInfo();
            bgm.setStartTime((timeSeek + 200) * 1000);
            // Backing volume is 0 when it is in the M list or when an S track other than itself is
            // open (&& binds before ||), otherwise 0.5.
            if (mOpenAudioTrackMArray.contains(AudioTrackType.AUDIO_TRACK) || mCurrentAudioTrackOpenS != null
                    && mCurrentAudioTrackOpenS != AudioTrackType.AUDIO_TRACK) {
                bgm.setVolume(0);
            } else {
                bgm.setVolume(0.5);
            }
            bgm.setWavePath(mBGMPath);

            final ArrayList<WaveInfo> waveInfos = new ArrayList<WaveInfo>();
            waveInfos.add(bgm);
            // Track 1 joins a take on track 2 when it is not in the M list or is the open S track;
            // without a path it is skipped.
            if (mCurrentAudioTrack == AudioTrackType.AUDIO_TRACK_2 && (!mOpenAudioTrackMArray.contains(AudioTrackType.AUDIO_TRACK_1)
                    || mCurrentAudioTrackOpenS == AudioTrackType.AUDIO_TRACK_1)) {
                if (!TextUtils.isEmpty(mAudioTrackPath1)) {
                    WaveInfo wave1 = new WaveInfo();
                    wave1.setStartTime((timeSeek + 200) * 1000);
                    wave1.setVolume(1d);
                    wave1.setWavePath(mAudioTrackPath1);
                    waveInfos.add(wave1);
                }
            }
            DebugTool.debug("RecordingStudioModel","wavePlayStart,开始播放背景音乐");
            MelretoAudio.getInstance().wavePlayStart(waveInfos, new WavePlayListener() {
                @Override
                public void onPlayEvent() {
                    // Opens the write gate only if the take is still running, so a play event that
                    // arrives after stopRecord does not restart capture.
                    if (isAudioRecording) isAudioRecordWrite = true;
                }

                @Override
                public void onPauseEvent() {

                }

                @Override
                public void onResumeEvent() {

                }

                @Override
                public void onStopEvent() {
                    DebugTool.debug("RecordingStudioModel","audioMove,停止播放背景音乐");
                }

                @Override
                public void onErrorEvent(String s) {
                    DebugTool.debug("RecordingStudioModel","audioMove,播放背景音乐异常"+s);
                }

                @Override
                public void onPlayTimeEvent(long l) {

                }
            });
        }
    }

    /**
     * Stops engine playback only if the backing playback is marked running.
     */
    public void stopRecordingPlayBGM() {
        if (isBGMPlaying) {
            isBGMPlaying = false;
            DebugTool.debug("RecordingStudioModel","wavePlayStop,停止播放背景音乐");
            MelretoAudio.getInstance().wavePlayStop();
            DebugTool.debug("RecordingStudioModel","wavePlayStop,停止播放背景音乐成功了");
        }
    }


    /**
     * Ends a running take and stops a running audition; isAuditionPlaying itself is not changed
     * here.
     */
    public void pauseAllStatus() {
        if (isAudioRecording) {
            stopRecord();
        }

        if (isAuditionPlaying) {
            DebugTool.debug("RecordingStudioModel","wavePlayStop,停止播放音频");
            MelretoAudio.getInstance().wavePlayStop();
            DebugTool.debug("RecordingStudioModel","wavePlayStop,停止播放音频成功了");
            mRecordingStudioModelImpl.onAuditionStop();
        }
    }

    /**
     * Stops audition, deletes both track files and empties their paths, closes any S track, and
     * drops the pending move and preview before reporting. The backing WAV and the M list are
     * kept.
     */
    public void resetRecord() {
        if (isAuditionPlaying) {
            DebugTool.debug("RecordingStudioModel","wavePlayStop,停止播放音频");
            MelretoAudio.getInstance().wavePlayStop();
            DebugTool.debug("RecordingStudioModel","wavePlayStop,停止播放音频成功了");
            mRecordingStudioModelImpl.onAuditionStop();
        }
        if (!TextUtils.isEmpty(mAudioTrackPath1)) {
            File file = new File(mAudioTrackPath1);
            if (file.exists()) {
                file.delete();
            }
            mAudioTrackPath1 = "";
        }
        if (!TextUtils.isEmpty(mAudioTrackPath2)) {
            File file = new File(mAudioTrackPath2);
            if (file.exists()) {
                file.delete();
            }
            mAudioTrackPath2 = "";
        }
        if (mCurrentAudioTrackOpenS != null) {
            mRecordingStudioModelImpl.onChangeAudioTrackS(mCurrentAudioTrackOpenS, false);
            mCurrentAudioTrackOpenS = null;
        }
        mChangeMusicOldStartPosition = 0;
        mChangeMusicOldEndPosition = 0;
        mChangeMusicNewStartPosition = 0;
        mChangeMusicNewEndPosition = 0;
        mTempAuditionPath = "";
        mRecordingStudioModelImpl.onResetDataFinish();
    }

    /**
     * Tells the mic thread to leave its loop, after which the thread stops and releases
     * AudioRecord itself. Also stops a running audition and sets the manager's studio information
     * bean to null.
     */
    public void releaseRecord() {
        mAudioRecorder.stopRecord();
        if (isAuditionPlaying) {
            DebugTool.debug("RecordingStudioModel","wavePlayStop,停止播放音频");
            MelretoAudio.getInstance().wavePlayStop();
            DebugTool.debug("RecordingStudioModel","wavePlayStop,停止播放音频成功了");
        }
        TidalPatRecordManager.getInstance().setRecordingStudioInformationBean(null);
    }


    /**
     * Thread that owns the AudioRecord; as a non-static inner class it reads and writes the
     * model's fields directly. The constructor creates and starts the only instance.
     */
    class AudioRecorder extends Thread {
        /**
         * Volatile so a stopRecord call from another thread ends the read loop.
         */
        private volatile boolean isRecord = true;

        void startRecord() {
            start();
        }

        @Override
        public void run() {
            AudioRecord audioRecord = null;
            try {
                // Buffer size is the platform minimum for 44100 Hz stereo 16-bit PCM.
                int BUFFER_SIZE = AudioRecord.getMinBufferSize(audioSampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioSampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
                if (audioRecord == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecordingStudioModelImpl.onRecordError("");
                            mRecordingStudioModelImpl.onNotAudioPermission();
                        }
                    });
                    return;
                }
                audioRecord.startRecording();


                // Taken together, the two checks treat any state other than RECORDING after
                // startRecording as missing permission.
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING
                        && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                    isAudioPermission = false;
                }

                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    isAudioPermission = false;
                }

                if (isAudioPermission) {
                    byte[] buffer = new byte[4096];
                    short[] patValue;
                    while (isRecord) {
                        if(audioRecord == null){
                            return;
                        }

                        int bufferReadResult = 0;
                        // Fills the whole 4096-byte block, advancing by each read's count; a
                        // negative read result counts as 0 and the read is retried. Clearing
                        // isRecord breaks out with a partial block.
                        for (int i = 0; i < 4096 && isRecord; i += bufferReadResult) {
                            bufferReadResult = Math.max(audioRecord.read(buffer, i, buffer.length-i), 0);
                        }

                        // Blocks read while the gate is closed are dropped, so the mic stays open
                        // between takes and only takes with backing audio are written.
                        if (isAudioRecordWrite) {
                            patValue = MelretoAudio.getInstance().waveRecord(buffer, mRecordStartTime * 1000, 1024);
                            if (mRecordStartTime != 0) {
                                mRecordStartTime = 0;
                            }
                            // 4096 / 0.1764 ≈ 23220 µs per block, the length of 4096 bytes at
                            // 44100 Hz × 2 channels × 2 bytes = 176400 bytes per second.
                            mCurrentTime += buffer.length / 0.1764F;
                            // Past the backing duration the take ends here; the write gate is then
                            // closed, so the loop keeps reading but writes nothing.
                            if (mCurrentTime > mMaxRecordTime * 1000) {
                                stopRecordMax(patValue, (long) Math.ceil(mCurrentTime / 1000d));
                                continue;
                            }
                            final short[] finalPatValue = patValue;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads mCurrentTime when the post runs, not when the block
                                    // was written, and sends it rounded up to whole ms.
                                    mRecordingStudioModelImpl.onRecordingTime(finalPatValue, (long) Math.ceil(mCurrentTime / 1000d));
                                }
                            });
                        }
                    }

                    audioRecord.stop();
                    audioRecord.release();
                } else {
                    audioRecord.release();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecordingStudioModelImpl.onRecordError("");
                            mRecordingStudioModelImpl.onNotAudioPermission();
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception ends the thread the same way as missing permission, releasing the
                // recorder if it was built.
                e.printStackTrace();
                if (audioRecord != null) {
                    audioRecord.release();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecordingStudioModelImpl.onRecordError("");
                        mRecordingStudioModelImpl.onNotAudioPermission();
                    }
                });
            }
        }

        void stopRecord() {
            // The loop checks this before each block and between reads within a block.
            this.isRecord = false;
        }
    }

    /**
     * Reports whether a wired headset is plugged in, read from AudioManager at call time.
     */
    public void checkHeadset(RecordingStudioModelImpl recordingStudioModelImpl){
        AudioManager audioManager = (AudioManager) AppUtil.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        recordingStudioModelImpl.onWiredHeadsetOn(audioManager.isWiredHeadsetOn());
    }

    /**
     * Stores the jump range in ms. When a move is pending and the range ends exactly where the
     * moved clip would end at its old length, the end is clamped to the new end; e.g. old
     * 1000–5000 moved to 2000–5500 turns a jump end of 6000 into 5500.
     */
    public void editJumpPosition(long leftTime, long rightTime) {
        mJumpStart = leftTime;
        mJumpEnd = rightTime;
        if(mChangeMusicOldEndPosition!=0
                && mChangeMusicNewEndPosition!=0
                && mJumpEnd == mChangeMusicNewStartPosition + (mChangeMusicOldEndPosition-mChangeMusicOldStartPosition)){
            if(mJumpEnd > mChangeMusicNewEndPosition){
                mJumpEnd = mChangeMusicNewEndPosition;
            }
        }

    }

    /**
     * Records a pending move in ms and empties the preview path, so the next audition renders a
     * fresh preview; no file is touched here.
     */
    public void changeMusicPosition(long oldStartPoint, long oldEndPoint, long newStartPoint, long newEndPoint) {
        mChangeMusicOldStartPosition = oldStartPoint;
        mChangeMusicOldEndPosition = oldEndPoint;
        mChangeMusicNewStartPosition = newStartPoint;
        mChangeMusicNewEndPosition = newEndPoint;
        mTempAuditionPath = "";
    }

    /**
     * Runs on a worker thread after clearing the jump range and showing the loading view; an empty
     * track path ends in onCutMusicError. Unlike deleteMusic, the pending move fields and preview
     * are left as they are. Once the result is posted, a running audition restarts at the playhead
     * so playback picks up the changed path.
     */
    public void cutMusic(final AudioTrackType audioTrackType, final long startTime, final long endTime) {
        mJumpStart = 0;
        mJumpEnd = 0;
        mRecordingStudioModelImpl.onShowLoadingView(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String newPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "AudioTrack_Temp_" + System.currentTimeMillis() + ".wav";
                String oldPath = mAudioTrackPath1;
                // A type other than the two voice tracks renders track 1's file to a temp name,
                // and no track path is swapped afterwards.
                switch (audioTrackType) {
                    case AUDIO_TRACK_1:
                        oldPath = mAudioTrackPath1;
                        newPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "AudioTrack_1_" + System.currentTimeMillis() + ".wav";
                        break;
                    case AUDIO_TRACK_2:
                        oldPath = mAudioTrackPath2;
                        newPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "AudioTrack_2_" + System.currentTimeMillis() + ".wav";
                        break;
                }
                if (TextUtils.isEmpty(oldPath)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecordingStudioModelImpl.onShowLoadingView(false);
                            mRecordingStudioModelImpl.onCutMusicError();
                        }
                    });
                } else {
                    DebugTool.debug("RecordingStudioModel","audioMov,开始移动音频");
                    // New positions of 0 and 0 are passed with the selected range in µs. On
                    // success, the file of audioTrackType is replaced.
                    final int code = MelretoAudio.getInstance().audioMove(oldPath, newPath, startTime * 1000, endTime * 1000, 0, 0);
                    DebugTool.warn("RecordingStudioModelCutMusic:" + code);
                    if (code == 0) {
                        switch (audioTrackType) {
                            case AUDIO_TRACK_1:
                                FileUtils.deleteFile(mAudioTrackPath1);
                                mAudioTrackPath1 = newPath;
                                break;
                            case AUDIO_TRACK_2:
                                FileUtils.deleteFile(mAudioTrackPath2);
                                mAudioTrackPath2 = newPath;
                                break;
                        }
                    }
                    final String finalNewPath = newPath;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecordingStudioModelImpl.onShowLoadingView(false);
                            if (code != 0) {
                                DebugTool.debug("RecordingStudioModel","audioMov,移动音频失败了");
                                mRecordingStudioModelImpl.onCutMusicError();
                            } else {
                                DebugTool.debug("RecordingStudioModel","audioMov,移动音频成功了");
                                mRecordingStudioModelImpl.onCutMusicFinish(audioTrackType,finalNewPath);
                            }
                            resetAudition((long) (mCurrentTime / 1000d));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Same render as cutMusic, but it first discards the pending move and preview and does not
     * restart audition. The result goes to onDeleteMusicFinish or onDeleteMusicError together with
     * the track type.
     */
    public void deleteMusic(final AudioTrackType audioTrackType, final long startTime, final long endTime) {
        mJumpStart = 0;
        mJumpEnd = 0;
        mRecordingStudioModelImpl.onShowLoadingView(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String newPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "AudioTrack_Temp_" + System.currentTimeMillis() + ".wav";
                String oldPath = mAudioTrackPath1;
                switch (audioTrackType) {
                    case AUDIO_TRACK_1:
                        oldPath = mAudioTrackPath1;
                        newPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "AudioTrack_1_" + System.currentTimeMillis() + ".wav";
                        break;
                    case AUDIO_TRACK_2:
                        oldPath = mAudioTrackPath2;
                        newPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "AudioTrack_2_" + System.currentTimeMillis() + ".wav";
                        break;
                }
                if (TextUtils.isEmpty(oldPath)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecordingStudioModelImpl.onShowLoadingView(false);
                            mRecordingStudioModelImpl.onDeleteMusicError(audioTrackType);
                        }
                    });
                } else {
                    // The move state is cleared before the render and stays cleared even if the
                    // render fails.
                    mChangeMusicOldStartPosition = 0;
                    mChangeMusicOldEndPosition = 0;
                    mChangeMusicNewStartPosition = 0;
                    mChangeMusicNewEndPosition = 0;
                    mTempAuditionPath = "";
                    DebugTool.debug("RecordingStudioModel","audioMov,开始移动音频");
                    final int code = MelretoAudio.getInstance().audioMove(oldPath, newPath, startTime * 1000, endTime * 1000, 0, 0);
                    if (code == 0) {
                        switch (audioTrackType) {
                            case AUDIO_TRACK_1:
                                FileUtils.deleteFile(mAudioTrackPath1);
                                mAudioTrackPath1 = newPath;
                                break;
                            case AUDIO_TRACK_2:
                                FileUtils.deleteFile(mAudioTrackPath2);
                                mAudioTrackPath2 = newPath;
                                break;
                        }
                    }
                    final String finalNewPath = newPath;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecordingStudioModelImpl.onShowLoadingView(false);
                            if (code != 0) {
                                DebugTool.debug("RecordingStudioModel","audioMov,移动音频失败了");
                                mRecordingStudioModelImpl.onDeleteMusicError(audioTrackType);
                            } else {
                                DebugTool.debug("RecordingStudioModel","audioMov,移动音频成功了");
                                mRecordingStudioModelImpl.onDeleteMusicFinish(audioTrackType,finalNewPath);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * True from startRecord until either stop path, including the moment before the backing
     * playback has begun.
     */
    public boolean isRecording(){
        return isAudioRecording;
    }

    /**
     * Set by callers and by the engine's play and stop events, so it reflects the last of these to
     * run.
     */
    public boolean isAuditionPlaying() {
        return isAuditionPlaying;
    }
}
