package com.melreto.social.customview.lrc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一行歌词: its start time in milliseconds and its text.
 */
public class LrcRow implements Comparable<LrcRow> {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    public String strTime;
    public long time;
    public String content;

    public LrcRow(String strTime, long time, String content) {
        this.strTime = strTime;
        this.time = time;
        this.content = content;
    }

    /**
     * Parses one LRC line such as "[00:12.50][01:02.00]text": a row for each time tag. A line
     * without a time tag (or a tag such as [ti:...]) gives no row.
     */
    public static List<LrcRow> createRows(String line) {
        List<LrcRow> rows = new ArrayList<>();
        Matcher m = TIME.matcher(line);
        int end = 0;
        List<String> tags = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        while (m.find() && m.start() == end) {
            end = m.end();
            String fraction = m.group(3) == null ? "0" : m.group(3);
            long ms = Long.parseLong(fraction);
            // fractions are hundredths (".50") or milliseconds (".500")
            ms = fraction.length() == 1 ? ms * 100 : fraction.length() == 2 ? ms * 10 : ms;
            tags.add(m.group().substring(1, m.group().length() - 1));
            times.add((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 1000 + ms);
        }
        String content = line.substring(end).trim();
        for (int i = 0; i < times.size(); i++)
            rows.add(new LrcRow(tags.get(i), times.get(i), content));
        return rows;
    }

    @Override
    public int compareTo(LrcRow another) {
        return time < another.time ? -1 : time == another.time ? 0 : 1;
    }

    @Override
    public String toString() {
        return "[" + strTime + "]" + content;
    }
}
