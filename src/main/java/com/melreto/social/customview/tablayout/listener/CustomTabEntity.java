/*
 * Describes a tab as a title plus two drawable resource IDs, one for the selected state and one
 * for the unselected state.
 */
package com.melreto.social.customview.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
