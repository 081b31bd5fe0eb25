/*
 * View contract for the demo recording screen. It extends IBaseDataView with the same twelve
 * callbacks as RecordingDemoStudioModelImpl, which RecordingDemoStudioModel fills with times in
 * milliseconds, and onRecordingTime carries the samples batched since its previous call.
 */
package com.melreto.social.main.recordingstudio.demostudio.impl;

import com.melreto.social.base.ex.IBaseDataView;

public interface RecordingDemoStudioViewImpl extends IBaseDataView {

    /**
     * 按钮显示状态
     * @param isWiredHeadsetOn
     */
    void onWiredHeadsetOn(boolean isWiredHeadsetOn);

    void onLoadMusicDurationFinish(long totalTime);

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
