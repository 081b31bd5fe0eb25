/*
 * Declares selection tracking over Photo items: membership test, count, clearing and toggling.
 */
package com.melreto.social.photopicker.event;

import com.melreto.social.photopicker.entity.Photo;

public interface Selectable {
    boolean isSelected(Photo photo);
    int getSelectedItemCount();
    void clearSelection();
    void toggleSelection(Photo photo);
}
