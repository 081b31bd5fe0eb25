/*
 * Shows a text either clipped to three lines or at full length, appends a resource hint string
 * after a space, and switches between the two on each click. The caller's text is kept apart in
 * mOrigText, and every render rebuilds the displayed string from it through hinted(). The setters
 * change state or a hint flag and re-render at once. The listener is told only after the view has
 * already re-rendered in its new state.
 */
package com.melreto.social.main.ticket.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;

/**
 * 演出描述的可展开文字：状态 0 收起（显示展开提示），状态 1 展开（显示收起提示），点击切换
 */
public class PerformExpandableTextView extends TextView implements View.OnClickListener {

    private static final int STATE_SHRINK = 0;
    private static final int STATE_EXPAND = 1;
    private static final int SHRINK_LINES = 3;

    /**
     * The caller's text with no hint appended. Renders rebuild from it, so only setText may
     * replace it.
     */
    private CharSequence mOrigText;
    /**
     * Only 0 or 1 are read; any other value set through setmCurrState gets the three-line limit,
     * since only STATE_SHRINK is tested there, and no hint.
     */
    private int mCurrState = STATE_SHRINK;
    private boolean mShowToExpandHint = true;
    private boolean mShowToShrinkHint = true;
    private OnExpandListener mOnExpandListener;

    public interface OnExpandListener {
        void onExpand(PerformExpandableTextView view);

        void onShrink(PerformExpandableTextView view);
    }

    public PerformExpandableTextView(Context context) {
        this(context, null);
    }

    public PerformExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own clicks; an outside setOnClickListener replaces this and
        // stops the toggling.
        setOnClickListener(this);
    }

    public void setExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    public void setmCurrState(int state) {
        mCurrState = state;
        show();
    }

    public void setmShowToExpandHint(boolean show) {
        mShowToExpandHint = show;
        show();
    }

    public void setmShowToShrinkHint(boolean show) {
        mShowToShrinkHint = show;
        show();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null becomes empty so that concatenation in hinted() never shows the word "null".
        mOrigText = text == null ? "" : text;
        setMaxLines(mCurrState == STATE_SHRINK ? SHRINK_LINES : Integer.MAX_VALUE);
        super.setText(hinted(), type);
    }

    private CharSequence hinted() {
        if (mCurrState == STATE_SHRINK && mShowToExpandHint) {
            return mOrigText + " " + getContext().getString(R.string.perform_detail_open);
        }
        if (mCurrState == STATE_EXPAND && mShowToShrinkHint) {
            return mOrigText + " " + getContext().getString(R.string.perform_detail_close);
        }
        // The hint for the current state is turned off, so the text is shown as given.
        return mOrigText;
    }

    private void show() {
        setMaxLines(mCurrState == STATE_SHRINK ? SHRINK_LINES : Integer.MAX_VALUE);
        // super.setText bypasses the override, so mOrigText keeps the unhinted text; calling
        // setText here would store the hinted string and append the hint again on every toggle.
        super.setText(hinted(), BufferType.NORMAL);
    }

    @Override
    public void onClick(View v) {
        // The state is toggled first so listeners see the new state and text. For example, from 0
        // a click sets 1, lifts the line limit, shows the close hint and calls onExpand.
        setmCurrState(mCurrState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK);
        if (mOnExpandListener == null) return;
        if (mCurrState == STATE_EXPAND) {
            mOnExpandListener.onExpand(this);
        } else {
            mOnExpandListener.onShrink(this);
        }
    }
}
