/*
 * Compound view that shows a category title in a custom font above a grid of child categories, and
 * reports taps on a child. setData copies the bean's children into mListData, the one list that
 * both the grid adapter and the item click listener read, so a grid position is also a list index.
 * A tap passes the parent bean and the tapped child's category id to the listener, if one is set.
 * Both constructors run initView, which inflates the layout and injects the title and grid fields
 * before anything else touches them.
 */
package com.melreto.social.main.street.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melreto.social.R;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.customview.MyGridView;
import com.melreto.social.glidetolls.GlideCircleTransform;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;
import com.melreto.social.main.street.bean.StreetChildItemBean;
import com.melreto.social.utils.DebugTool;

import java.util.ArrayList;
import java.util.List;

public class StreetCategoryItem extends RelativeLayout {

	private static final String TAG = "StreetCategoryItem";
	private Context mContext;
	@InjectView(id = R.id.tv_category_title)
	private TextView mTitleView;
	@InjectView(id = R.id.category_gridview)
	private MyGridView mCategoryGridView;
	private StreetCategoryItemBean mData;
	/**
	 * Holds the current bean's children. setData clears and refills it rather than replacing it,
	 * because the adapter and the click listener both keep reading this same list object.
	 */
	private List<StreetChildItemBean> mListData = new ArrayList<>();

	public StreetCategoryItem(Context context) {
		super(context);
		initView(context, null);
	}

	public StreetCategoryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	/**
	 * Inflating and injecting must come first: mCategoryGridView stays null until
	 * ViewAnotationUtil fills it from the inflated layout, and only then can the adapter and click
	 * listener be attached.
	 */
	private void initView(Context context, AttributeSet attrs) {
		mContext = context;
		inflate(context, R.layout.layout_street_category_item, this);
		ViewAnotationUtil.autoInjectAllField(this, this);
		mCategoryGridView.setAdapter(new CategoryAdapter());
		mCategoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps made before a listener is set are dropped. position indexes mListData
				// directly because the adapter serves rows from that same list.
				if (mChildListener != null) {
					mChildListener.onChildCategoryClick(mData, mListData.get(position).getCategoryId());
				}
			}
		});
	}

	/**
	 * data must not be null, since its name is read at once. A null child list leaves mListData
	 * empty, and the grid is then hidden instead of taking up empty space; three children, for
	 * example, give a count of 3 and a visible grid.
	 */
	public void setData(StreetCategoryItemBean data) {
		mData = data;
		setTitle(mData.getCategoryName());
		DebugTool.debug(TAG, "CategoryName : " + mData.getCategoryName());
		mListData.clear();
		if (mData.getChild() != null) {
			DebugTool.debug(TAG, "child size : " + mData.getChild().size());
			mListData.addAll(mData.getChild());
		}
		// A fresh adapter over the refilled list makes the grid rebuild every row from the new
		// data.
		CategoryAdapter adapter = new CategoryAdapter();
		mCategoryGridView.setAdapter(adapter);
		if (adapter.getCount() <= 0) {
			mCategoryGridView.setVisibility(GONE);
		} else {
			mCategoryGridView.setVisibility(VISIBLE);
		}
	}
	
	private void setTitle(String title) {
		// The font is loaded from assets on every call. "melreto.ttf" must exist in assets, or
		// createFromAsset throws.
		Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(), "melreto.ttf");
		mTitleView.setTypeface(fontFace);
		mTitleView.setText(title);
	}
	
	/**
	 * Reads mListData on every call, so its count and rows follow whatever setData last loaded.
	 */
	class CategoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DebugTool.debug(TAG, "getView : " + position);
			// Only new rows are inflated and given a holder; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_street_home_category, null);
				convertView.setTag(new ViewHolder(convertView));
			}
			StreetChildItemBean bean = (StreetChildItemBean) getItem(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tvCategoryName.setText(bean.getCategoryName());

			// A non-empty remote file key wins over a local resource id; either way the image is
			// drawn as a circle.
			if (!TextUtils.isEmpty(bean.getFileKey())) {
				GlideImgManager.loadImage(mContext, bean.getFileKey(), holder.img_category, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
			} else if (bean.getLocalResId() != 0) {
				Glide.with(mContext).load(bean.getLocalResId()).transform(new GlideCircleTransform(mContext)).into(holder.img_category);
			}

			return convertView;
		}

	}

	/**
	 * Fields are filled by annotation id from the view passed in, so that view must be inflated
	 * from item_street_home_category.
	 */
	class ViewHolder {
		@InjectView(id = R.id.img_category)
		private ImageView img_category;
		@InjectView(id = R.id.tv_category_name)
		private TextView tvCategoryName;

		public ViewHolder(View v) {
			ViewAnotationUtil.autoInjectAllField(this, v);
		}
	}

	public interface OnChildCategoryClickListener {

		void onChildCategoryClick(StreetCategoryItemBean data, int categoryId);
	}

	/**
	 * Replaces any earlier listener; passing null stops the click callbacks.
	 */
	public void setOnChildCategoryClickListener(OnChildCategoryClickListener l) {
		mChildListener = l;
	}

	private OnChildCategoryClickListener mChildListener;
}
