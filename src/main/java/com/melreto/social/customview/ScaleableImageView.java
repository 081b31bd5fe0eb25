/*
 * Measures as usual, then replaces the height so that it follows the measured width in the
 * drawable's own height-to-width ratio.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose height follows its width by the drawable's aspect ratio.
 */
public class ScaleableImageView extends AppCompatImageView {
    public ScaleableImageView(Context context) {
        super(context);
    }

    public ScaleableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Skipped when there is no drawable or its intrinsic width is not positive, which also
        // keeps the division below from dividing by zero.
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            int width = getMeasuredWidth();
            // Integer arithmetic: a width of 300 and a 400x200 drawable give 300 * 200 / 400 =
            // 150, and the height spec is ignored.
            setMeasuredDimension(width, width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth());
        }
    }
}
