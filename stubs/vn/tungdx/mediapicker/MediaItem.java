package vn.tungdx.mediapicker;

import android.net.Uri;

import java.io.Serializable;

/**
 * Stand-in for the media-picker library's picked item: its content URI.
 */
public class MediaItem implements Serializable {
    private final String uriOrigin;

    public MediaItem(Uri uriOrigin) {
        this.uriOrigin = uriOrigin.toString();
    }

    public Uri getUriOrigin() {
        return Uri.parse(uriOrigin);
    }
}
