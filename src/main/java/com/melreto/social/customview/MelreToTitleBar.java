/*
 * Builds a title bar from melreto_title_bar with a left back area, a centre title and an optional
 * centre icon. Each constructor inflates the layout, fills the annotated fields through
 * ViewAnotationUtil, and applies whichever MelreToTitleBar attributes the XML tag set. It also
 * gives the left area a default handler that finishes the hosting Activity. The public setters
 * later swap the click handlers or the centre icon.
 */
package com.melreto.social.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;

/**
 * Heyhou统一标题NavigationBar
 */
public class MelreToTitleBar extends RelativeLayout{
	
	/**
	 * -1 marks an attribute as not set; resource and dimension reads that return it leave the
	 * layout's value in place.
	 */
	private final static int DEFAULT_VALUE = -1;
	
	@InjectView(id=R.id.root_view)
	private View mRootView;
	@InjectView(id=R.id.rl_left_area)
	private RelativeLayout mLeftArea;//左边操作区域
	@InjectView(id=R.id.iv_left_icon)
	private ImageView mLeftImageView;//左边图标
	@InjectView(id=R.id.tv_middle_title)
	private TextView mMiddleTextView;//中间标题文本框
	@InjectView(id=R.id.iv_middle_icon)
	private ImageView mMiddleIcon;
	@InjectView(id=R.id.middle_area)
	private View mViewMiddle;
	
	public MelreToTitleBar(Context context) {
		super(context);
		initView(context, null);
	}
	public MelreToTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	
	private void initView(Context context, AttributeSet attributeSet) {
		inflate(context, R.layout.melreto_title_bar, this);
		ViewAnotationUtil.autoInjectAllField(this, this);
		// With null attrs nothing below runs, so a bar built only from code has no default back
		// handler until setOnBackClickListener is called.
		if (attributeSet != null) {
			//获取配置的信息
			TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MelreToTitleBar);
			// getIndexCount counts only the attributes present in the tag, so the loop visits just
			// those and unset ones keep the layout's values.
			int count = typedArray.getIndexCount();
			for (int i = 0; i < count; i++) {
				int attr = typedArray.getIndex(i);
				switch (attr) {
				case R.styleable.MelreToTitleBar_title_bar_left_icon://设置左边区域图标
					int resIdLeft = typedArray.getResourceId(R.styleable.MelreToTitleBar_title_bar_left_icon, DEFAULT_VALUE);
					if (resIdLeft != DEFAULT_VALUE) {
						mLeftImageView.setImageResource(resIdLeft);
					}
					break;
				case R.styleable.MelreToTitleBar_title_bar_title://设置中间文本框内容
					String title = typedArray.getString(R.styleable.MelreToTitleBar_title_bar_title);
					mMiddleTextView.setText(title);
					break;
				case R.styleable.MelreToTitleBar_title_bar_middle_icon://设置中间图标
					int resIdMiddle = typedArray.getResourceId(R.styleable.MelreToTitleBar_title_bar_middle_icon, DEFAULT_VALUE);
					if (resIdMiddle != DEFAULT_VALUE) {
						mMiddleIcon.setImageResource(resIdMiddle);
					}
					break;
				case R.styleable.MelreToTitleBar_title_bar_middle_icon_visible://设置中间图标是否可见
					boolean visible = typedArray.getBoolean(R.styleable.MelreToTitleBar_title_bar_middle_icon_visible, false);
					// Uses GONE rather than INVISIBLE, so a hidden icon takes no space next to the
					// title.
					mMiddleIcon.setVisibility(visible? View.VISIBLE: View.GONE);
					break;
				case R.styleable.MelreToTitleBar_title_bar_title_color://设置中间标题的字体颜色
					int right_textcolor = typedArray.getColor(R.styleable.MelreToTitleBar_title_bar_title_color,DEFAULT_VALUE);
					if (typedArray.hasValue(R.styleable.MelreToTitleBar_title_bar_title_color)) {
						mMiddleTextView.setTextColor(right_textcolor);
					}
				case R.styleable.MelreToTitleBar_title_bar_background://设置背景颜色
					int color = typedArray.getColor(R.styleable.MelreToTitleBar_title_bar_background, DEFAULT_VALUE);
					if (typedArray.hasValue(R.styleable.MelreToTitleBar_title_bar_background)) {
						mRootView.setBackgroundColor(color);
					}
					break;
				case R.styleable.MelreToTitleBar_title_bar_title_size://设置中间标题的字体大小
					// The dimension is read already in pixels, hence COMPLEX_UNIT_PX below;
					// getDimensionPixelOffset truncates, e.g. 16.5 px becomes 16.
					float mTextSize = typedArray.getDimensionPixelOffset(attr,DEFAULT_VALUE);
					if(mTextSize != DEFAULT_VALUE){
						mMiddleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
					}
					break;
				default:
					break;
				}
			}
			typedArray.recycle();
			//设置后退事件
			mLeftArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only an Activity context can be finished; with any other context a tap does
					// nothing.
					if (context instanceof Activity) {
						Activity activity = (Activity) context;
						activity.finish();
					}
				}
			});
		}
	}
	
	public void setOnBackClickListener(OnClickListener l){
		// Replaces the default finish handler, since a view holds one click listener.
		mLeftArea.setOnClickListener(l);
	}
	
	public void setMiddleClickListener(View.OnClickListener listener){
		mViewMiddle.setOnClickListener(listener);
	}
	
	public void setMiddleIcon(int resid){
		mMiddleIcon.setImageResource(resid);
	}
}
