/*
 * Declares a check callback given the photo, its position and current selection count.
 */
package com.melreto.social.photopicker.event;

import com.melreto.social.photopicker.entity.Photo;

public interface OnItemCheckListener {
    boolean onItemCheck(int position, Photo photo, int selectedItemCount);
}
