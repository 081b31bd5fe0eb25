/*
 * Lets the user drag one child, the view with id individual_center_layout, up and down inside this
 * frame with a ViewDragHelper. After each layout pass onLayout records two vertical limits: the
 * child's laid-out top and a lower stop that leaves shrinkHeight of room at the bottom. The drag
 * callback clamps every move between them. Touches reach the helper through onInterceptTouchEvent
 * and onTouchEvent, and computeScroll drives any settling the helper does.
 */
package com.melreto.social.main.user.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melreto.social.R;
import com.melreto.social.utils.DebugTool;

public class UserIndividualCenterLayout extends FrameLayout {
    private Context mContext;
    private View mContainer;
    private ViewDragHelper mDragHelper;
    /**
     * Read from the shrinkHeight styleable attribute in pixels; 0 when the attribute is unset.
     */
    private float shrinkHeight;
    private Point mOrigin;
    /**
     * Lower stop for the container's top edge, rebuilt on every layout pass.
     */
    private Point mShrink;
    private final String TAG = "individualCenter";
    public UserIndividualCenterLayout(Context context) {
        this(context,null);
    }

    public UserIndividualCenterLayout(Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,R.styleable.user_individual_center_layout);
        if(typedArray != null) {
            shrinkHeight = typedArray.getDimension(R.styleable.user_individual_center_layout_shrinkHeight,0);
            typedArray.recycle();
        }
        init();
    }

    private void init() {
        // A sensitivity of 1.0 keeps the helper's normal touch slop.
        mDragHelper = ViewDragHelper.create(this,1.0f,new IndividualCenterCallBack());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        mOrigin = new Point();
        mShrink = new Point();
    }

    @Override
    protected void onFinishInflate() {
        // The container must be found here, because onLayout reads its position without a null
        // check.
        mContainer = findViewById(R.id.individual_center_layout);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Up and cancel end any drag in progress and are never intercepted. Other events go to the
        // helper, which starts intercepting once the container is captured and moved past the
        // touch slop.
        boolean result = false;
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mDragHelper.cancel();
                result = false;
                return result;
        }
        result = mDragHelper.shouldInterceptTouchEvent(ev);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Always consumes the event, so the rest of the gesture keeps arriving here for the
        // helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while a settle animation is still moving the view;
        // invalidate schedules another computeScroll on the next frame.
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mOrigin.x = mContainer.getLeft();
        mOrigin.y = mContainer.getTop();
        mShrink.x = mContainer.getLeft();
        // Bottom stop for the container's top. Example: height 1000, no padding on this layout,
        // shrinkHeight 200 and container paddingTop 20 give 780.
        mShrink.y = (int) (getMeasuredHeight() - getPaddingTop() - shrinkHeight - mContainer.getPaddingTop());
        DebugTool.warn(TAG,"mContainer top:" + mContainer.getTop() + "  ,mContainer paddingTop:" + mContainer.getPaddingTop() + "  ,getPaddingTop:" + getPaddingTop() + " ,getMeasuredHeight:" + getMeasuredHeight());
    }

    class IndividualCenterCallBack extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContainer;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int topBound = mOrigin.y;
            // Keeps the top between the laid-out top and the lower stop: with limits 0 and 780,
            // 900 becomes 780 and -50 becomes 0.
            int newTop = Math.min(Math.max(topBound,top),mShrink.y);
            DebugTool.warn(TAG,"topBound:" + topBound + "  ,top:" + top + "  ,mShrink.y:" + mShrink.y + "  ,newTop:" + newTop);
            return newTop;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A positive range lets the helper treat vertical moves as drags even when they begin
            // over clickable children.
            return getMeasuredHeight() - child.getMeasuredHeight();
        }
    }
}
