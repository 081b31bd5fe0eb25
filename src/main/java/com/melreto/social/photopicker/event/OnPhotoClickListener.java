/*
 * Declares a click callback with the view, its position and a showCamera flag.
 */
package com.melreto.social.photopicker.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View view, int position, boolean showCamera);
}
