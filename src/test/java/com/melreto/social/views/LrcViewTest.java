/*
 * Checks DefaultLrcBuilder's parse of lyric text into timed LrcRows and LrcView's scroll to the
 * row playing at a given time, where each row is text size plus row padding high.
 */
package com.melreto.social.views;

import android.content.Context;

import com.melreto.social.R;
import com.melreto.social.customview.lrc.DefaultLrcBuilder;
import com.melreto.social.customview.lrc.LrcRow;
import com.melreto.social.customview.lrc.LrcView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LrcViewTest {

    @Test
    public void parsesTimedLinesInTimeOrder() {
        // The [ti:song] tag line yields no row, \r\n and \n both split lines, rows come out sorted
        // by time, and the one-digit fraction .2 counts as 200 ms, giving 1200.
        List<LrcRow> rows = new DefaultLrcBuilder().getLrcRows("[ti:song]\n[00:03.50]second\r\n[00:01.2]first");
        assertEquals(2, rows.size());
        assertEquals(1200, rows.get(0).time);
        assertEquals("first", rows.get(0).content);
        assertEquals(3500, rows.get(1).time);
        assertEquals("second", rows.get(1).content);
    }

    @Test
    public void scrollsToTheRowPlayingAtTheTime() {
        Context context = RuntimeEnvironment.getApplication();
        LrcView view = new LrcView(context);
        view.setLrc(new DefaultLrcBuilder().getLrcRows("[00:01.00]first\n[00:03.50]second"));
        int rowHeight = (int) (context.getResources().getDimension(R.dimen.lrc_text_size)
                + context.getResources().getDimension(R.dimen.lrc_row_padding));

        // 4000 is past the second row's 3500, so the view scrolls down one row height. 3499 still
        // falls in the first row, and 500 comes before any row, so both leave the view at the top.
        view.seekLrcToTime(4000);
        assertEquals(rowHeight, view.getScrollY());
        view.seekLrcToTime(3499);
        assertEquals(0, view.getScrollY());
        view.seekLrcToTime(500);
        assertEquals(0, view.getScrollY());
    }
}
