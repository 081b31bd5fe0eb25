package com.melreto.social.customview.lrc;

import java.util.List;

/**
 * A view that shows lyric rows and follows the playing time.
 */
public interface ILrcView {

    void setLrc(List<LrcRow> lrcRows);

    /**
     * Highlights the row playing at the given time (ms) and scrolls it to the middle.
     */
    void seekLrcToTime(long time);

    void setListener(LrcViewListener listener);

    interface LrcViewListener {
        /**
         * The user dragged the lyrics to the row at newPosition.
         */
        void onLrcSeeked(int newPosition, LrcRow row);
    }
}
