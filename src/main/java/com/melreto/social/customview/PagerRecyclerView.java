/*
 * A vertical RecyclerView that moves one item at a time, like a pager. dispatchTouchEvent tracks
 * the finger's speed and distance from the down position; on release it moves mCurrentPage by at
 * most one and smooth-scrolls to it. Whenever scrolling goes idle, onScrollStateChanged scrolls to
 * mCurrentPage again, so a list left between items settles on the current page. Only a
 * LinearLayoutManager is accepted.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * 按整页翻动的RecyclerView，效果类似ViewPager
 */
public class PagerRecyclerView extends RecyclerView {
	// 现在页面的Position
	private int mCurrentPage;

	private LinearLayoutManager mLinearLayoutManager;
	private VelocityTracker mVelocityTracker;

	private float mDownY;
	private float mScrollY=0;

	public PagerRecyclerView(Context context) {
		super(context);
	}

	public PagerRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Anything other than a LinearLayoutManager throws, so mLinearLayoutManager is always that
	 * type once set.
	 */
	@Override
	public void setLayoutManager(LayoutManager layout) {
		if (!(layout instanceof LinearLayoutManager)) {
			throw new IllegalArgumentException("这个PagerRecyclerView只支持LinearLayoutManager");
		}
		super.setLayoutManager(layout);

		mLinearLayoutManager = (LinearLayoutManager) getLayoutManager();
	}
	
	@Override
    public void onScrolled(int dx, int dy) {
        mScrollY = dy;
        super.onScrolled(dx, dy);
    }

	public int getCurrentPos() {
		return mCurrentPage;
	}

	/**
	 * Changes only the index used for the next snap; it does not scroll by itself.
	 */
	public void setCurrentPage(int currentPage) {
		mCurrentPage = currentPage;
	}

	public void onScrollStateChanged(int state) {
		switch (state) {
		case RecyclerView.SCROLL_STATE_IDLE:
			// Pulls a scroll that stops between items back onto the current page.
			smoothScrollToPosition(mCurrentPage);
			break;
		case RecyclerView.SCROLL_STATE_DRAGGING:
			break;
		case RecyclerView.SCROLL_STATE_SETTLING:
			break;
		default:
			break;
		}

		super.onScrollStateChanged(state);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: // 手指按下

			// The down position is the origin for the distance test on release; the tracker is
			// reused between gestures and cleared on each new one.
			mDownY = ev.getY();
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain(); // 获取VelocityTracker对象
			} else {
				mVelocityTracker.clear();
			}
			mVelocityTracker.addMovement(ev);
			break;
		case MotionEvent.ACTION_MOVE: // 手指移动
			
			mVelocityTracker.addMovement(ev); // 记录移动用于计算滑动速度
			break;
		case MotionEvent.ACTION_UP: // 屏幕离开
		case MotionEvent.ACTION_CANCEL: // 触发此事件要先有MotionEvent.ACTION_DOWN事件触发之后子控件不处理点击事件才会触发这个事件
			final VelocityTracker velocityTracker = mVelocityTracker;
			// Units of 1000 make the velocity pixels per second; a positive Y value means the
			// finger moved down.
			velocityTracker.computeCurrentVelocity(1000); // 初始化速度的单位

			// Page changes only on a fast fling or a drag past half the view height; for a 1000px
			// view, dragging down 600px gives 600 > 500, so mCurrentPage drops by one unless it is
			// already 0.
			int initialVelocity = (int) velocityTracker.getYVelocity(); // 滑动的速度
			// 如果不是第一页
			if (mCurrentPage > 0
					&& (initialVelocity > 1500 || ev.getY() - mDownY > getHeight() / 2))
			{
				// 滑动速度大于1500或滑动距离大于页面的一半时跳转上页
				// 如果滑动距离不足，那么弹回原来的页面
				mCurrentPage--;
			} else if (mCurrentPage < getAdapter().getItemCount()
					// 如果不是最后一页
					&& (mCurrentPage != getAdapter().getItemCount() - 1)
					&& (initialVelocity < -1500 || ev.getY() - mDownY < -getHeight() / 2)) {
				// 滑动速度小于-1500或滑动距离大于页面的一半时跳转下页
				// 如果滑动距离不足，那么弹回原来的页面
				mCurrentPage++;
			}

			// Runs even when the page is unchanged, so a short drag springs back to the current
			// item.
			smoothScrollToPosition(mCurrentPage); // 跳转到需要跳转的页面

			// The tracker is released and set to null at the end of each gesture; the next
			// ACTION_DOWN obtains a new one.
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle(); // 释放VelocityTracker对象
				mVelocityTracker = null;
			}
			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}
}
