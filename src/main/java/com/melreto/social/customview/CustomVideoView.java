package com.melreto.social.customview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that remembers the address it plays (getUri, null before one is set).
 */
public class CustomVideoView extends VideoView {
    private Uri mUri;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVideoURI(Uri uri) {
        mUri = uri;
        super.setVideoURI(uri);
    }

    public Uri getUri() {
        return mUri;
    }
}
