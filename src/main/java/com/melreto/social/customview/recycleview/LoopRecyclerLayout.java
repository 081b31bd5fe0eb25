/*
 * A vertical layout that stacks a looping horizontal banner pager above a centred row of indicator
 * dots. The constructor reads the padding and scale attributes and builds both views. setData
 * calls initViewPager only for a non-empty list; that method wires the adapter, tap handling,
 * scroll-driven scaling of the side pages, the dots and a RecycleTimer for auto-advance. The timer
 * pauses while a finger is down or the view is detached, and resumes on release, cancel or
 * reattach. Jump URLs, the event key and the click listener are read at tap time, so they can be
 * set before or after setData.
 */
package com.melreto.social.customview.recycleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melreto.social.R;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.utils.BannerJumpManager;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.DetectTool;

import java.util.ArrayList;
import java.util.List;

public class LoopRecyclerLayout extends LinearLayout {
    private Context mContext;
    LoopRecyclerViewPager mLoopRecyclerViewPager;
    private LinearLayout pointLinear;
    private List<ImageView> bannerDots = null;
    private RecycleTimer recycleTimer;
    private ArrayList<String> mBannerInfos;
    private List<String> jumpUrls;
    private int scaleType;
    private String mUMengKey;

	/**
	 * These are pixel values resolved from the style attributes in the constructor.
	 */
	private int mTopPadding;
	private int mLeftPadding;
	private int mRightPadding;
	private int mIndicatorMarginTop;

	public LoopRecyclerLayout(Context context) {
        this(context, null);
    }

    public LoopRecyclerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopRecyclerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
		// The defaults are top 20dp, sides 60dp, indicator margin 15dp and scaleType 0.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.LoopRecyclerLayout, defStyleAttr, 0);

		mTopPadding = ta.getDimensionPixelOffset(R.styleable.LoopRecyclerLayout_loop_top_padding,
				DensityUtils.dp2px(context, 20));

		mLeftPadding = ta.getDimensionPixelOffset(R.styleable.LoopRecyclerLayout_loop_left_padding,
				DensityUtils.dp2px(context, 60));

		mRightPadding = ta.getDimensionPixelOffset(R.styleable.LoopRecyclerLayout_loop_right_padding,
				DensityUtils.dp2px(context, 60));

		mIndicatorMarginTop = ta.getDimensionPixelOffset(R.styleable.LoopRecyclerLayout_loop_indicator_margin_top,
				DensityUtils.dp2px(context, 15));

