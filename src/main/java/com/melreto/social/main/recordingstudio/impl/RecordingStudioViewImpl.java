/*
 * Declares what a multi-track recording screen must handle. Each of its thirty-two methods has the
 * same name and parameters, in the same order, as RecordingStudioModelImpl. A presenter can
 * therefore relay each model callback one-to-one, just as the demo presenter does for its own
 * interfaces.
 */
package com.melreto.social.main.recordingstudio.impl;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.recordingstudio.model.bean.AudioTrackType;

import java.util.ArrayList;

public interface RecordingStudioViewImpl extends IBaseDataView {

    void onWiredHeadsetOn(boolean isWiredHeadsetOn);
    void onLoadMusicDurationFinish(long duration);
    void onLoadMusicDurationError(String errorMsg);
    /**
     * The short array arrives with the path in one call, so the view can draw the accompaniment
     * waveform as soon as loading ends.
     */
    void onLoadAccompanyDataFinish(String musicOutputPath, short[] musicVolumeArray);
    void onLoadAccompanyDataError(String msg);
    void onStartRecord(AudioTrackType audioTrackType, String outputPath, long recordStartTime);
    void onStopRecord(long maxRecordDuration);
    /**
     * Holds the final volume data for a stop at the limit, while onStopRecord carries only a
     * maximum duration.
     */
    void onStopRecordMax(short[] volumeDb, long recordTime);
    void onRecordError(String msg);
    void onRecordingTime(short[] volumeDb, long recordTime);
    void onRecordingMaxTime();
    void onNotAudioPermission();
    void onAuditionStop();
    void onAuditionStopMax();
    void onCutMusicFinish(AudioTrackType audioTrackType, String musicOutputPath);
    void onCutMusicError();
    void onDeleteMusicFinish(AudioTrackType audioTrackType, String musicOutputPath);
    /**
     * The error names the affected track, whereas onCutMusicError carries no arguments at all.
     */
    void onDeleteMusicError(AudioTrackType audioTrackType);
    void onMoveMusicFinish(AudioTrackType audioTrackType, String musicOutputPath);
    void onMoveMusicError(String msg);
    void onChangeAudioTrackS(AudioTrackType audioTrackType, boolean isCutMusic);
    void onChangeAudioTrackM(ArrayList<AudioTrackType> audioTrackTypeArrayList);
    void onResetDataFinish();
    void onResetDataError();
    void onAddAudioTrackFinish();
    void onRemoveAudioTrackFinish();
    void onShowLoadingView(boolean isShowLoadingView);
    void onAuditionPlayProgress(long progress);
    void onAuditionPlayFinish();
    void onAuditionPlayError(String msg);
    void onChangeActivateAudioTrack(AudioTrackType audioTrackType, boolean isActivate);
    /**
     * Carries only a message string for the multi-track change, separate from the list delivered
     * by onChangeAudioTrackM.
     */
    void onChangeAudioTrackMToast(String msg);

}
