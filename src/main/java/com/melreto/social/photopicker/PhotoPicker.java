/*
 * Builds the Intent that opens PhotoPickerActivity. Each setter stores one extra on the same
 * Intent and returns the builder for chaining. start then points the Intent at the activity class
 * and launches it for a result under requestCode.
 */
package com.melreto.social.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 图片选择页的入口：PhotoPicker.builder()...start(activity, requestCode)，
 * 结果在 onActivityResult 的 KEY_SELECTED_PHOTOS（图片路径列表）里
 */
public class PhotoPicker {

    /**
     * This key is public because callers read the selected-path list with it in onActivityResult.
     * The other keys are package-private and read only by PhotoPickerActivity.
     */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_GRID_COLUMN = "column";
    static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    private final Intent mIntent = new Intent();

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public PhotoPicker setPhotoCount(int photoCount) {
        mIntent.putExtra(EXTRA_MAX_COUNT, photoCount);
        return this;
    }

    public PhotoPicker setGridColumnCount(int columnCount) {
        mIntent.putExtra(EXTRA_GRID_COLUMN, columnCount);
        return this;
    }

    /**
     * Paths passed here are already ticked when the picker opens. They count toward the limit and
     * are returned on done unless the user unticks them.
     */
    public PhotoPicker setSelected(ArrayList<String> selected) {
        mIntent.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, selected);
        return this;
    }

    /**
     * 本页不带大图预览
     */
    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        return this;
    }

    /**
     * 本页不带拍照入口
     */
    public PhotoPicker setShowCamera(boolean showCamera) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        mIntent.setClass(activity, PhotoPickerActivity.class);
        activity.startActivityForResult(mIntent, requestCode);
    }
}
