package com.melreto.social.customview.lrc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 标准歌词: parses LRC text ("[mm:ss.xx]text" lines) into rows sorted by time.
 */
public class DefaultLrcBuilder implements ILrcBuilder {
    @Override
    public List<LrcRow> getLrcRows(String rawLrc) {
        List<LrcRow> rows = new ArrayList<>();
        if (rawLrc == null)
            return rows;
        for (String line : rawLrc.split("\\r?\\n|\\r"))
            rows.addAll(LrcRow.createRows(line.trim()));
        Collections.sort(rows);
        return rows;
    }
}
