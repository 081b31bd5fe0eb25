/*
 * Callback interface whose single create method is handed a SwipeMenu instance.
 */
package com.melreto.social.customview.swipemenu;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);
}
