/*
 * Turns adapter items into tag views and routes each tap according to the check mode. Whenever the
 * adapter reports a change, every child is rebuilt. Selection lives only in the views' selected
 * state, so a rebuild keeps just what the adapter's fresh views or OnInitSelectedPosition report.
 * The positions passed to the select listener are child indexes. They equal adapter positions
 * because every item becomes exactly one child, in order.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签: the adapter's views laid out in rows. In FLOW_TAG_CHECKED_NONE mode a tap is reported
 * to the OnTagClickListener; in single or multi mode a tap toggles the tag's selected state and
 * the OnTagSelectListener gets the selected positions. An adapter that is an
 * OnInitSelectedPosition chooses the tags selected at first. While setIsSelectedMax(true) holds,
 * no further tag can be selected (selected ones can still be cleared).
 */
public class FlowTagLayout extends FlowLayout {
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private boolean mIsSelectedMax;
    private OnTagClickListener mOnTagClickListener;
    private OnTagSelectListener mOnTagSelectListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its changes from rebuilding this layout. The new
        // adapter must not be null, because it is registered and read at once.
        if (mAdapter != null)
            mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        reloadData();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setTagCheckedMode(int mode) {
        mTagCheckMode = mode;
    }

    public void setIsSelectedMax(boolean isSelectedMax) {
        mIsSelectedMax = isSelectedMax;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mOnTagSelectListener = listener;
    }

    private void reloadData() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // Passing null as the convertView means every rebuild asks the adapter for fresh
            // views, and nothing is recycled.
            final View tag = mAdapter.getView(i, null, this);
            // A child's own params are converted to margin params because FlowLayout's measure and
            // layout passes cast them to MarginLayoutParams.
            addView(tag, tag.getLayoutParams() != null ? generateLayoutParams(tag.getLayoutParams())
                    : generateDefaultLayoutParams());
            if (mAdapter instanceof OnInitSelectedPosition)
                tag.setSelected(((OnInitSelectedPosition) mAdapter).isSelectedPosition(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(tag, position);
                }
            });
        }
    }

    private void onTagClick(View tag, int position) {
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            if (mOnTagClickListener != null)
                mOnTagClickListener.onItemClick(this, tag, position);
            return;
        }
        if (!tag.isSelected() && mIsSelectedMax)
            return;
        // Single mode clears every tag before selecting the tapped one. Tapping the tag that is
        // already selected skips the clear and just deselects it, which leaves no tag selected.
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE && !tag.isSelected()) {
            for (int i = 0; i < getChildCount(); i++)
                getChildAt(i).setSelected(false);
        }
        tag.setSelected(!tag.isSelected());
        if (mOnTagSelectListener != null) {
            // The list is rebuilt from all children after each tap, so in single mode it holds
            // zero or one index. For example, tapping tag 2 after tag 0 reports [2].
            List<Integer> selected = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected())
                    selected.add(i);
            }
            mOnTagSelectListener.onItemSelect(this, selected);
        }
    }

    public interface OnTagClickListener {
        void onItemClick(FlowTagLayout parent, View view, int position);
    }

    public interface OnTagSelectListener {
        void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
    }

    public interface OnInitSelectedPosition {
        boolean isSelectedPosition(int position);
    }
}
