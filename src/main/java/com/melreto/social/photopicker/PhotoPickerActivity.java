/*
 * Lists every image in the external MediaStore, newest first, in a grid and lets the user tick up
 * to a maximum count, then returns the ticked file paths with RESULT_OK. onCreate reads the extras
 * set by PhotoPicker, loads all rows into mPhotos, seeds mSelected from the pre-selected paths,
 * and wires up the grid and the done button. The activity and its inner adapter share mPhotos and
 * mSelected. A tap on a cell goes through the adapter's check listener, then toggles the photo,
 * redraws the grid and refreshes the done label.
 */
package com.melreto.social.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.photopicker.entity.Photo;
import com.melreto.social.photopicker.event.OnItemCheckListener;
import com.melreto.social.photopicker.event.OnPhotoClickListener;
import com.melreto.social.photopicker.event.Selectable;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 从系统相册多选图片，最多 MAX_COUNT 张；完成时把所选路径（含传入的已选）作为结果返回
 */
public class PhotoPickerActivity extends Activity {

    /**
     * Holds all gallery images in query order. It is filled once in onCreate and indexed by grid
     * position.
     */
    private final List<Photo> mPhotos = new ArrayList<>();
    /**
     * Holds the selection in the order it was made. Membership uses Photo.equals, which compares
     * paths only, so an entry built from a pre-selected path matches the loaded photo with the
     * same path.
     */
    private final List<Photo> mSelected = new ArrayList<>();
    private int mMaxCount;
    private TextView mDoneView;
    private PhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // The count defaults to 9 when the caller set none, and the column count defaults to 3 a
        // few lines below.
        mMaxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        ArrayList<String> original = getIntent().getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        // This must run before the adapter is created, because getCount reads mPhotos directly and
        // the list is never reloaded.
        loadPhotos();
        if (original != null) {
            for (String path : original) {
                // A pre-selected path need not be among the loaded images. It still counts toward
                // mMaxCount and is returned on done even if no cell shows it.
                mSelected.add(new Photo(0, path));
            }
        }
        GridView grid = (GridView) findViewById(R.id.photo_picker_grid);
        grid.setNumColumns(getIntent().getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, 3));
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        mDoneView = (TextView) findViewById(R.id.photo_picker_done);
        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths come back in selection order, with pre-selected ones first.
                ArrayList<String> paths = new ArrayList<>();
                for (Photo photo : mSelected) {
                    paths.add(photo.getPath());
                }
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Sets the label once before any tap. For example, 2 pre-selected paths with a maximum of
        // 9 format the done string with 2 and 9.
        updateDone();
    }

    private void loadPhotos() {
        // The projection reads only the id and file-path columns, sorted newest first by
        // DATE_ADDED. The column indexes 0 and 1 used below follow this order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // When query returns null, mPhotos stays empty and the grid shows nothing.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                mPhotos.add(new Photo(cursor.getInt(0), cursor.getString(1)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
    }

    /**
     * The label shows the selected count against the maximum, so it must be refreshed after every
     * change to mSelected.
     */
    private void updateDone() {
        mDoneView.setText(getString(R.string.utils_photo_picker_done, mSelected.size(), mMaxCount));
    }

    /**
     * Grid adapter over mPhotos that also implements Selectable, backed by the activity's
     * mSelected list.
     */
    private class PhotoAdapter extends BaseAdapter implements Selectable {

        private final OnItemCheckListener mCheckListener = new OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, Photo photo, int selectedItemCount) {
                // Only additions are limited. When the count has reached mMaxCount, adding is
                // refused with a toast, but removing is always allowed. For example, with a
                // maximum of 9 and 9 selected, tapping an unticked photo returns false and nothing
                // changes, while tapping a ticked one returns true and removes it.
                if (!isSelected(photo) && selectedItemCount >= mMaxCount) {
                    ToastTool.showShort(PhotoPickerActivity.this,
                            getString(R.string.utils_photo_picker_max, mMaxCount));
                    return false;
                }
                return true;
            }
        };

        private final OnPhotoClickListener mClickListener = new OnPhotoClickListener() {
            @Override
            public void onClick(View view, int position, boolean showCamera) {
                // The position indexes mPhotos directly because no camera cell shifts positions,
                // which is why showCamera is passed as false.
                Photo photo = mPhotos.get(position);
                if (mCheckListener.onItemCheck(position, photo, getSelectedItemCount())) {
                    toggleSelection(photo);
                    notifyDataSetChanged();
                    updateDone();
                }
            }
        };

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public Photo getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from the MediaStore _ID column.
            return mPhotos.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled view is cast to the FrameLayout built below, with the image as child 0
            // and the check box as child 1.
            FrameLayout item = (FrameLayout) convertView;
            if (item == null) {
                item = new FrameLayout(PhotoPickerActivity.this);
                ImageView image = new ImageView(PhotoPickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox check = new CheckBox(PhotoPickerActivity.this);
                // The check box only shows state. Taps go to the whole cell's click listener.
                check.setClickable(false);
                item.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
            }
            // Sized on every call: the grid measures its first cell before it has a width.
            int size = parent.getWidth() / Math.max(1, ((GridView) parent).getNumColumns());
            // The height equals the column width, so cells are square. For example, a grid 1080
            // pixels wide with 3 columns gives 360-pixel cells.
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            Photo photo = mPhotos.get(position);
            GlideImgManager.loadImage(PhotoPickerActivity.this, photo.getPath(), (ImageView) item.getChildAt(0));
            ((CheckBox) item.getChildAt(1)).setChecked(isSelected(photo));
            // A new listener is set on every bind, so a recycled cell acts on the position it
            // currently shows.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onClick(v, position, false);
                }
            });
            return item;
        }

        @Override
        public boolean isSelected(Photo photo) {
            // contains compares by path through Photo.equals.
            return mSelected.contains(photo);
        }

        @Override
        public int getSelectedItemCount() {
            return mSelected.size();
        }

        @Override
        public void clearSelection() {
            mSelected.clear();
        }

        @Override
        public void toggleSelection(Photo photo) {
            // remove returns false when the photo was absent, so one call either removes it or
            // appends it.
            if (!mSelected.remove(photo)) {
                mSelected.add(photo);
            }
        }
    }
}
