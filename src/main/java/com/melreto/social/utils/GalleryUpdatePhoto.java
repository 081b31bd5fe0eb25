/*
 * Helps pick a gallery image and find its file path. openGalleryIntent builds an ACTION_PICK
 * request for images in external storage. getPath resolves the Uri that was set with setPhotoUri,
 * using the RealPathUtil routine for the running API level. createImageFile makes a temporary JPEG
 * in external storage and records its path for getPhotoPath.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GalleryUpdatePhoto {
    private Context context;
    private Uri photoUri;

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public GalleryUpdatePhoto(Context context) {
        this.context = context;
    }

    private String photoPath;

    /**
     * Null until createImageFile has run.
     */
    public String getPhotoPath() {
        return this.photoPath;
    }

    public Intent openGalleryIntent() throws IOException {
        Intent i = new Intent(
                Intent.ACTION_PICK, null);
        i.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return i;
    }

    public String getChooserTitle() {
        return "Select Pictures";
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStorageDirectory();
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );

        // Stored so that getPhotoPath can return it later.
        photoPath = image.getAbsolutePath();
        com.melreto.social.utils.DebugTool.info("photoPath:----------------->>>" + photoPath);
        return image;
    }

    /**
     * setPhotoUri must be called first. The branches use the routine for API levels below 11, for
     * 11 to 18, and for 19 and up.
     */
    public String getPath() {
        String path = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            path = RealPathUtil.getRealPathFromURI_BelowAPI11(context,
                    photoUri);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            path = RealPathUtil.getRealPathFromURI_API11to18(context,
                    photoUri);
        } else {
            path = RealPathUtil.getRealPathFromURI_API19(context,
                    photoUri);
        }
        return path;
    }
}
