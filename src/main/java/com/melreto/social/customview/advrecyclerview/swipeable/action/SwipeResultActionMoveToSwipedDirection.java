package com.melreto.social.customview.advrecyclerview.swipeable.action;

/**
 * Swipe result action: move to swiped direction
 */
public abstract class SwipeResultActionMoveToSwipedDirection extends SwipeResultAction {
    public SwipeResultActionMoveToSwipedDirection() {
        super(2);
    }
}
