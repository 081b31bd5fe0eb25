/*
 * Feeds a picture grid with the images in the list passed to the constructor, plus one trailing
 * add tile. getCount and getItem agree on that layout: positions below the list size map to
 * images, and the slot after them yields null. getView draws null as the add icon with no delete
 * button. Deleting an image removes it from the list itself and refreshes the grid.
 */
package com.melreto.social.main.user.userupload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melreto.social.R;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.lbs.imagetool.ImageItem;

import java.util.List;

public class SelectImageAdapter extends BaseAdapter{
	private static final String TAG = "SelectImageAdapter";
    /**
     * Only stored and returned here; getView does not read it.
     */
    private int selectedPosition = -1;
    List<ImageItem> mData = null;
    private Context mContext;
    private LayoutInflater inflater;

    public SelectImageAdapter(Context context, List<ImageItem> list) {
    	inflater = LayoutInflater.from(context);
    	mContext = context;
    	mData = list;
    }
    
    private boolean shape ;
    
    public boolean isShape() {
        return shape;
    }
	public void setShape(boolean shape) {
	    this.shape = shape;
	}

	/**
	 * 最多9张图片，未满时多出一个添加按钮
	 */
	public int getCount() {
		if(null == mData){
			return 1;
		}else if(mData.size() == 9){
			return mData.size();
		}else{
			return (mData.size() + 1);
		}
	}
	@Override
	public Object getItem(int position) {
		// Any position at or past the list size, including the add tile, returns null, and getView
		// draws that null as the add tile.
		if(mData != null && position < mData.size()){
			return mData.get(position);
		}else{
			return null;
		}
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	public void setSelectedPosition(int position) {
	    this.selectedPosition = position;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_upload_pic, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.image =  (ImageView) view.findViewById(R.id.item_grida_image);
		holder.ivDelete = (ImageView)view.findViewById(R.id.iv_delete);
		view.setTag(holder);
		
		ViewHolder holder2 = (ViewHolder) view.getTag();
		ImageItem item = (ImageItem) getItem(position);
		if(item == null){
			Glide.with(mContext).load(R.mipmap.bg_upload_video_icon).into(holder2.image);
			holder2.ivDelete.setVisibility(View.GONE);
		}else{
			GlideImgManager.loadImage(mContext, item.getImagePath(), holder2.image);
			holder2.ivDelete.setVisibility(View.VISIBLE);
			holder2.ivDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// position was fixed when this row was drawn; notifyDataSetChanged makes the
					// grid redraw, so each row gets a listener bound to its new position.
					mData.remove(position);
					notifyDataSetChanged();
				}
			});
		}
		
		return view;
	}
	 
	 public static class ViewHolder { public ImageView image;public ImageView ivDelete;}

}
