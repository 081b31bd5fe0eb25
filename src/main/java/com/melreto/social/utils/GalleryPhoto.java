/*
 * Pairs a pick-image intent with the uri the caller sets from the result; getPath resolves that
 * uri through FileUtils.getUriRealFilePath.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 从相册选图：生成选图 Intent，把返回的 uri 转成文件路径
 */
public class GalleryPhoto {

    private Context mContext;
    private Uri mPhotoUri;

    public GalleryPhoto(Context context) {
        mContext = context;
    }

    public Intent openGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }

    public void setPhotoUri(Uri uri) {
        mPhotoUri = uri;
    }

    /**
     * Returns null until setPhotoUri has been called with a non-null uri.
     */
    public String getPath() {
        return FileUtils.getUriRealFilePath(mContext, mPhotoUri);
    }
}
