package com.melreto.social.main.discorvery.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its pressed state by dimming while it is pressed.
 */
public class PressStateImageView extends ImageView {

    public PressStateImageView(Context context) {
        super(context);
    }

    public PressStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
    }
}
