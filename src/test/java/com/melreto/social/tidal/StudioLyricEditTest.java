/*
 * Opens the lyric editor with "fire" already marked red, types " now" in red mode and " <ok>" in
 * white mode, closes it and checks what the editor returns: result code 103, the merged red range,
 * the plain text and its HTML form.
 */
package com.melreto.social.tidal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.main.recordingstudio.RecordingStudioLyricEditActivity;
import com.melreto.social.main.recordingstudio.model.bean.LyricSignRangeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6: the studio's lyric editor marks what is typed in red (@) mode and hands back the ranges, the
 * plain text and the HTML the studio shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioLyricEditTest {

    @Test
    public void redTextComesBackAsRangesAndHtml() {
        ArrayList<LyricSignRangeInfo> ranges = new ArrayList<>();
        // Range 3 to 7 covers "fire" in "Yo\nfire": Y, o and the newline take indexes 0 to 2.
        ranges.add(new LyricSignRangeInfo(3, 7));
        Bundle bundle = new Bundle();
        bundle.putSerializable("LyricSignRangeInfo", ranges);
        bundle.putString("mOvalStr", "Yo\nfire");
        bundle.putString("mLyricStr", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordingStudioLyricEditActivity.class).putExtras(bundle);
        Activity editor = Robolectric.buildActivity(RecordingStudioLyricEditActivity.class, intent).setup().get();

        editor.findViewById(R.id.recording_studio_lyric_color_red_img).performClick();
        ((EditText) editor.findViewById(R.id.recording_studio_lyric_edit)).append(" now");
        editor.findViewById(R.id.recording_studio_lyric_color_white_img).performClick();
        ((EditText) editor.findViewById(R.id.recording_studio_lyric_edit)).append(" <ok>");
        editor.findViewById(R.id.recording_studio_lyric_close_img).performClick();

        ShadowActivity shadow = shadowOf(editor);
        assertEquals(103, shadow.getResultCode());
        Bundle result = shadow.getResultIntent().getExtras();
        ArrayList<LyricSignRangeInfo> back = (ArrayList<LyricSignRangeInfo>) result.getSerializable("LyricSignRangeInfo");
        assertEquals(1, back.size());
        assertEquals(3, back.get(0).getStart());
        // Red text typed right after the range extends it: 7 plus the 4 characters of " now" gives
        // 11, still a single range.
        assertEquals(11, back.get(0).getEnd());
        assertEquals("Yo\nfire now <ok>", result.getString("mOvalStr"));
        // The newline becomes <br>, the red range is wrapped in a font tag and the white "<ok>" is
        // escaped, so typed angle brackets do not turn into markup.
        assertEquals("Yo<br><font color=\"#ff3b30\">fire now</font> &lt;ok&gt;", result.getString("mLyricStr"));
    }
}
