/*
 * Wraps the list's adapter so that every row is a horizontal scroller holding the adapter's own
 * row view, full list width, followed by the buttons the menu creator builds. Dragging a row left
 * reveals its buttons and a release snaps it fully open or shut. The creator is read only when a
 * row is built, so it must be set before rows exist. Item clicks are raised by the content view
 * itself, because the row scroller takes the touches when swiping is allowed.
 */
package com.melreto.social.customview.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows swipe left to show the buttons of the SwipeMenuCreator's menu. A button
 * tap goes to the OnMenuItemClickListener (the row closes unless it returns true); a tap on the
 * row itself is an item click. A BaseSwipListAdapter can keep rows from swiping.
 */
public class SwipeMenuListView extends ListView {
    /**
     * Read only in the SwipeRow constructor, so rows built before this is set keep an empty menu
     * and never swipe.
     */
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The wrapping is what lets canSwipe cast the list's adapter back to MenuAdapter; null
        // clears the list as usual.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Passes counts, ids and view types through to the inner adapter, and places each inner row
     * view inside a SwipeRow.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mInner;
        private int mObserverCount;
        private final DataSetObserver mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Inner data changes are re-announced from the wrapper, so the list refreshes
                    // as if it were bound to the inner adapter.
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };

        MenuAdapter(ListAdapter inner) {
            mInner = inner;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Only one observer sits on the inner adapter: it is added when the list's first
            // observer registers and dropped when the count returns to zero.
            if (mObserverCount++ == 0)
                mInner.registerDataSetObserver(mObserver);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--mObserverCount == 0)
                mInner.unregisterDataSetObserver(mObserver);
        }

        @Override
        public int getViewTypeCount() {
            // Passing the inner view types through makes ListView recycle SwipeRows per inner
            // type, so a reused row's content is of the type the inner adapter expects.
            return mInner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mInner.getItemViewType(position);
        }

        @Override
        public int getCount() {
            return mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mInner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mInner.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            // The row's current content goes in as convertView so the inner adapter can reuse it;
            // bind replaces the content only if a different view comes back.
            row.bind(position, mInner.getView(position, row.mContent, parent));
            return row;
        }
    }

    /**
     * Lays out one line with the content at the left and the buttons after it; scrolling right by
     * up to mMenuWidth pixels reveals the buttons.
     */
    private class SwipeRow extends HorizontalScrollView {
        private final LinearLayout mLine;
        private final SwipeMenu mMenu = new SwipeMenu();
        private View mContent;
        private int mPosition;
        private int mMenuWidth;

        SwipeRow(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            mLine = new LinearLayout(context);
            addView(mLine, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            if (mMenuCreator != null)
                mMenuCreator.create(mMenu);
            // Each row builds its own menu once; button widths come from item.width and add up in
            // mMenuWidth, so two 90-pixel buttons give 180.
            for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
                SwipeMenuItem item = mMenu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                button.setTextColor(item.titleColor);
                if (item.titleSize > 0)
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                if (item.background != 0)
                    button.setBackgroundResource(item.background);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A listener returning true keeps the row open; with no listener, or
                        // false, the row scrolls shut.
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index))
                            smoothScrollTo(0, 0);
                    }
                });
                mLine.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                mMenuWidth += item.width;
            }
        }

        void bind(int position, View content) {
            mPosition = position;
            if (content != mContent) {
                if (mContent != null)
                    mLine.removeView(mContent);
                mContent = content;
                // A View can have only one parent, so content handed over from elsewhere is
                // detached before being added.
                if (content.getParent() instanceof ViewGroup)
                    ((ViewGroup) content.getParent()).removeView(content);
                // Index 0 puts the content to the left of the buttons, which start just off screen
                // because the content is as wide as the list.
                mLine.addView(content, 0, new LinearLayout.LayoutParams(SwipeMenuListView.this.getWidth(),
                        LayoutParams.WRAP_CONTENT));
                content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on an open row closes it instead of counting as an item click.
                        if (getScrollX() > 0)
                            smoothScrollTo(0, 0);
                        else
                            performItemClick(SwipeRow.this, mPosition, getAdapter().getItemId(mPosition));
                    }
                });
            }
            // Re-applied on every bind so the content follows the list's current width; the scroll
            // reset also shuts a recycled row that was left open.
            content.getLayoutParams().width = SwipeMenuListView.this.getWidth();
            scrollTo(0, 0);
        }

        private boolean canSwipe() {
            ListAdapter adapter = getAdapter();
            if (adapter instanceof HeaderViewListAdapter)
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            // ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are
            // added, so that layer is peeled off before the cast.
            ListAdapter inner = ((MenuAdapter) adapter).mInner;
            // A row without buttons never swipes, whatever the adapter says.
            return mMenuWidth > 0 && (!(inner instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) inner).getSwipEnableByPosition(mPosition));
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Declining to intercept lets taps reach the content and the buttons.
            return canSwipe() && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!canSwipe())
                return false;
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                smoothScrollTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0, 0);
            return handled;
        }
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
