/*
 * Prepares a camera capture Intent that writes to a new timestamped JPEG in the app's external
 * pictures directory and remembers that path. After the camera returns, addToGallery asks the
 * media scanner to index the file and getPhotoPath returns its path. takePhotoIntent must be
 * called first, since both other methods use the stored path.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * 拍照：生成拍照 Intent（照片存到外部存储的图片目录），拍完后可登记到相册
 */
public class CameraPhoto {

    private Context mContext;
    private String mPhotoPath;

    public CameraPhoto(Context context) {
        mContext = context;
    }

    public Intent takePhotoIntent() throws IOException {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, and the caller gets
        // that as an IOException.
        if (dir == null) {
            throw new IOException("no external storage");
        }
        // Creates the directory if it is missing. An existing directory is left as it is.
        dir.mkdirs();
        // The file name is IMG_ followed by the current time in milliseconds and .jpg.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The path is stored before the camera runs, and each call replaces the previous path.
        mPhotoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    public void addToGallery() {
        // Does nothing until takePhotoIntent has been called.
        if (mPhotoPath != null) {
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mPhotoPath))));
        }
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }
}
