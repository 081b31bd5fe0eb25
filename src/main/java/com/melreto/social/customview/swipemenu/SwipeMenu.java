package com.melreto.social.customview.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown when a SwipeMenuListView row is swiped open, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
