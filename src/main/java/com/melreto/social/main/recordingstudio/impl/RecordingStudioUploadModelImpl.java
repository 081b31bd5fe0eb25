/*
 * Lists the callbacks an upload model uses to report audition playback, audio combining, upload
 * queueing and cover results to its listener.
 */
package com.melreto.social.main.recordingstudio.impl;

public interface RecordingStudioUploadModelImpl {

    void onLoadMusicDurationFinish(long duration);
    void onLoadMusicDurationError(String errorMsg);
    void onAuditionStop();
    void onAuditionStopMax();
    void onAuditionPlayProgress(long progress);
    void onAuditionPlayFinish();
    void onAuditionPlayError(String errorMsg);
    /**
     * The isUpload flag appears on both finish and error for combining, so the listener can tell
     * which request a result belongs to.
     */
    void onAudioCombineFinish(boolean isUpload, String combinePath);
    void onAudioCombineProgress(int progress);
    void onAudioCombineError(boolean isUpload, String errorMsg);
    void onAddUploadTaskFinish();
    void onAddUploadTaskError(String errorMsg);
    /**
     * The cover path is the only result here not tied to audio.
     */
    void onAddCover(String coverPath);
    void onShowLoadingView(boolean isShowLoadingView);

}
