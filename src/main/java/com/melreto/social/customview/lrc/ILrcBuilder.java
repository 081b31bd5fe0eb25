package com.melreto.social.customview.lrc;

import java.util.List;

/**
 * Turns lyric text into the rows an ILrcView shows.
 */
public interface ILrcBuilder {
    List<LrcRow> getLrcRows(String rawLrc);
}
