/*
 * Holds the settings for one wav track as plain get/set fields with no checks or derived values,
 * so any start time, volume or jump range passed in is kept as given.
 */
package com.melreto.social.video;

/**
 * 参与播放或合成的一条 wav 音轨：从 startTime（微秒）处开始，音量 volume（1 为原声），
 * jump_start_time 到 jump_end_time（微秒）之间静音
 */
public class WaveInfo {

    private String wavePath;
    private long startTime;
    /**
     * Defaults to 1, so a track whose volume is never set keeps its own level.
     */
    private double volume = 1;
    /**
     * Both jump bounds default to 0, and nothing here checks that the start comes before the end.
     */
    private long jump_start_time;
    private long jump_end_time;

    public String getWavePath() {
        return wavePath;
    }

    public void setWavePath(String wavePath) {
        this.wavePath = wavePath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public long getJump_start_time() {
        return jump_start_time;
    }

    public void setJump_start_time(long jump_start_time) {
        this.jump_start_time = jump_start_time;
    }

    public long getJump_end_time() {
        return jump_end_time;
    }

    public void setJump_end_time(long jump_end_time) {
        this.jump_end_time = jump_end_time;
    }
}
