/*
 * Makes a NestedScrollView for the personal center that sizes a seat view and then opens the page
 * scrolled past it. onFinishInflate finds the seat and content children by id. The first onLayout
 * sets the seat height to the view height minus the content's top padding minus shrinkHeight, then
 * requests layout; the next onLayout posts a scroll to that height. Focused children never trigger
 * automatic scrolling, because the delta override returns 0.
 */
package com.melreto.social.main.user.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melreto.social.R;
import com.melreto.social.utils.DebugTool;

/**
 * 个人中心ScrollView;
 */
public class IndividualScrollView extends NestedScrollView {

    private Context mContext;
    private View mViewSeat, mViewContent;
    private final String TAG = "individualScroll";
    //SeatView 顶部头部缩减高度;
    private float shrinkHeight;
    private boolean hasScroll = false, hasMeasure = false;

    public IndividualScrollView(Context context) {
        this(context, null);
    }

    public IndividualScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        //getAttrs
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.user_individual_center_layout);
        if (typedArray != null) {
            // shrinkHeight stays 0 when the attribute is absent.
            shrinkHeight = typedArray.getDimension(R.styleable.user_individual_center_layout_shrinkHeight, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        // Both ids must exist among the inflated children, because onLayout uses these views
        // directly.
        mViewSeat = findViewById(R.id.individual_view_seat);
        mViewContent = findViewById(R.id.individual_content);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Once hasScroll is set, later layouts neither resize the seat nor scroll again.
        if (!hasScroll) {
            if (hasMeasure) {
                initScroll();
            } else {
                ViewGroup.LayoutParams lSeat = mViewSeat.getLayoutParams();
                int height = getMeasuredHeight();
                int paddingTop = mViewContent.getPaddingTop();
                // For example, a height of 1000 px, a content padding of 100 and a shrinkHeight of
                // 200 give a 700 px seat.
                lSeat.height = (int) (height - paddingTop - shrinkHeight);
                DebugTool.warn(TAG, "111111 height:" + lSeat.height);
                mViewSeat.setLayoutParams(lSeat);
                hasMeasure = true;
                // Triggers the second onLayout, which posts initScroll.
                requestLayout();
            }
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 stops the view from scrolling on its own to bring a focused or requesting
        // child on screen.
        return 0;
    }

    public void initScroll() {
        // Set before posting, so no later layout posts the scroll a second time.
        hasScroll = true;
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lSeat = mViewSeat.getLayoutParams();
                int height = lSeat.height;
                // The scroll is absolute, to the seat height read when the runnable runs, so it
                // lands on the same offset whatever the current position.
                scrollTo(0, height);
                DebugTool.warn(TAG, "222222 height:" + height);
            }
        });
    }
}
