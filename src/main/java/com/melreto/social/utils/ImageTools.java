/*
 * Launches the system crop activity for a source uri, writing to an output uri, from either an
 * activity or a fragment. The result reaches that caller's onActivityResult with REQUEST_CROP.
 */
package com.melreto.social.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * 调起系统裁剪，结果写到 output，回到调用页面的 onActivityResult（requestCode 4）
 */
public class ImageTools {

    public static final int REQUEST_CROP = 4;

    private Activity mActivity;
    private Fragment mFragment;

    public ImageTools(Activity activity) {
        mActivity = activity;
    }

    public ImageTools(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Defaults to a square crop.
     */
    public void startCrop(Uri source, Uri output) {
        startCrop(source, output, 1, 1);
    }

    /**
     * 按 aspectX:aspectY 的比例裁剪
     */
    public void startCrop(Uri source, Uri output, int aspectX, int aspectY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        // Setting return-data to false keeps the bitmap out of the result intent, so the image is
        // read from output instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The fragment wins when set, and each constructor sets exactly one of the two.
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, REQUEST_CROP);
        } else {
            mActivity.startActivityForResult(intent, REQUEST_CROP);
        }
    }
}
