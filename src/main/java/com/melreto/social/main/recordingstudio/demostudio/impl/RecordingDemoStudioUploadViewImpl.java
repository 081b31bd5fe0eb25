/*
 * View contract for the demo upload screen. It extends IBaseDataView with the same thirteen
 * callbacks as RecordingDemoStudioUploadModelImpl, except that the path passed on combine
 * completion is named outputPath here.
 */
package com.melreto.social.main.recordingstudio.demostudio.impl;

import com.melreto.social.base.ex.IBaseDataView;

public interface RecordingDemoStudioUploadViewImpl extends IBaseDataView {

    void onAuditionPlayFinish();

    void onAuditionPlayProgress(long position);

    void onLoadMusicDurationFinish(long duration);

    void onLoadMusicDurationError(String message);

    void onAuditionPlayError(String message);

    void onShowLoadingView(boolean isShow);

    void onAuditionStopMax();

    void onAuditionStop();

    void onAddUploadTaskFinish();

    void onAddUploadTaskError(String message);

    void onAudioCombineProgress(int progress);

    void onAudioCombineFinish(boolean isAudioHeaderRight, String outputPath);

    void onAudioCombineError(boolean isAudioHeaderRight, String message);

}