		// A scaleType of 0 scales side pages on both axes; any other value scales only their
		// width.
		scaleType = ta.getInteger(R.styleable.LoopRecyclerLayout_loop_scale_type, 0);
		ta.recycle();
		initView(context);
    }

    private void initView(Context context){
        mLoopRecyclerViewPager = new LoopRecyclerViewPager(context);
        addView(mLoopRecyclerViewPager);
        LinearLayout.LayoutParams loopLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		loopLayoutParams.topMargin=mTopPadding;
        mLoopRecyclerViewPager.setSinglePageFling(true);
        // Turning off clip-to-padding together with the side padding lets the neighbouring pages
        // draw inside the padding, so they peek in at the edges.
        mLoopRecyclerViewPager.setClipToPadding(false);
		DebugTool.warn("mLeftPadding:" + mLeftPadding + ",mRightPadding:" + mRightPadding);
		mLoopRecyclerViewPager.setPadding(mLeftPadding, 0, mRightPadding, 0);
        // The layout params must be set before setVpBorderHeight, because that method reads and
        // changes them.
        mLoopRecyclerViewPager.setLayoutParams(loopLayoutParams);
        setVpBorderHeight(context, mLoopRecyclerViewPager);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(relativeLayout,layoutParams);
        pointLinear = new LinearLayout(context);
        pointLinear.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams pointLinearParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pointLinearParams.setMargins(0,mIndicatorMarginTop,0,0);
		pointLinearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pointLinearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(pointLinear, pointLinearParams);
    }
    public void setData(ArrayList<String> bannerInfos){
    	this.mBannerInfos=bannerInfos;
    	// A null or empty list leaves the pager without an adapter, dots or timer.
    	if(mBannerInfos!=null&&mBannerInfos.size()>0){
    		initViewPager(mContext);
    	}
    }
    
    public void setJumpUrls(List<String> jumpUrls){
    	this.jumpUrls = jumpUrls;
    }
    
	public ArrayList<String> getData() {
		return mBannerInfos;
	}

	protected void initViewPager(Context context) {
        LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mLoopRecyclerViewPager.setTriggerOffset(0.15f);
        mLoopRecyclerViewPager.setFlingFactor(0.25f);
        mLoopRecyclerViewPager.setLayoutManager(layout);
        mLoopRecyclerViewPager.setAdapter(new LayoutAdapter(context, mLoopRecyclerViewPager, mBannerInfos));
        mLoopRecyclerViewPager.setHasFixedSize(true);
        mLoopRecyclerViewPager.setLongClickable(true);
        mLoopRecyclerViewPager.setOnSingleTouchListener(new RecyclerViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(int position) {
            	if(!TextUtils.isEmpty(mUMengKey)){
            		UMengUtils.onEvent(mContext, mUMengKey);
            	}
            	// A tapped position beyond the end of the URL list triggers no jump.
            	if(jumpUrls != null && jumpUrls.size() > position){
            		BannerJumpManager.bannerJump(mContext, jumpUrls.get(position));
            	}
            	if(mOnRecyclerViewPagerItemClickListener!=null){
            		mOnRecyclerViewPagerItemClickListener.onItemClick(position);
            	}
            }
        });
		mLoopRecyclerViewPager.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int childCount = mLoopRecyclerViewPager.getChildCount();
				// The first child's width is taken as the page width for every child.
				int width = mLoopRecyclerViewPager.getChildAt(0).getWidth();
				// This is the gap on each side of a centred page; for example, a 1080 px pager
				// with a 960 px page gives (1080 - 960) / 2 = 60.
				int padding = (mLoopRecyclerViewPager.getWidth() - width) / 2;

				for (int j = 0; j < childCount; j++) {
					View v = recyclerView.getChildAt(j);
					float rate = 0;
					// For a page left of the centre slot, rate is how far it has moved left as a
					// fraction of its width, capped at 1, and its scale drops from 1 to 0.8. For
					// example, with padding 60 and width 960, a left edge of -420 gives rate (60 +
					// 420) / 960 = 0.5 and a scale of 0.9.
					if (v.getLeft() <= padding) {
						if (v.getLeft() >= padding - v.getWidth()) {
							rate = (padding - v.getLeft()) * 1f / v.getWidth();
						} else {
							rate = 1;
						}
						if (scaleType == 0) {
							v.setScaleY(1 - rate * 0.2f);
						}
						v.setScaleX(1 - rate * 0.2f);
					} else {
						// For a page to the right, rate is 1 when its left edge sits at padding
						// and 0 at width - padding, so scale runs from 1 down to 0.8. With 1080
						// and 60, a left edge of 60 gives (1080 - 60 - 60) / 960 = 1. Pages
						// further right keep rate 0, which gives a scale of 0.8.
						if (v.getLeft() <= recyclerView.getWidth() - padding) {
							rate = (recyclerView.getWidth() - padding - v
									.getLeft()) * 1f / v.getWidth();
						}
						if (scaleType == 0) {
							v.setScaleY(0.8f + rate * 0.2f);
						}
						v.setScaleX(0.8f + rate * 0.2f);
					}
				}
			}
		});

		// After each layout the side pages get height scale 0.8 before any scroll, so they match
		// the scrolled state. With fewer than 3 children, child 1 is treated as the side page;
		// otherwise children 0 and 2 flank the centre child.
		if (scaleType == 0) {
			mLoopRecyclerViewPager
					.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft, int oldTop,
								int oldRight, int oldBottom) {
							if (mLoopRecyclerViewPager.getChildCount() < 3) {
								if (mLoopRecyclerViewPager.getChildAt(1) != null) {
									mLoopRecyclerViewPager.getChildAt(1)
											.setScaleY(0.8f);
								}
							} else {
								if (mLoopRecyclerViewPager.getChildAt(0) != null) {
									mLoopRecyclerViewPager.getChildAt(0)
											.setScaleY(0.8f);
								}
								if (mLoopRecyclerViewPager.getChildAt(2) != null) {
									mLoopRecyclerViewPager.getChildAt(2)
											.setScaleY(0.8f);
								}
							}
						}
					});
		}

		// The previous timer is stopped before it is replaced, so calling setData again does not
		// leave an old timer scrolling the pager.
		if (recycleTimer != null) {
			recycleTimer.timeStop();
		}
        BannerDotHandler bannerDotHandler = new BannerDotHandler(context, pointLinear, 1);
        bannerDots = bannerDotHandler.getDots(mBannerInfos.size());
        // The timer highlights these same dots as pages change.
        recycleTimer = new RecycleTimer(bannerDots, mLoopRecyclerViewPager);
        mLoopRecyclerViewPager.addOnPageChangedListener(recycleTimer);
        recycleTimer.timeStart();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-scroll resumes on reattach, but only once initViewPager has created a timer.
        if (recycleTimer != null && !recycleTimer.isRun) {
            recycleTimer.timeStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is stopped on detach so its thread no longer posts scrolls for a view that is
        // off screen.
        if (recycleTimer != null && recycleTimer.isRun) {
            recycleTimer.timeStop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// ACTION_DOWN pauses auto-scroll and ACTION_UP or ACTION_CANCEL resumes it. The event is
    	// still passed to super, so the pager receives it.
    	switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(recycleTimer != null && recycleTimer.isRun){
				recycleTimer.timeStop();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(recycleTimer != null && !recycleTimer.isRun){
				recycleTimer.timeStart();
			}
			break;
    	}
        return super.dispatchTouchEvent(ev);
    }
    
    public interface OnRecyclerViewPagerItemClickListener{
    	void onItemClick(int position);
    }
    
    private OnRecyclerViewPagerItemClickListener mOnRecyclerViewPagerItemClickListener;
    public void setOnRecyclerViewPagerItemClickListener(OnRecyclerViewPagerItemClickListener onRecyclerViewPagerItemClickListener){
    	this.mOnRecyclerViewPagerItemClickListener=onRecyclerViewPagerItemClickListener;
    }
    public void setVpBorderHeight(Context mContext, ViewGroup flLayout) {
		android.view.ViewGroup.LayoutParams params = flLayout
				.getLayoutParams();
		// The height is one third of the value from DetectTool.getResolutionX; for 1080 that gives
		// 360 px.
		params.height = DetectTool.getResolutionX(mContext) * 1 / 3;
		flLayout.setLayoutParams(params);

	}
    public void setUMengKey(String umengKey){
    	this.mUMengKey = umengKey;
    }
}
