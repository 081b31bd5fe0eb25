/*
 * Binds an album grid to two lists the caller owns: the images to show and the current selection,
 * both kept by reference rather than copied. Each bind sets the picture, the toggle's checked
 * state and both click listeners, so a recycled cell reports its new position. The adapter never
 * changes the selection itself. It only forwards clicks to the listener, which decides what to add
 * or remove.
 */
package com.melreto.social.main.lbs.imagetool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.melreto.social.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: each cell shows one image with a toggle that starts checked when the image is
 * in the selection.
 */
public class AlbumGridViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onSelectedButtonClick(ToggleButton buttonView, int position, boolean isChecked);
    }

    private Context mContext;
    private ArrayList<ImageItem> dataList;
    private List<ImageItem> selectedDataList;
    /**
     * May stay null; clicks are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, List<ImageItem> selectedDataList) {
        mContext = context;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but false gives the cell the grid's layout params without
            // attaching it; recycled cells skip this step.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        final ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggle_button);
        ImageItem item = dataList.get(position);
        Glide.with(mContext).load(item.getImagePath()).into(imageView);
        // contains goes through ImageItem.equals, which compares image paths, so a selected item
        // from an earlier scan still checks this cell.
        toggle.setChecked(selectedDataList.contains(item));
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // A CompoundButton flips its state before the click listener runs, so
                    // isChecked() here is the state after the tap.
                    mOnItemClickListener.onSelectedButtonClick(toggle, position, toggle.isChecked());
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
