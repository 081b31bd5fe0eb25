/*
 * Creates a centred TextView with 16 dp of padding above and below and installs it as the header,
 * then rewrites its text each time the layout reports a new header state.
 */
package com.melreto.social.customview.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.melreto.social.R;

/**
 * A PtrFrameLayout with a text header that tells the pull state.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mHeaderText;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setTextColor(getResources().getColor(R.color.ptr_text));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mHeaderText.setPadding(0, pad, 0, pad);
        mHeaderText.setText(R.string.ptr_pull_down);
        // Runs in the constructor, so the header is a child before any children from a layout file
        // are added; onFinishInflate then takes the other child as the content.
        setHeaderView(mHeaderText);
    }

    @Override
    protected void onHeaderStateChanged(int state) {
        // Any state other than refreshing or release shows the pull-down text.
        mHeaderText.setText(state == STATE_REFRESHING ? R.string.ptr_refreshing
                : state == STATE_RELEASE ? R.string.ptr_release_to_refresh : R.string.ptr_pull_down);
    }
}
