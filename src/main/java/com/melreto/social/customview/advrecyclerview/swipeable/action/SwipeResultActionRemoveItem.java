package com.melreto.social.customview.advrecyclerview.swipeable.action;

/**
 * Swipe result action: move to swiped direction and then do removal from the data
 */
public abstract class SwipeResultActionRemoveItem extends SwipeResultAction {
    public SwipeResultActionRemoveItem() {
        super(1);
    }
}
