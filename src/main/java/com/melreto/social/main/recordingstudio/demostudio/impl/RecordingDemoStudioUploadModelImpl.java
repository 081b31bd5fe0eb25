/*
 * Callbacks for the upload step of a demo take. They report audition playback progress, end and
 * stops, loading of the track duration, audio-combine progress and result (each with a flag for
 * the audio header), and whether adding the upload task succeeded.
 */
package com.melreto.social.main.recordingstudio.demostudio.impl;

public interface RecordingDemoStudioUploadModelImpl {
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

    void onAudioCombineFinish(boolean isAudioHeaderRight, String audioTrackPath);

    void onAudioCombineError(boolean isAudioHeaderRight, String message);

}
