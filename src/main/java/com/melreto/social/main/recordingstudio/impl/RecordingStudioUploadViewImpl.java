/*
 * Declares the view side of the upload flow; its fourteen methods match
 * RecordingStudioUploadModelImpl one for one, so a presenter can forward each model callback
 * directly.
 */
package com.melreto.social.main.recordingstudio.impl;

import com.melreto.social.base.ex.IBaseDataView;

/**
 * Extends IBaseDataView, so any implementation also takes on the base view contract alongside
 * these upload callbacks.
 */
public interface RecordingStudioUploadViewImpl extends IBaseDataView {

    void onLoadMusicDurationFinish(long duration);
    void onLoadMusicDurationError(String errorMsg);
    void onAuditionStop();
    void onAuditionStopMax();
    void onAuditionPlayProgress(long progress);
    void onAuditionPlayFinish();
    void onAuditionPlayError(String errorMsg);
    void onAudioCombineFinish(boolean isUpload, String combinePath);
    void onAudioCombineProgress(int progress);
    void onAudioCombineError(boolean isUpload, String errorMsg);
    void onAddUploadTaskFinish();
    void onAddUploadTaskError(String errorMsg);
    void onAddCover(String coverPath);
    void onShowLoadingView(boolean isShowLoadingView);

}
