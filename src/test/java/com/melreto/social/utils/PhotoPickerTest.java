/*
 * Drives PhotoPicker end to end in Robolectric. A fake media provider under the authority "media"
 * serves three rows. The builder's intent is caught from the caller and used to start
 * PhotoPickerActivity, whose grid cells are then checked, clicked and confirmed. The second test
 * checks only that building the gallery pick intent leaves the listing of the external storage
 * root unchanged.
 */
package com.melreto.social.utils;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import com.melreto.social.R;
import com.melreto.social.photopicker.PhotoPicker;
import com.melreto.social.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker lists the gallery, marks what was chosen before, keeps to its count and hands the paths back; the plain gallery pick leaves storage alone. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /**
     * Fake media store: every query, whatever its URI, projection or selection, answers the same
     * three rows with _data paths /sdcard/p1.jpg to /sdcard/p3.jpg, and every write does nothing.
     */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            for (int i = 1; i <= 3; i++) c.addRow(new Object[]{i, "/sdcard/p" + i + ".jpg"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void choosesUpToTheCountAndReturnsThePaths() {
        // Registers Gallery under "media", the authority MediaStore content URIs use, so the
        // picker's query reaches it.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPicker.builder().setPhotoCount(2).setGridColumnCount(4)
                .setSelected(new ArrayList<>(Arrays.asList("/sdcard/p2.jpg"))).start(caller, 7);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        GridView grid = (GridView) picker.findViewById(R.id.photo_picker_grid);
        for (int i = 0; i < 3; i++) {
            ViewGroup cell = (ViewGroup) grid.getChildAt(i);
            assertTrue("cell " + i, cell.getHeight() > 0);
            // Child 1 of each cell is taken as its checkbox; only cell 1, p2.jpg, starts checked.
            assertEquals(i == 1, ((CheckBox) cell.getChildAt(1)).isChecked());
        }
        grid.getChildAt(0).performClick();
        // The click on p1 made the second pick, so this click on p3 goes past the count of 2 and
        // is not added.
        grid.getChildAt(2).performClick();
        picker.findViewById(R.id.photo_picker_done).performClick();
        // The result lists the preselected path first, then picks in click order.
        assertEquals("[/sdcard/p2.jpg, /sdcard/p1.jpg]",
                shadowOf(picker).getResultIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).toString());
    }

    @Test
    public void theGalleryPickIntentLeavesStorageAsItWas() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        String[] before = root.list();
        // The intent is only built, not started, so a file made while building it would show up as
        // a change in the root listing.
        Intent pick = new GalleryUpdatePhoto(RuntimeEnvironment.getApplication()).openGalleryIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertArrayEquals(before, root.list());
    }
}
