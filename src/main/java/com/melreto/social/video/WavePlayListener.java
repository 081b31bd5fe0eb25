/*
 * Callbacks for one wav playback: lifecycle changes, an error message, and the current play
 * position.
 */
package com.melreto.social.video;

/**
 * MelretoAudio.wavePlayStart 的播放事件，时间单位为微秒
 */
public interface WavePlayListener {

    void onPlayEvent();

    void onPauseEvent();

    void onResumeEvent();

    void onStopEvent();

    void onErrorEvent(String error);

    void onPlayTimeEvent(long time);
}
