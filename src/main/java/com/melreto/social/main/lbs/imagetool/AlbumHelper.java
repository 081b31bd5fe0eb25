/*
 * Keeps one shared helper that reads every non-empty image from external storage through the
 * MediaStore content provider. init must be called first to store a context and its
 * ContentResolver. getImage then builds one ImageItem per image with its id, its file path and,
 * when one exists, a thumbnail path.
 */
package com.melreto.social.main.lbs.imagetool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class AlbumHelper {

    Context context;
    ContentResolver cr;

    private static AlbumHelper instance;


    private AlbumHelper() {
    }

    /**
     * 单例模式返回AlbumHelper类
     *
     * @return AlbumHelper类
     */
    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * 初始化，给之后的获取图片加载项
     *
     * @param context
     */
    public void init(Context context) {
        // Only the first context is kept, and later init calls are ignored. AlbumActivity passes
        // the application context.
        if (this.context == null) {
            this.context = context;
            cr = context.getContentResolver();
        }
    }


    public List<ImageItem> getImage() {
        List<ImageItem> imageInfos = new ArrayList<ImageItem>();
        String[] thumbColumns = {MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID,};
        String[] media = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DISPLAY_NAME,};
        // Selects only rows whose SIZE is above zero, in the provider's default order.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media, MediaStore.Images.Media.SIZE + "> 0",
                null, null);
        if (cursor == null) {
            // A null cursor makes the method return null rather than an empty list; a query with
            // no matching rows returns an empty list.
            imageInfos = null;
        } else {
            if (cursor.moveToFirst()) {
                do {
                    ImageItem info = new ImageItem();
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    info.setImageId(id + "");
                    // Runs one extra thumbnail query per image, matched on IMAGE_ID. When no
                    // thumbnail row exists, the item gets no thumbnail path.
                    Cursor thumberCursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                            MediaStore.Images.Thumbnails.IMAGE_ID + "=" + id, null, null);
                    if (thumberCursor.moveToFirst()) {
                        info.setThumbnailPath(thumberCursor.getString(thumberCursor
                                .getColumnIndex(MediaStore.Images.Thumbnails.DATA)));
                    }
                    // Each per-image cursor is closed inside the loop so cursors do not build up
                    // across many images.
                    thumberCursor.close();
                    info.setImagePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                    imageInfos.add(info);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return imageInfos;
    }

}
