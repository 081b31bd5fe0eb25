/*
 * Tests AlbumActivity over two picture rows that Rows.serve provides for the media provider. The
 * chosen pictures live in the static Bimp.tempSelectBitmap list, which setUp clears before each
 * test. Pictures are chosen by clicking the toggle button in a view built from the grid's adapter.
 */
package com.melreto.social.lbs;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melreto.social.R;
import com.melreto.social.main.lbs.imagetool.AlbumActivity;
import com.melreto.social.main.lbs.imagetool.Bimp;
import com.melreto.social.main.lbs.imagetool.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The album lists the phone's pictures and keeps at most 6 of them chosen in Bimp. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    private AlbumActivity album;
    private GridView grid;

    @Before
    public void setUp() {
        // tempSelectBitmap is static, so choices from an earlier test would otherwise carry over.
        Bimp.tempSelectBitmap.clear();
        // Serves two rows with a path and a bucket name for the "media" authority; the grid is
        // expected to show both.
        Rows.serve("media", new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                new Object[]{"/sdcard/DCIM/a.jpg", "DCIM"}, new Object[]{"/sdcard/DCIM/b.jpg", "DCIM"});
        album = Robolectric.buildActivity(AlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)).setup().get();
        grid = (GridView) album.findViewById(R.id.myGrid);
    }

    /**
     * Builds the item view from the adapter with a null convertView, so a fresh view is made
     * without laying out the grid, then taps its toggle.
     */
    private void toggle(int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.toggle_button).performClick();
    }

    @Test
    public void choosingAPictureAddsItToBimp() {
        assertEquals(2, grid.getAdapter().getCount());
        toggle(1);
        assertEquals("/sdcard/DCIM/b.jpg", Bimp.tempSelectBitmap.get(0).getImagePath());
        // The button shows finish followed by the count chosen over the limit: 1 of 6 after one
        // pick.
        assertEquals(album.getString(R.string.finish) + "(1/6)", ((TextView) album.findViewById(R.id.ok_button)).getText().toString());
    }

    @Test
    public void atSixChosenAnotherIsRefused() {
        // Fills Bimp up to the limit of 6 before any picture is tapped.
        for (int i = 0; i < 6; i++) Bimp.tempSelectBitmap.add(new ImageItem("/sdcard/x" + i + ".jpg"));
        toggle(0);
        // Toggling a.jpg while 6 are chosen leaves the size at 6.
        assertEquals(6, Bimp.tempSelectBitmap.size());
        assertFalse(Bimp.tempSelectBitmap.contains(new ImageItem("/sdcard/DCIM/a.jpg")));
    }
}
