/*
 * Base list adapter whose getSwipEnableByPosition returns true, so every row allows swiping unless
 * a subclass overrides it.
 */
package com.melreto.social.customview.swipemenu;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position){
        return true;
    }
}
