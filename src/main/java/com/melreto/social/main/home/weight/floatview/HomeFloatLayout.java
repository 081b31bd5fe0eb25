/*
 * Scatters one floating avatar view per suggestion at random, non-overlapping spots inside this
 * layout and wires up their clicks. setSuggestBeanArrayList and the first onMeasure both feed
 * initView, which picks top-left points from the measured size and hands them to layoutChildView.
 * layoutChildView discards the old children and builds a HomeFloatView for each point. The bean
 * list, childViewPoints and the children all share the same index order, and each click handler
 * relies on it. A click reports its bean to the listener and makes the clicked child the only one
 * that stops drifting.
 */
package com.melreto.social.main.home.weight.floatview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.melreto.social.R;
import com.melreto.social.main.home.concern.model.HomeConcernSuggestBean;
import com.melreto.social.utils.DensityUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class HomeFloatLayout extends RelativeLayout {

    /**
     * Holds a copy of the caller's list, so later changes to that list do not reach the layout;
     * index i belongs to the i-th placed child.
     */
    private ArrayList<HomeConcernSuggestBean> mSuggestBeanArrayList;
    private OnItemClickListener mOnItemClickListener;

    private int mImageViewWidth;
    private int mImageViewHeight;
    int mViewHeight;
    int mViewWidth;
    /**
     * isInitView becomes true on the first initView call, and isMeasure on the first onMeasure;
     * together they decide whether setSuggestBeanArrayList places views at once.
     */
    boolean isInitView;
    boolean isMeasure;
    Context mContext;
    private int mChildPadding;
    /**
     * Lets layoutChildView stop the old children's float messages and lets a click restart every
     * child's float.
     */
    private ArrayList<SoftReference<HomeFloatView>> mViews;
    private int mTextHeight;

    public HomeFloatLayout(Context context) {
        this(context, null);
    }

    public HomeFloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mSuggestBeanArrayList = new ArrayList<>();
        mViews = new ArrayList<>();

        // Defaults are 50dp image, 15dp spacing and 25dp text band, converted to pixels for the
        // device density.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HomeFloatLayout, defStyleAttr, 0);
        mImageViewWidth = ta.getDimensionPixelOffset(R.styleable.HomeFloatLayout_float_image_width, DensityUtils.dp2px(context, 50));
        mImageViewHeight = ta.getDimensionPixelOffset(R.styleable.HomeFloatLayout_float_image_height, DensityUtils.dp2px(context, 50));
        mChildPadding = ta.getDimensionPixelOffset(R.styleable.HomeFloatLayout_float_child_padding, DensityUtils.dp2px(context, 15));
        mTextHeight = ta.getDimensionPixelOffset(R.styleable.HomeFloatLayout_float_text_height, DensityUtils.dp2px(context, 25));
        ta.recycle();
    }

    /**
     * Places and builds the views for the list; calls made before the first measure are placed
     * again once the size is known.
     */
    public void setSuggestBeanArrayList(List<HomeConcernSuggestBean> suggestBeanArrayList) {
        mSuggestBeanArrayList.clear();
        mSuggestBeanArrayList.addAll(suggestBeanArrayList);

        // Between the first placement and the first measure the list is only stored; onMeasure
        // then places it with the real size.
        if (!isInitView || isMeasure) {
            initView();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Top-left corners, in this layout's pixels, of the children to place; it can end up with
     * fewer entries than beans.
     */
    ArrayList<Point> childViewPoints = new ArrayList<>();

    private void initView() {
        isInitView = true;

        int count = 0;
        childViewPoints.clear();
        if (mSuggestBeanArrayList.size() > 0) {
            // 计算的所占的位置
            findPoints:
            while (++count < 1000) {
                // For a 1000px width, 150px image and 45px padding, x falls in [45, 850); y works
                // the same way with the image height plus the text band.
                int randomX = (int) (Math.random() * (mViewWidth - mImageViewWidth - mChildPadding)) + mChildPadding;
                int randomY = (int) (Math.random() * (mViewHeight - (mImageViewHeight + mTextHeight + mChildPadding))) + mChildPadding;
                for (Point point : childViewPoints) {
                    // Rejects a candidate whose box, widened by the padding, meets an earlier one;
                    // with (100,100) placed, (200,300) fails because 100 < 195 and 200 < 270.
                    if (Math.abs(randomX - point.x) < mImageViewWidth + mChildPadding && Math.abs(randomY - point.y) < mImageViewHeight + mTextHeight + mChildPadding) {
                        continue findPoints;
                    }
                }
                Point point = new Point();
                point.x = randomX;
                point.y = randomY;
                childViewPoints.add(point);
                // Stops once every bean has a point; after 999 attempts the loop ends anyway, and
                // the beans left over get no view.
                if (childViewPoints.size() >= mSuggestBeanArrayList.size()) {
                    break;
                }
            }
        }
        layoutChildView();
    }

    private void layoutChildView() {
        // Runs even when no points were found, so an empty list clears any earlier children.
        removeAllViews();
        // stop the pending float messages of the old views
        for (SoftReference<HomeFloatView> softReference : mViews) {
            softReference.get().clearView();
        }
        mViews.clear();

        for (int i = 0; i < childViewPoints.size(); i++) {
            Point point = childViewPoints.get(i);
            Log.e("Home", "point.x" + point.x + ",point.y:" + point.y + ",mImageViewHeight:" + mImageViewHeight + ",mTextHeight:" + mTextHeight + ",mImageViewWidth:" + mImageViewWidth);
            // The child's centre in parent coordinates is passed as the anchor it drifts around;
            // point (100,200) with a 150px image and 75px text gives (175, 312).
            final HomeFloatView homeFloatView = new HomeFloatView(mContext, point.x + mImageViewWidth / 2, point.y + (mImageViewHeight + mTextHeight) / 2, mImageViewWidth, mImageViewHeight, mChildPadding);
            if (i < mSuggestBeanArrayList.size()) {
                homeFloatView.setData(mSuggestBeanArrayList.get(i));
            }

            RelativeLayout.LayoutParams childLayoutParams = new RelativeLayout.LayoutParams(mImageViewWidth, LayoutParams.WRAP_CONTENT);
            // The margins put the child's top-left corner on the chosen point; its height wraps
            // the image plus the name.
            childLayoutParams.topMargin = point.y;
            childLayoutParams.leftMargin = point.x;

            addView(homeFloatView, childLayoutParams);

            mViews.add(new SoftReference<HomeFloatView>(homeFloatView));

            final int finalI = i;
            homeFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mSuggestBeanArrayList.get(finalI));
                    }
                    // Restarting every child first clears any earlier selection; clicking the
                    // child that is already selected only notifies the listener.
                    if (!homeFloatView.isFloatSelected()) {
                        for (SoftReference<HomeFloatView> floatView : mViews) {
                            floatView.get().startFloat();
                        }
                        homeFloatView.stopFloat();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure records the size and places the views; later size changes do not
        // move them.
        if (!isMeasure) {
            isMeasure = true;
            mViewWidth = getMeasuredWidth();
            mViewHeight = getMeasuredHeight();
            if (mSuggestBeanArrayList.size() > 0) {
                initView();
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HomeConcernSuggestBean concernSuggestBean);
    }
}
