/*
 * Receives audioRead callbacks on the thread that called it: percentage progress per written
 * block, then completion or an error.
 */
package com.melreto.social.video;

/**
 * MelretoAudio.audioRead 的进度与结果。amplitudeValue 为每秒 4000 个点的振幅，画波形用。
 */
public interface AudioListener {

    void onProgress(String filePath, int progress);

    void onComplete(String filePath, short[] amplitudeValue);

    void onError(String filePath, String error);
}
