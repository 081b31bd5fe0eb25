/*
 * Mutable start/end pair for one marked lyric span; LyricSignEditText builds and merges these, and
 * RecordingStudioInformationBean stores lists of them as JSON.
 */
package com.melreto.social.main.recordingstudio.model.bean;

import java.io.Serializable;

/**
 * A marked (red, @) range of the lyric text: start inclusive, end exclusive.
 */
public class LyricSignRangeInfo implements Serializable {

    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * Leaves both ends at 0, an empty range that setTextAndData skips because it needs start <
     * end.
     */
    public LyricSignRangeInfo() {
    }

    public LyricSignRangeInfo(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
