package com.melreto.social.customview.lrc;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通歌词: plain text, one row a line, all at time 0 (shown, never timed).
 */
public class SimpleTextLrcBuilder implements ILrcBuilder {
    @Override
    public List<LrcRow> getLrcRows(String rawLrc) {
        List<LrcRow> rows = new ArrayList<>();
        if (rawLrc == null)
            return rows;
        for (String line : rawLrc.split("\\r?\\n|\\r"))
            rows.add(new LrcRow("00:00", 0, line.trim()));
        return rows;
    }
}
