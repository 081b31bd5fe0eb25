/*
 * Plain data holder for a single-track demo: a beat, one recorded vocal file and its lyric, with
 * getters and setters and no logic of its own. Every field is a primitive or a String, so Java
 * serialization writes the whole bean as it stands. Most fields share names and types with
 * RecordingStudioInformationBean, which keeps two vocal track paths where this bean keeps one.
 */
package com.melreto.social.main.recordingstudio.demostudio.model.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

/**
 * 小样 (demo): one vocal track over a beat, kept in memory while it is recorded and published.
 */
public class RecordingDemoBean implements Serializable, AutoType {

    /**
     * Zero until set, so a freshly built bean carries no music id; every String field below
     * likewise starts as null.
     */
    private int musicId;
    private String musicCover;
    private String BGMPath;
    private String BGMLoadPath;
    /**
     * The one vocal track's path; the studio bean instead keeps a path per track plus a file of
     * recorded segments.
     */
    private String audioTrackPath;
    private String audioName;
    private String combinePath;
    private String lyricStr;
    /**
     * The two lengths are set separately, and nothing here keeps duration and recordDuration in
     * step.
     */
    private long duration;
    private long recordDuration;
    /**
     * Stored exactly as given; nothing in this class fills it in.
     */
    private long createTime;

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public String getBGMPath() {
        return BGMPath;
    }

    public void setBGMPath(String BGMPath) {
        this.BGMPath = BGMPath;
    }

    public String getBGMLoadPath() {
        return BGMLoadPath;
    }

    public void setBGMLoadPath(String BGMLoadPath) {
        this.BGMLoadPath = BGMLoadPath;
    }

    public String getAudioTrackPath() {
        return audioTrackPath;
    }

    public void setAudioTrackPath(String audioTrackPath) {
        this.audioTrackPath = audioTrackPath;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getCombinePath() {
        return combinePath;
    }

    public void setCombinePath(String combinePath) {
        this.combinePath = combinePath;
    }

    public String getLyricStr() {
        return lyricStr;
    }

    public void setLyricStr(String lyricStr) {
        this.lyricStr = lyricStr;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
