/*
 * Callbacks that RecordingDemoStudioModel fires while it loads a backing track and records a take.
 * They cover headset state, duration and decoding results, permission and record errors, recording
 * progress in milliseconds, the loading view and reset completion.
 */
package com.melreto.social.main.recordingstudio.demostudio.impl;

public interface RecordingDemoStudioModelImpl {

    void onWiredHeadsetOn(boolean isWiredHeadsetOn);

    void onLoadMusicDurationFinish(long duration);

    void onLoadMusicDurationError(String message);

    void onLoadAccompanyDataFinish(String musicDataPath);

    void onLoadAccompanyDataError(String message);

    void onNotAudioPermission();

    void onRecordError(String message);

    void onStartRecord(String audioTrackPath, long currentTime);

    void onStopRecord(long currentTime);

    void onRecordingTime(short[] shorts, long currentTime);

    void onShowLoadingView(boolean isShow);

    void onResetDataFinish();
}
