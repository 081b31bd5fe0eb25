/*
 * Decodes images downsampled by a power of two and asks the media scanner to index a saved file.
 */
package com.melreto.social.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * 图片缩放、登记到相册
 */
public class ImageUtil {

    private static ImageUtil sInstance;

    public static synchronized ImageUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ImageUtil();
        }
        return sInstance;
    }

    /**
     * 按不小于 reqWidth x reqHeight 的最大采样率解码图片，文件读不出时为 null
     */
    public Bitmap cSize(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only decode reads the size without pixels; for an unreadable file the loop
        // stops at once and sample stays 1.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the image, halved again, still covers the request. For example,
        // 4000x3000 with a request of 1000x700 stops at 4, giving 1000x750. A zero or negative
        // request keeps full size.
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 通知相册扫描刚保存的图片
     */
    public static void saveImg(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        AppUtil.getApplicationContext().sendBroadcast(intent);
    }
}
