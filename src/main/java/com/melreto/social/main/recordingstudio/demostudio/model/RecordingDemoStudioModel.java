/*
 * Records microphone takes over a backing track. It reads the track's duration, decodes the track
 * to a WAV file on a worker thread, then writes microphone audio through MelretoAudio while the
 * decoded track plays, reporting each step to a RecordingDemoStudioModelImpl. A recorder thread
 * started in the constructor reads the microphone nonstop until releaseRecord. Shared flags set by
 * startRecord, onPlayEvent and stopRecord decide whether each block it reads is written.
 * getMusicDuration must finish before startRecord: otherwise mMaxRecordTime stays 0 and any take
 * at position 0 or later is refused.
 */
package com.melreto.social.main.recordingstudio.demostudio.model;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.melreto.social.base.Constant;
import com.melreto.social.main.recordingstudio.demostudio.impl.RecordingDemoStudioModelImpl;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.video.AudioListener;
import com.melreto.social.video.MelretoAudio;
import com.melreto.social.video.WaveInfo;
import com.melreto.social.video.WavePlayListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RecordingDemoStudioModel {


    // 采样频率
    static final int audioSampleRate = 44100;

    private RecordingDemoStudioModelImpl mRecordingDemoStudioModelImpl;
    private AudioRecorder mAudioRecorder;
    /**
     * Written blocks waiting to be joined into the next onRecordingTime batch; only the recorder
     * thread adds to or clears this list.
     */
    private ArrayList<short[]> mAudioDatas;

    private Handler mHandler;

    // 是否录制中
    private boolean isAudioRecordWrite;
    /**
     * Set by startRecord before the track plays, whereas isAudioRecordWrite is set only in
     * onPlayEvent, so blocks read in between are dropped.
     */
    private boolean isAudioRecording;
    boolean isBGMPlaying;

    /**
     * Take start in milliseconds; the first written block passes it to waveRecord in microseconds,
     * and the recorder loop then zeroes it.
     */
    private long mRecordStartTime;
    /**
     * Track length in milliseconds from getDuration; it caps where a take may start and how long
     * it may run.
     */
    private long mMaxRecordTime;

    // 背景音乐路径
    private String mBGMPath;
    /**
     * Created once and reused by every later take until resetRecord clears it.
     */
    private String mAudioTrackPath;
    // 当前录制时间
    private double mCurrentTime;
    /**
     * Total count of shorts across mAudioDatas, used to size the joined batch array.
     */
    private int mDataSize;
    /**
     * Set false at most once, when the recorder thread finds the microphone did not start; nothing
     * sets it back to true.
     */
    private boolean isAudioPermission = true;

    /**
     * Written blocks since the last onRecordingTime post; a batch is sent when it reaches 2.
     */
    private int mCallBackCount = 0;

    public RecordingDemoStudioModel(RecordingDemoStudioModelImpl recordingDemoStudioModelImpl) {
        this.mRecordingDemoStudioModelImpl = recordingDemoStudioModelImpl;
        // Handler() binds to the calling thread's Looper, so the model must be built on a Looper
        // thread; every posted callback runs there.
        mHandler = new Handler();
        mAudioDatas = new ArrayList<>();
        if (mAudioRecorder == null) {
            // The microphone is opened here at construction and read continuously, not on the
            // first take.
            mAudioRecorder = new AudioRecorder();
            mAudioRecorder.startRecord();
        }
    }

    /*
*   判断是否有耳机
*/
    public void checkHeadset(RecordingDemoStudioModelImpl recordingStudioModel) {
        AudioManager localAudioManager = (AudioManager) AppUtil.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        // Reports to the callback passed in, not to the one given to the constructor.
        recordingStudioModel.onWiredHeadsetOn(localAudioManager.isWiredHeadsetOn());
    }

    /**
     * 获取背景音乐总时长
     */
    public void getMusicDuration(final String musicPath, final RecordingDemoStudioModelImpl recordingStudioModel) {

        // prepare() blocks the calling thread; an IOException from setDataSource or prepare
        // releases the player and reports a fixed error message.
        final MediaPlayer BGMMediaPlayer = new MediaPlayer();
        try {
            BGMMediaPlayer.setDataSource(musicPath);
            BGMMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Stored in milliseconds for startRecord, startRecordingPlayBGM and the
                    // recorder loop's limit check.
                    mMaxRecordTime = BGMMediaPlayer.getDuration();
                    recordingStudioModel.onLoadMusicDurationFinish(BGMMediaPlayer.getDuration());
                    BGMMediaPlayer.release();
                }
            });
            BGMMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            BGMMediaPlayer.release();
            recordingStudioModel.onLoadMusicDurationError("解析失败了,请重试");
        }
    }

    /**
     * 获取背景音乐数据
     */
    public void getAccompanyData(final String musicPath, final RecordingDemoStudioModelImpl recordingStudioModel) {
        // Shown before the worker starts; both the success and error callbacks hide it again.
        recordingStudioModel.onShowLoadingView(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File pathFile = new File(Constant.RECORD_AUDIO_PATH_TEMP);
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }

                // The decoded file name is created once, so later calls decode into the same path.
                if (TextUtils.isEmpty(mBGMPath)) {
                    mBGMPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "Accompany_" + System.currentTimeMillis() + ".wav";
                }
                DebugTool.debug("RecordingStudioModel", "audioRead,开始解析背景音乐");
                MelretoAudio.getInstance().audioRead(musicPath, mBGMPath, new AudioListener() {
                    @Override
                    public void onProgress(String mp3Path, int progress) {

                    }

                    @Override
                    public void onComplete(final String bgmDataPath, short[] bgmData) {
                        // Decoder callbacks are posted to the Handler's thread before reaching the
                        // listener.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DebugTool.debug("RecordingStudioModel", "audioRead,解析背景音乐成功了");
                                recordingStudioModel.onShowLoadingView(false);
                                recordingStudioModel.onLoadAccompanyDataFinish(bgmDataPath);
                            }
                        });
                    }

                    @Override
                    public void onError(String mp3Path, final String message) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DebugTool.debug("RecordingStudioModel", "audioRead,解析背景音乐失败了");
                                recordingStudioModel.onShowLoadingView(false);
                                recordingStudioModel.onLoadAccompanyDataError(message);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * 点击开始录制或者暂停录制
     * @param currentTime
     */
    public void changeRecordStatus(long currentTime) {
        // This toggles on isAudioRecording, so a second call between startRecord and
        // onPlayEvent stops the take.
        if (isAudioRecording) {
            stopRecord();
        } else {
            startRecord(currentTime);
        }
    }

    private void startRecord(long currentTime) {
        // Returns without any callback; with a duration of 180000 ms, a tap at 180000 ms or later
        // does nothing.
        if (currentTime >= mMaxRecordTime) {
            return;
        } else {
            mRecordStartTime = currentTime;
            // Kept in microseconds: a start at 12000 ms gives 12,000,000.
            mCurrentTime = currentTime * 1000;
            isAudioRecording = true;
            File pathFile = new File(Constant.RECORD_AUDIO_PATH_TEMP);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            if (TextUtils.isEmpty(mAudioTrackPath)) {
                // Only the first take builds a file name; later takes reuse it until resetRecord
                // empties it.
                mAudioTrackPath = Constant.RECORD_AUDIO_PATH_TEMP + File.separator + "DemoAudioTrack_" + System.currentTimeMillis() + ".wav";
            }

            DebugTool.debug("RecordingStudioModel", "waveRecordInit,开始录制音频1");
            // 录音
            MelretoAudio.getInstance().waveRecordInit(mAudioTrackPath);
            DebugTool.debug("RecordingStudioModel", "waveRecordInit,开始录制音频1成功了");
            mRecordingDemoStudioModelImpl.onStartRecord(mAudioTrackPath, mRecordStartTime);
            // Writing starts only once this playback raises onPlayEvent.
            startRecordingPlayBGM(currentTime);
            DebugTool.warn("mAudioTrackPath1:" + mAudioTrackPath);
        }
    }

    private void stopRecord() {
        // Clearing the write flag first makes the recorder thread skip waveRecord on its next
        // block.
        isAudioRecordWrite = false;
        isAudioRecording = false;
        DebugTool.debug("RecordingStudioModel", "waveRecordStop,停止录制音频");
        MelretoAudio.getInstance().waveRecordStop();
        DebugTool.debug("RecordingStudioModel", "waveRecordStop,停止录制音频成功了");
        // Posted because stopRecord may run on the recorder thread when the length limit is
        // reached; the reported time converts microseconds to milliseconds.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecordingDemoStudioModelImpl.onStopRecord((long) (mCurrentTime / 1000));
            }
        });
        stopRecordingPlayBGM();
    }

    public void releaseRecord() {
        // Ends the recorder loop after its current 4096-byte read, after which the thread stops
        // and releases the AudioRecord.
        mAudioRecorder.stopRecord();
        TidalPatRecordManager.getInstance().setRecordingDemoBean(null);
    }

    /**
     * Same as stopRecord but without onStopRecord. It also stops a take that is still waiting
     * for onPlayEvent.
     */
    public void pauseAllStatus() {
        if (isAudioRecording) {
            isAudioRecordWrite = false;
            isAudioRecording = false;
            DebugTool.debug("RecordingStudioModel", "waveRecordStop,停止录制音频");
            MelretoAudio.getInstance().waveRecordStop();
            stopRecordingPlayBGM();
        }
    }

    public boolean isRecording() {
        return isAudioRecording;
    }

    public void startRecordingPlayBGM(long currentTime) {
        if (isBGMPlaying) return;
        // Playback starts 200 ms ahead of the tap position; with a 180000 ms track, a tap at
        // 179900 ms gives 180100 > 180000, so the take is stopped at once.
        if (currentTime + 200 > mMaxRecordTime) {
            stopRecord();
        } else {
            //播放背景音乐
            isBGMPlaying = true;
            WaveInfo waveInfo = new WaveInfo();
            // The offset is given to wavePlayStart in microseconds, so 5000 ms becomes 5,200,000.
            waveInfo.setStartTime((currentTime + 200) * 1000);
            waveInfo.setVolume(0.5);
            waveInfo.setWavePath(mBGMPath);
            ArrayList<WaveInfo> waveInfos = new ArrayList<>();
            waveInfos.add(waveInfo);
            DebugTool.debug("RecordingStudioModel", "wavePlayStart,开始播放背景音乐");
            MelretoAudio.getInstance().wavePlayStart(waveInfos, new WavePlayListener() {
                @Override
                public void onPlayEvent() {
                    // Opens the write gate only if the take was not stopped before playback began.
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
                    DebugTool.debug("RecordingStudioModel", "audioMove,停止播放背景音乐");
                }

                @Override
                public void onErrorEvent(String message) {
                    DebugTool.debug("RecordingStudioModel", "audioMove,播放背景音乐异常" + message);
                }

                @Override
                public void onPlayTimeEvent(long currentTime) {
                }
            });
        }
    }

    public void stopRecordingPlayBGM() {
        // The guard makes repeat calls from stopRecord, pauseAllStatus and resetRecord stop
        // playback only once.
        if (isBGMPlaying) {
            isBGMPlaying = false;
            DebugTool.debug("RecordingStudioModel", "wavePlayStop,停止播放背景音乐");
            MelretoAudio.getInstance().wavePlayStop();
            DebugTool.debug("RecordingStudioModel", "wavePlayStop,停止播放背景音乐成功了");
        }
    }

    public void resetRecord() {
        // Stops an active take the same way pauseAllStatus does, so onStopRecord is not sent.
        if (isAudioRecording) {
            isAudioRecordWrite = false;
            isAudioRecording = false;
            DebugTool.debug("RecordingStudioModel", "waveRecordStop,停止录制音频");
            MelretoAudio.getInstance().waveRecordStop();
            stopRecordingPlayBGM();
        }

        // Deletes the take file and empties the path, so the next startRecord makes a new file
        // name.
        if (!TextUtils.isEmpty(mAudioTrackPath)) {
            File file = new File(mAudioTrackPath);
            if (file.exists()) file.delete();
            mAudioTrackPath = "";
        }

        // Called directly on the caller's thread rather than posted.
        mRecordingDemoStudioModelImpl.onResetDataFinish();
    }

    /**
     * Thread that reads 16-bit stereo microphone PCM at 44100 Hz in 4096-byte blocks until
     * stopRecord clears isRecord. It hands blocks to waveRecord only while isAudioRecordWrite is
     * set.
     */
    class AudioRecorder extends Thread {

        private boolean isRecord = true;

        AudioRecorder() {
        }

        void startRecord() {
            start();
        }

        @Override
        public void run() {
            AudioRecord audioRecord = null;
            try {
                // At 44100 Hz, two channels and 2 bytes per sample, the stream runs at 176,400
                // bytes per second.
                int bufferSizeInBytes = AudioRecord.getMinBufferSize(audioSampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioSampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
                if (audioRecord == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecordingDemoStudioModelImpl.onRecordError("");
                            mRecordingDemoStudioModelImpl.onNotAudioPermission();
                        }
                    });
                } else {
                    audioRecord.startRecording();
                    // A state other than STOPPED or RECORDING after startRecording is treated as
                    // missing permission.
                    if (!(audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED || audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
                        isAudioPermission = false;
                    }

                    // Staying STOPPED right after startRecording also counts as missing
                    // permission.
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                        isAudioPermission = false;
                    }

                    // Reports the failure on the Handler's thread, releases the recorder and ends
                    // the thread, so no block is ever read.
                    if (!isAudioPermission) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRecordingDemoStudioModelImpl.onRecordError("");
                                mRecordingDemoStudioModelImpl.onNotAudioPermission();
                            }
                        });
                        audioRecord.release();
                        return;
                    }

                    // One block holds 1024 stereo frames, about 23.2 ms of audio.
                    byte[] exportBytesData = new byte[4096];
                    while (isRecord) {
                        if (audioRecord == null) return;
                        int offset = 0;
                        // Loops until the whole block is filled; a negative read result throws
                        // into the catch, which reports a permission failure.
                        while (offset < 4096) {
                            int read = audioRecord.read(exportBytesData, offset, exportBytesData.length - offset);
                            if (read < 0) throw new IllegalStateException("AudioRecord read " + read);
                            offset += read;
                        }

                        // Blocks read while not writing are discarded, but reading goes on so the
                        // microphone stays drained.
                        if (isAudioRecordWrite) {
                            // 写入录制的语音
                            final short[] waveRecordBuffer = MelretoAudio.getInstance().waveRecord(exportBytesData, mRecordStartTime * 1000, 1024);
                            // Only a take's first written block carries the start offset; later
                            // blocks pass 0.
                            if (mRecordStartTime != 0) mRecordStartTime = 0;

                            // 176,400 bytes per second is 0.1764 bytes per microsecond, so each
                            // 4096-byte block adds about 23,220 µs.
                            mCurrentTime = mCurrentTime + exportBytesData.length / 0.1764f;

                            // The check comes after waveRecord, so the block that crosses the
                            // limit is written but never batched; stopRecord clears the write
                            // flag, so the next pass takes the else branch.
                            if (mCurrentTime > mMaxRecordTime * 1000) {
                                stopRecord();
                                continue;
                            }

                            mCallBackCount++;
                            mDataSize = mDataSize + waveRecordBuffer.length;
                            mAudioDatas.add(waveRecordBuffer);
                            // Every second block triggers a batch: from a 10000 ms start, two
                            // blocks bring mCurrentTime to about 10,046,440 µs, reported as
                            // ceil(10046.44) = 10047 ms.
                            if (mCallBackCount >= 2) {
                                mCallBackCount = 0;
                                // The joined copy is what the posted Runnable keeps, since
                                // mAudioDatas is cleared right after posting.
                                final short[] waveshorts = new short[mDataSize];
                                int offsets = 0;
                                for (short[] shorts : mAudioDatas) {
                                    System.arraycopy(shorts, 0, waveshorts, offsets, shorts.length);
                                    offsets += shorts.length;
                                }
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // mCurrentTime is read when the Runnable runs, which can
                                        // be later than when the batch was built.
                                        mRecordingDemoStudioModelImpl.onRecordingTime(waveshorts, (long) Math.ceil(mCurrentTime / 1000));
                                    }
                                });
                                mDataSize = 0;
                                mAudioDatas.clear();
                            }
                        } else if (mCallBackCount != 0) {
                            mCallBackCount = 0;
                            mDataSize = 0;
                            mAudioDatas.clear();
                        }
                    }
                    // Reached only after releaseRecord ends the loop; the one-shot stops above do
                    // not end it.
                    audioRecord.stop();
                    audioRecord.release();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a negative read, releases the recorder and is reported
                // as a permission failure with an empty error message.
                if (audioRecord != null) audioRecord.release();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecordingDemoStudioModelImpl.onRecordError("");
                        mRecordingDemoStudioModelImpl.onNotAudioPermission();
                    }
                });
            }
        }

        void stopRecord() {
            isRecord = false;
        }

    }
}
