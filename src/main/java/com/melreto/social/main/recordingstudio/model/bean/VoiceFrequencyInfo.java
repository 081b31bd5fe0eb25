package com.melreto.social.main.recordingstudio.model.bean;

import android.graphics.Path;

import java.io.Serializable;

/**
 * 一段录音: one recorded segment of a vocal track. Positions are in ms on the track's timeline;
 * audioData holds the segment's samples, which the waveform draws. The drawn path is not kept.
 */
public class VoiceFrequencyInfo implements Serializable {

    private long startPosition;
    private long endPosition;
    private long positionSize;
    private short[] audioData;
    private transient Path path;

    public long getStartPosition() {
        return startPosition;
    }

    public Long getStartPositionFromLong() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public long getPositionSize() {
        return positionSize;
    }

    public void setPositionSize(long positionSize) {
        this.positionSize = positionSize;
    }

    public short[] getAudioData() {
        return audioData;
    }

    public void setAudioData(short[] audioData) {
        this.audioData = audioData;
    }

    /**
     * Appends recorded samples to the segment.
     */
    public void addData(short[] data) {
        if (data == null) {
            return;
        }
        int size = getDataSize();
        short[] newData = new short[size + data.length];
        if (size > 0) {
            System.arraycopy(audioData, 0, newData, 0, size);
        }
        System.arraycopy(data, 0, newData, size, data.length);
        audioData = newData;
    }

    public int getDataSize() {
        return audioData == null ? 0 : audioData.length;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
