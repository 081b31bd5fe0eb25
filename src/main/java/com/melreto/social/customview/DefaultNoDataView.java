/*
 * Shows a placeholder made of an icon above a line of text, for a list with nothing to display.
 * Both constructors inflate the layout into this view and fill the annotated fields through
 * ViewAnotationUtil. They then read the DefaultNoDataView XML attributes and apply only those that
 * were given, so anything left unset keeps its value from default_no_data_view.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;

/**
 * 列表默认控件视图
 * 
 * @category 列表默认控件视图（当列表为空时使用该控件显示）
 *
 */
public class DefaultNoDataView extends LinearLayout {
	/**
	 * -1 marks an attribute as not set; any attribute that reads back as -1 is skipped and the
	 * layout's own value stays. The text colour is tested with hasValue, as opaque white reads -1.
	 */
	private final static int DEFAULT_VALUE = -1;
	@InjectView(id = R.id.iv_no_data_icon)
	private ImageView mIvNoDataImg;
	@InjectView(id = R.id.tv_no_data_text)
	private TextView mTvText;

	public DefaultNoDataView(Context context) {
		super(context);
		// Passes null attrs, so nothing is taken from an XML tag.
		initView(context, null);
	}

	public DefaultNoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		inflate(context, R.layout.default_no_data_view, this);
		// Must come after inflate, since the annotated fields are looked up among the children
		// just inflated; every setter call below needs them non-null.
		ViewAnotationUtil.autoInjectAllField(this, this);
		//获取配置的信息
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.DefaultNoDataView);
		//设置图标
		int imgRes = typeArray.getResourceId(R.styleable.DefaultNoDataView_no_data_image, DEFAULT_VALUE);
		if (imgRes != DEFAULT_VALUE) {
			mIvNoDataImg.setImageResource(imgRes);
		}
		//设置文本内容
		String text = typeArray.getString(R.styleable.DefaultNoDataView_no_data_text);
		if (text != null) {
			mTvText.setText(text);
		}
		//设置文本的字体颜色
		int color = typeArray.getColor(R.styleable.DefaultNoDataView_no_data_text_color, DEFAULT_VALUE);
		if (typeArray.hasValue(R.styleable.DefaultNoDataView_no_data_text_color)) {
			mTvText.setTextColor(color);
		}
		//设置文本的字体大小
		int textSize = typeArray.getDimensionPixelSize(R.styleable.DefaultNoDataView_no_data_text_size, DEFAULT_VALUE);
		if (textSize != DEFAULT_VALUE) {
			// getDimensionPixelSize already converts to pixels, so the size is set in px to avoid
			// scaling it twice; e.g. 16sp where one sp is 2 px reads as 32 and is shown as 32 px.
			mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		//设置图片宽
		int imageWidth = typeArray.getDimensionPixelSize(R.styleable.DefaultNoDataView_no_data_image_width, -1);
		if (imageWidth != DEFAULT_VALUE) {
			// The cast holds only while the icon's parent in default_no_data_view is a
			// LinearLayout; the width, height and margin blocks each edit the same params object
			// and set it back so the change takes effect.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvNoDataImg.getLayoutParams(); 
			params.width = imageWidth;
			mIvNoDataImg.setLayoutParams(params);
		}
		//设置图片高
		int imageHeight = typeArray.getDimensionPixelSize(R.styleable.DefaultNoDataView_no_data_image_height, -1);
		if (imageHeight != DEFAULT_VALUE) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvNoDataImg.getLayoutParams(); 
			params.height = imageHeight;
			mIvNoDataImg.setLayoutParams(params);
		}
		//设置图片与文本的距离
		int verticalSpace = typeArray.getDimensionPixelSize(R.styleable.DefaultNoDataView_no_data_vertical_space, -1);
		if (verticalSpace != DEFAULT_VALUE) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvNoDataImg.getLayoutParams(); 
			// The gap is a bottom margin on the icon itself, in pixels.
			params.bottomMargin = verticalSpace;
			mIvNoDataImg.setLayoutParams(params);
		}
		//回收TypedArray
		typeArray.recycle();
	}
	
}
