/*
 * Checks how TidalPatTitleAtTextView turns @-mentions into ClickableSpan ranges and reports a
 * clicked label through its listener. It also checks that colour and size set from layout
 * attributes or by the caller reach the TextView. Each test builds its own view on the application
 * context.
 */
package com.melreto.social.tidal;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.melreto.social.R;
import com.melreto.social.main.tidalpat.customview.TidalPatTitleAtTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * J2: a video title's @-mentions become clickable spans up to the first space; a trailing mention
 * without a space stays plain.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalMentionTest {

    @Test
    public void mentionUpToSpaceIsClickable() {
        TidalPatTitleAtTextView title = new TidalPatTitleAtTextView(RuntimeEnvironment.getApplication());
        final List<String> clicked = new ArrayList<>();
        title.setOnLabelClickListener(new TidalPatTitleAtTextView.onLabelClickListener() {
            @Override
            public void onLabelClick(String label) {
                clicked.add(label);
            }
        });
        // For @tom ok @ann the span covers indices 0-5, that is @tom plus the space after it. @ann
        // ends the text with no following space, so it gets no span.
        title.setText("@tom ok @ann");

        Spanned text = (Spanned) title.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(5, text.getSpanEnd(spans[0]));
        // Clicking the span hands the listener the name without the @ or the space.
        spans[0].onClick(title);
        assertEquals("tom", clicked.get(0));
    }

    @Test
    public void wordsBeforeTheFirstMentionStayPlain() {
        TidalPatTitleAtTextView title = new TidalPatTitleAtTextView(RuntimeEnvironment.getApplication());
        // hi there plus its trailing space is 9 characters, so the span for @tom starts at 9. The
        // bare @ at the end has no space after it and stays plain, and the shown text is
        // unchanged.
        title.setText("hi there @tom ok @");

        Spanned text = (Spanned) title.getText();
        assertEquals("hi there @tom ok @", text.toString());
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(9, text.getSpanStart(spans[0]));
    }

    @Test
    public void textColourFromLayoutOrCallerIsShown() {
        TidalPatTitleAtTextView fromLayout = new TidalPatTitleAtTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.atTextColor, "#FF00FF00").build());
        assertEquals(0xFF00FF00, fromLayout.getCurrentTextColor());

        TidalPatTitleAtTextView title = new TidalPatTitleAtTextView(RuntimeEnvironment.getApplication());
        title.setText("@tom ok");
        // A colour set after setText must still be the colour the view reports.
        title.setTextColor(0xFFFF0000);
        assertEquals(0xFFFF0000, title.getCurrentTextColor());
    }

    @Test
    public void textSizeFromLayoutOrCallerIsShown() {
        TidalPatTitleAtTextView fromLayout = new TidalPatTitleAtTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.atTextSize, "30px").build());
        assertEquals(30f, fromLayout.getTextSize(), 0f);

        TidalPatTitleAtTextView title = new TidalPatTitleAtTextView(RuntimeEnvironment.getApplication());
        // The value given to setMyTextSize comes back unchanged from getTextSize.
        title.setMyTextSize(40f);
        assertEquals(40f, title.getTextSize(), 0f);
    }
}
