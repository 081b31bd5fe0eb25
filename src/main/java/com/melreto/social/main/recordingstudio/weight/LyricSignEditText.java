/*
 * Marks lyric text red by adding a ForegroundColorSpan over each insertion typed while mention
 * mode is on, and these spans are the only record of the marks. setTextAndData rebuilds spans from
 * saved ranges. getRangeArrayList reads every ForegroundColorSpan back, sorted and merged.
 * createHtmlString cuts the plain text at those ranges into escaped HTML.
 */
package com.melreto.social.main.recordingstudio.weight;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melreto.social.main.recordingstudio.model.bean.LyricSignRangeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 歌词编辑框: with the mention (@, red) mode open, the text typed is marked red. The marks come
 * back as ranges, as plain text plus ranges, and as HTML with the marked parts in red.
 */
public class LyricSignEditText extends EditText {

    private static final int SIGN_COLOR = 0xffff3b30;

    private boolean isOpenMentionMode;

    public LyricSignEditText(Context context) {
        this(context, null);
    }

    public LyricSignEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the length of the inserted text, so a pure deletion adds nothing and a
                // replacement marks only the new characters.
                if (isOpenMentionMode && count > 0) {
                    // EXCLUSIVE_EXCLUSIVE stops the span from growing when text is typed at its
                    // edges, so text typed after the mode is closed stays unmarked.
                    getText().setSpan(new ForegroundColorSpan(SIGN_COLOR), start, start + count,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOpenMentionMode(boolean openMentionMode) {
        isOpenMentionMode = openMentionMode;
    }

    /**
     * Restores the plain text and marks its ranges.
     */
    public void setTextAndData(String text, ArrayList<LyricSignRangeInfo> rangeInfos) {
        // The mode is switched off around setText so the watcher does not mark the whole restored
        // text red, and it is restored right after.
        boolean mode = isOpenMentionMode;
        isOpenMentionMode = false;
        setText(text);
        isOpenMentionMode = mode;
        if (rangeInfos != null) {
            int length = getText().length();
            for (LyricSignRangeInfo info : rangeInfos) {
                // Ranges that are empty, reversed or past the new text's end are skipped instead
                // of being passed to setSpan.
                if (info.getStart() < info.getEnd() && info.getEnd() <= length) {
                    getText().setSpan(new ForegroundColorSpan(SIGN_COLOR), info.getStart(), info.getEnd(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * The marked ranges in text order, touching ranges joined.
     */
    public ArrayList<LyricSignRangeInfo> getRangeArrayList() {
        final Editable text = getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // getSpans does not promise text order, so the spans are sorted by start before merging.
        Arrays.sort(spans, new Comparator<ForegroundColorSpan>() {
            @Override
            public int compare(ForegroundColorSpan o1, ForegroundColorSpan o2) {
                return text.getSpanStart(o1) - text.getSpanStart(o2);
            }
        });
        ArrayList<LyricSignRangeInfo> list = new ArrayList<>();
        for (ForegroundColorSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // A span whose text was all deleted has collapsed to start == end and is dropped.
            if (start >= end) {
                continue;
            }
            LyricSignRangeInfo last = list.isEmpty() ? null : list.get(list.size() - 1);
            // Touching or overlapping spans merge; typing "ab" in mention mode gives spans 0–1 and
            // 1–2, which come back as one range 0–2.
            if (last != null && start <= last.getEnd()) {
                last.setEnd(Math.max(last.getEnd(), end));
            } else {
                list.add(new LyricSignRangeInfo(start, end));
            }
        }
        return list;
    }

    public String getOvalString() {
        return getText().toString();
    }

    /**
     * The lyric as HTML: marked ranges in a red font tag, line breaks as br.
     */
    public String createHtmlString() {
        String text = getOvalString();
        StringBuilder html = new StringBuilder();
        int position = 0;
        for (LyricSignRangeInfo info : getRangeArrayList()) {
            // The ranges are sorted and disjoint, so each one starts at or after position and the
            // substrings never overlap.
            html.append(toHtml(text.substring(position, info.getStart())));
            html.append("<font color=\"#ff3b30\">").append(toHtml(text.substring(info.getStart(), info.getEnd()))).append("</font>");
            position = info.getEnd();
        }
        html.append(toHtml(text.substring(position)));
        return html.toString();
    }

    private String toHtml(String text) {
        // Escapes <, >, &, ' and " first, then turns each newline into <br>, so lyric characters
        // are not read as tags.
        return TextUtils.htmlEncode(text).replace("\n", "<br>");
    }
}
