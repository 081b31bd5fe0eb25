/*
 * Lays the header out above the content and shifts every child down by mOffset.
 * onInterceptTouchEvent decides when a downward drag belongs to this layout, onTouchEvent follows
 * the finger with resistance, and a release or pull past the header height calls startRefresh,
 * which calls the handler. mRefreshing blocks new drags until refreshComplete. For load-more,
 * setLoadMoreEnable finds the list and attaches scroll listeners; these call onListEnd, which
 * posts loadMore and shows the footer through showFooter, and loadMoreComplete records the result.
 */
package com.melreto.social.customview.pull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;

/**
 * Pull-to-refresh layout: its one child (the content) is pulled down past the header to start
 * PtrDefaultHandler.onRefreshBegin; refreshComplete() closes the header again. With load-more
 * enabled, once the content's list (a RecyclerView or AbsListView) shows its last item, by
 * scrolling or because it is short, OnLoadMoreListener.loadMore() is called with a "loading"
 * footer, until loadMoreComplete(false) says that nothing more is left. A load that brought no
 * items (it failed) is asked for again once the user scrolls.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * Values passed to onHeaderStateChanged.
     */
    protected static final int STATE_PULL = 0;
    protected static final int STATE_RELEASE = 1;
    protected static final int STATE_REFRESHING = 2;
    /**
     * The finger's movement is divided by this: a 170 px drag moves the content 100 px.
     */
    private static final float RESISTANCE = 1.7f;

    private View mHeaderView;
    private View mContent;
    private PtrDefaultHandler mPtrHandler;
    private OnPullListener mOnPullListener;
    /**
     * How far all children sit below their resting place: 0 when closed, the header height while
     * refreshing.
     */
    private int mOffset;
    /**
     * Set when a refresh starts (at once by autoRefresh) and cleared only by refreshComplete;
     * while it is set, no pull can start.
     */
    private boolean mRefreshing;
    private boolean mCanScroll = true;
    private boolean mPullToRefresh;
    private boolean mDisableWhenHorizontalMove;
    private boolean mBeingDragged;
    /**
     * Set once a sideways move wins over the vertical one; it blocks pulling until the next
     * finger-down.
     */
    private boolean mHorizontalMoving;
    /**
     * mDownX and mDownY measure slop from the start of the gesture; mLastY gives the step between
     * moves.
     */
    private float mDownX, mDownY, mLastY;
    private final int mTouchSlop;
    /**
     * Only one animation runs at a time; animateTo cancels the one before.
     */
    private ValueAnimator mAnimator;

    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private boolean mHasMore = true;
    /**
     * The list's item count when the last load-more began. The list showing its end again with the
     * same count (the load failed) asks again only after the user scrolls.
     */
    private int mLoadMoreCount = -1;
    private OnLoadMoreListener mOnLoadMoreListener;
    private TextView mFooterView;
    /**
     * Tracks whether the footer is in the ListView, so it is added or removed only once.
     */
    private boolean mListFooterAdded;
    /**
     * Found once, on the first enable, and kept from then on.
     */
    private View mListView;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Replaces any earlier header and adds the new one as a full-width child.
     */
    public void setHeaderView(View header) {
        if (mHeaderView != null)
            removeView(mHeaderView);
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last child that is not the header becomes the content; the header is brought to the
        // front so it is drawn over the content.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView)
                mContent = getChildAt(i);
        }
        if (mHeaderView != null)
            mHeaderView.bringToFront();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured against the full specs with its margins; the header's
        // WRAP_CONTENT height is what getHeaderHeight reads.
        for (int i = 0; i < getChildCount(); i++)
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is placed at the padding plus its margins, shifted by mOffset, and the
        // header sits its full height above that. With a 120 px header, offset 0 puts the header
        // at -120..0, out of sight, and offset 120 puts it at 0..120 with the content starting at
        // 120.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin + mOffset;
            if (child == mHeaderView)
                top -= child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private int getHeaderHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    /**
     * Moves the children by the difference without a new layout; because mOffset is stored, a
     * later onLayout places them at the same spot.
     */
    private void moveTo(int offset) {
        int delta = offset - mOffset;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).offsetTopAndBottom(delta);
        invalidate();
    }

    private void animateTo(int target) {
        if (mAnimator != null)
            mAnimator.cancel();
        // Runs for 200 ms from wherever the offset is now, so an interrupted animation carries on
        // smoothly.
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Nothing is intercepted while pulling is turned off, with no handler, during a refresh,
        // or while the layout is disabled.
        if (!mCanScroll || mPtrHandler == null || mRefreshing || !isEnabled())
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mBeingDragged = mHorizontalMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                // A move counts as sideways only before a drag has started, once it passes the
                // slop and is wider than it is tall.
                if (mDisableWhenHorizontalMove && !mBeingDragged
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy))
                    mHorizontalMoving = true;
                // Only a downward move past the slop starts a drag, and only when the handler says
                // the content is at its top.
                if (!mHorizontalMoving && dy > mTouchSlop
                        && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                    mBeingDragged = true;
                    // Measuring from here stops the header from jumping by the slop on the first
                    // move.
                    mLastY = ev.getY();
                }
                break;
            default:
                // Up, cancel and other actions end the drag.
                mBeingDragged = false;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBeingDragged)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // With resistance: at mOffset 40, a 34 px move gives 40 + 20 = 60. Moving up
                // closes the header but never goes below 0.
                int offset = Math.max(0, (int) (mOffset + (ev.getY() - mLastY) / RESISTANCE));
                mLastY = ev.getY();
                moveTo(offset);
                if (mOnPullListener != null)
                    mOnPullListener.onPull();
                boolean past = mOffset >= getHeaderHeight();
                // With pull-to-refresh on, the refresh starts mid-drag, and the drag ends so later
                // events go to the normal handling.
                if (past && mPullToRefresh) {
                    mBeingDragged = false;
                    startRefresh();
                } else {
                    onHeaderStateChanged(past ? STATE_RELEASE : STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                // The mOffset > 0 test keeps a layout whose header has no height from refreshing
                // on every release.
                if (mOffset >= getHeaderHeight() && mOffset > 0)
                    startRefresh();
                else
                    animateTo(0);
                return true;
        }
        return true;
    }

    private void startRefresh() {
        // Set first so that new touches are ignored while the header animates to its exact height.
        mRefreshing = true;
        onHeaderStateChanged(STATE_REFRESHING);
        animateTo(getHeaderHeight());
        if (mPtrHandler != null)
            mPtrHandler.onRefreshBegin(this);
    }

    /**
     * The header state to show; PtrClassicFrameLayout shows it as text.
     */
    protected void onHeaderStateChanged(int state) {
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    /**
     * Returns at once when a refresh is already under way. Otherwise it sets the flag so a second
     * call does nothing, and posts startRefresh so the refresh runs from the message queue and not
     * inside the caller.
     */
    public void autoRefresh(boolean atOnce) {
        if (mRefreshing)
            return;
        mRefreshing = true;
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    public void refreshComplete() {
        mRefreshing = false;
        onHeaderStateChanged(STATE_PULL);
        // Clears the flag first so the next pull can start while the header is still closing.
        animateTo(0);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        mPtrHandler = handler;
    }

    public void setOnPullListener(OnPullListener listener) {
        mOnPullListener = listener;
    }

    /**
     * false: the content can't be pulled down (a refresh still starts through autoRefresh).
     */
    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    /**
     * true: the refresh starts as soon as the header is pulled out, without waiting for release.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        // Searches the content only when no list is known yet; a call made before the content is
        // set finds nothing, and the footer then does nothing.
        if (enable && mListView == null)
            mListView = findList(mContent);
        // Removing before adding keeps repeated calls from adding the listener twice; an
        // AbsListView has one scroll listener, so this replaces any other listener it had.
        if (mListView instanceof RecyclerView) {
            ((RecyclerView) mListView).removeOnScrollListener(mRecyclerScroll);
            ((RecyclerView) mListView).addOnScrollListener(mRecyclerScroll);
        } else if (mListView instanceof AbsListView) {
            ((AbsListView) mListView).setOnScrollListener(mListScroll);
        }
        // Starts load-more over: more pages are allowed, no count is remembered and the footer is
        // hidden.
        mHasMore = true;
        mLoadMoreCount = -1;
        showFooter(0);
    }

    /**
     * Ends a load-more; hasMore false shows "no more" and stops further loads until the next one
     * is asked for with hasMore true, or setLoadMoreEnable is called again (after a refresh).
     */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        showFooter(hasMore ? 0 : R.string.ptr_load_more_no_more);
    }

    private static View findList(View view) {
        // Depth-first; the first RecyclerView or AbsListView found is returned without searching
        // inside it.
        if (view instanceof RecyclerView || view instanceof AbsListView)
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * The list shows its last item: the next page is asked for (after the current layout pass).
     */
    private void onListEnd(int count) {
        // Skips when disabled, already loading, out of pages, refreshing, without a listener, or
        // when the count is the same as when the last load began. For example, a load started at
        // 20 items that failed leaves 20, so nothing is asked for until a scroll resets the count;
        // a load that brought the list to 40 allows the next page.
        if (!mLoadMoreEnable || mLoadingMore || !mHasMore || mRefreshing || mOnLoadMoreListener == null
                || count == mLoadMoreCount)
            return;
        // The flag and the count are set before posting, so another end callback that comes before
        // the runnable queues no second load.
        mLoadingMore = true;
        mLoadMoreCount = count;
        post(new Runnable() {
            @Override
            public void run() {
                showFooter(R.string.ptr_load_more_loading);
                mOnLoadMoreListener.loadMore();
            }
        });
    }

    /**
     * Shows the footer with the given text, or hides it when text is 0.
     */
    private void showFooter(int text) {
        if (mListView == null)
            return;
        // The footer is created once and then reused for every text.
        if (mFooterView == null) {
            mFooterView = new TextView(getContext());
            mFooterView.setGravity(Gravity.CENTER);
            mFooterView.setTextColor(getResources().getColor(R.color.ptr_text));
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            mFooterView.setPadding(0, pad, 0, pad);
            // Each list takes its own kind of layout params for the footer.
            mFooterView.setLayoutParams(mListView instanceof RecyclerView
                    ? new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    : new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Text 0 only hides the footer and keeps the last text.
        if (text != 0)
            mFooterView.setText(text);
        if (mListView instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) mListView).getAdapter();
            // Only an adapter of this type gets a footer; with other adapters, loads still happen
            // without one. hasFooter keeps a switch from "loading" to "no more" from adding it
            // twice.
            if (adapter instanceof RecyclerAdapterWithHF) {
                RecyclerAdapterWithHF hf = (RecyclerAdapterWithHF) adapter;
                if (text != 0 && !hf.hasFooter(mFooterView))
                    hf.addFooter(mFooterView);
                else if (text == 0)
                    hf.removeFooter(mFooterView);
            }
        } else if (mListView instanceof ListView) {
            ListView list = (ListView) mListView;
            if (text != 0 && !mListFooterAdded)
                list.addFooterView(mFooterView, null, false);
            else if (text == 0 && mListFooterAdded)
                list.removeFooterView(mFooterView);
            mListFooterAdded = text != 0;
        }
    }

    /**
     * A scroll state other than idle clears the remembered count, so a failed load is asked for
     * again once the user scrolls.
     */
    private final RecyclerView.OnScrollListener mRecyclerScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE)
                mLoadMoreCount = -1;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false at the bottom and also when the list is shorter than
            // the view, which is how a short list asks for its next page.
            if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0
                    && !recyclerView.canScrollVertically(1))
                onListEnd(recyclerView.getAdapter().getItemCount());
        }
    };

    private final AbsListView.OnScrollListener mListScroll = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != SCROLL_STATE_IDLE)
                mLoadMoreCount = -1;
        }

        @Override
        public void onScroll(AbsListView view, int first, int visible, int total) {
            // The last item is showing when first + visible reaches total, for example first 15
            // and visible 5 with 20 items.
            if (total > 0 && first + visible >= total)
                onListEnd(total);
        }
    };

    /**
     * Every child gets these margin params, which onLayout casts to and reads; children default to
     * MATCH_PARENT both ways.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Called on every drag move, after the offset has changed.
     */
    public interface OnPullListener {
        void onPull();
    }
}
