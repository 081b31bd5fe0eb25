package com.melreto.social.customview.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A zoomable image view (preview.PhotoView with zooming on); PhotoViewAttacher reports its
 * touches.
 */
public class PhotoView extends com.melreto.social.customview.preview.PhotoView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enable();
    }
}
