/*
 * Listener interface with two callbacks, onTabSelect and onTabReselect, each receiving a tab
 * position.
 */
package com.melreto.social.customview.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
