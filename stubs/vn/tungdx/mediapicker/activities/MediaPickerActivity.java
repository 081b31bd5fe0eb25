/*
 * Callers start the screen with open, which passes the options as an extra, then read the result
 * intent back through getMediaItemSelected, which returns null when the result intent itself is
 * null.
 */
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

/**
 * Stand-in for the media-picker library's picking screen. It shows no gallery: it returns, as its
 * result, the items that its intent names (the intent's data URI and clip-data URIs, one only
 * unless the options allow several); with none named it answers cancelled.
 */
public class MediaPickerActivity extends Activity {
    public static final String EXTRA_MEDIA_OPTIONS = "extra_media_options";
    public static final String EXTRA_MEDIA_SELECTED = "extra_media_selected";

    public static void open(Fragment fragment, int requestCode, MediaOptions options) {
        Intent intent = new Intent(fragment.getActivity(), MediaPickerActivity.class);
        intent.putExtra(EXTRA_MEDIA_OPTIONS, options);
        fragment.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    public static List<MediaItem> getMediaItemSelected(Intent data) {
        return data == null ? null : (List<MediaItem>) data.getSerializableExtra(EXTRA_MEDIA_SELECTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        MediaOptions options = (MediaOptions) intent.getSerializableExtra(EXTRA_MEDIA_OPTIONS);
        if (options == null) options = new MediaOptions.Builder().build();
        List<Uri> uris = new ArrayList<>();
        if (intent.getData() != null) uris.add(intent.getData());
        ClipData clip = intent.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
        }
        ArrayList<MediaItem> items = new ArrayList<>();
        for (Uri uri : uris) {
            if (!items.isEmpty() && !options.isMultiple()) break;
            items.add(new MediaItem(uri));
        }
        setResult(items.isEmpty() ? RESULT_CANCELED : RESULT_OK,
                new Intent().putExtra(EXTRA_MEDIA_SELECTED, items));
        finish();
    }
}
