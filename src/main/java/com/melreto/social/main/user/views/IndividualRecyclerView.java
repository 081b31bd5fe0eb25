/*
 * Turns a RecyclerView into a personal-center list whose header is padded and then scrolled so
 * that its content starts at the top. setAdapter wraps the caller's adapter in a header and footer
 * wrapper. addHeader then adds a blank placeholder footer and the header. The first onLayout after
 * a header exists pads the header's top by the measured height minus shrinkHeight, gives the
 * footer that same height, and requests another layout. The next layout posts initScroll, which
 * scrolls that padding out of view. refresh drops the placeholder footer once the real item count
 * passes four or falls to zero.
 */
package com.melreto.social.main.user.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melreto.social.R;
import com.melreto.social.adapter.HeaderAndFooterWrapper;
import com.melreto.social.utils.DebugTool;

/**
 * 个人中心RecyclerView;
 */
public class IndividualRecyclerView extends RecyclerView {

    private Context mContext;
    private View mHeader;
    private final String TAG = "individualScroll";
    //SeatView 顶部头部缩减高度;
    private float shrinkHeight;
    /**
     * Holds the caller's own adapter, stored only on the first setAdapter call.
     */
    private RecyclerView.Adapter mTarget;
    private IndividualHFAdapter mAdapter;
    /**
     * hasMeasure marks that header and footer have been sized. hasScroll is set only when the
     * posted scroll runs, so layouts before then can post it again, and onLayout does nothing once
     * it is set.
     */
    private boolean hasScroll = false, hasMeasure = false;
    //底部占位footerView 及其高度
    private View footer;
    /**
     * Stores the first layout's height minus shrinkHeight; the footer is given this height.
     */
    private float footerMaxHeight;

    public IndividualRecyclerView(Context context) {
        this(context, null);
    }

    public IndividualRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        //getAttrs
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.user_individual_center_layout);
        if (typedArray != null) {
            // shrinkHeight stays 0 when the attribute is absent, so the header padding then fills
            // the whole height.
            shrinkHeight = typedArray.getDimension(R.styleable.user_individual_center_layout_shrinkHeight, 0);
            typedArray.recycle();
        }
    }

    /**
     * 重写设置Adapter,包装一层HF，外部Adapter保持正常;
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // Only the first adapter is wrapped. Later calls re-set the same wrapper and drop their
        // argument.
        if (mAdapter == null) {
            mTarget = adapter;
            mAdapter = new IndividualHFAdapter(adapter);
        }
        super.setAdapter(mAdapter);
    }

    /**
     * 刷新数据, 条目数大于4或为0时移除占位footerView
     */
    public void refresh() {
        if (mAdapter != null) {
            // Headers and footers are excluded from the count. For example, one header, the footer
            // and 3 data rows give getItemCount 5 and count 3, so the footer stays.
            int count = mAdapter.getItemCount() - mAdapter.getHeadersCount() - mAdapter.getFootersCount();
            // Nulling the field afterwards keeps a later refresh from removing it again.
            if ((count > 4 || count == 0) && footer != null) {
                mAdapter.removeFootView(footer);
                footer = null;
            }
            // Runs whether or not the footer changed, so the wrapper rebinds every row.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加头部headerView;
     */
    public void addHeader(int layoutId) {
        // Inflating with this view as parent but not attaching gives the header RecyclerView
        // layout params.
        addHeader(LayoutInflater.from(mContext).inflate(layoutId, this, false));
    }

    public void addHeader(View header) {
        // Does nothing unless setAdapter has run first, since headers live in the wrapper.
        if (mAdapter != null) {
            mHeader = header;
            // Each call adds a new placeholder footer before the header and replaces the footer
            // field.
            addFooter();
            mAdapter.addHeaderView(header);
        }
    }

    private void addFooter() {
        if (mAdapter != null) {
            // Starts as a plain empty View; onLayout sets its height later.
            footer = new View(mContext);
            mAdapter.addFootView(footer);
        }
    }

    /**
     * Both convert methods are empty, because headers and footers are ready-made views with
     * nothing to bind.
     */
    class IndividualHFAdapter extends HeaderAndFooterWrapper {

        public IndividualHFAdapter(Adapter adapter) {
            super(adapter);
        }

        @Override
        public void convertHeader(ViewHolder holder, int position) {
        }

        @Override
        public void convertFooter(ViewHolder holder, int position) { }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // With no header there is nothing to size or scroll.
        if (mHeader == null) return;
        DebugTool.warn(TAG, "111111 hasScroll:" + hasScroll + "  ,hasMeasure:" + hasMeasure);
        if (!hasScroll) {
            // Layout runs in two passes. The first sizes the header and footer and requests
            // layout; the next, with those sizes applied, posts the scroll.
            if (hasMeasure) {
                initScroll();
            } else {
                hasMeasure = true;
                // For example, a measured height of 1000 px and a shrinkHeight of 200 give an 800
                // px header top padding and footer height; the int casts drop any fraction.
                int height = getMeasuredHeight();
                DebugTool.warn(TAG, "111111 height:" + height + "  ,shrinkHeight:" + shrinkHeight);
                mHeader.setPadding(0, (int) (height - shrinkHeight), 0, 0);
                footerMaxHeight = height - shrinkHeight;
                if (footer != null) {
                    ViewGroup.LayoutParams footLp = footer.getLayoutParams();
                    // The height is applied whether or not the footer already has layout params.
                    if (footLp == null)
                        footLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) footerMaxHeight);
                    else
                        footLp.height = (int) footerMaxHeight;
                    footer.setLayoutParams(footLp);
                }
                // Triggers the second onLayout, which then takes the hasMeasure branch.
                requestLayout();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DebugTool.error(TAG, "w:" + w + "  ,h:" + h + " ,oldW:" + oldw + "  ,oldH:" + oldh);
    }

    public void initScroll() {
        // Posting runs the scroll after the current layout pass, when the scroll offset is up to
        // date.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is set before the cast. If the cast fails or mHeader is null, the catch
                    // swallows the exception and the scroll is not retried.
                    hasScroll = true;
                    ViewGroup.MarginLayoutParams lSeat = (MarginLayoutParams) mHeader.getLayoutParams();
                    // The margin is read only for the log line below.
                    int dis = lSeat.topMargin;
                    // Scrolls the header padding out of view, to 800 px in the example above; the
                    // layout's call and the fragment's both run, so each goes to that offset.
                    scrollBy(0, mHeader.getPaddingTop() - computeVerticalScrollOffset());
                    DebugTool.warn(TAG, "222222 height:" + dis + ",  mHeader.getPaddingTop()=" + mHeader.getPaddingTop());
                } catch (Exception e) {
                }
            }
        });
    }
}
