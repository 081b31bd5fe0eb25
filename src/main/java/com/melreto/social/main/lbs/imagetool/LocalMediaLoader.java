/*
 * Runs the media store query on the calling thread and calls the listener once before returning,
 * even when the query gives no cursor.
 */
package com.melreto.social.main.lbs.imagetool;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the images of the phone's media store, newest first, into folders: folder 0 holds all
 * images, the next ones each bucket's. type 1 is images, the only kind the album asks for.
 */
public class LocalMediaLoader {

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }

    private Activity activity;
    private int type;

    public LocalMediaLoader(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void loadAllImage(LocalMediaLoadListener listener) {
        LocalMediaFolder all = new LocalMediaFolder("");
        // A LinkedHashMap keeps buckets in the order they first appear, so with the newest-first
        // query the bucket of the newest image comes first.
        Map<String, LocalMediaFolder> buckets = new LinkedHashMap<String, LocalMediaFolder>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the columns array: 0 is the file path, 1 the bucket name.
                LocalMedia media = new LocalMedia(cursor.getString(0));
                String bucket = cursor.getString(1);
                // A null bucket name is a valid key here, so images without one share a single
                // folder.
                if (!buckets.containsKey(bucket)) {
                    buckets.put(bucket, new LocalMediaFolder(bucket));
                }
                buckets.get(bucket).getImages().add(media);
                all.getImages().add(media);
            }
            cursor.close();
        }
        List<LocalMediaFolder> folders = new ArrayList<LocalMediaFolder>();
        folders.add(all);
        // Example: images in Camera, Download, Camera, newest first, give [all (3), Camera (2),
        // Download (1)]; the same LocalMedia objects sit in both lists.
        folders.addAll(buckets.values());
        listener.loadComplete(folders);
    }
}
