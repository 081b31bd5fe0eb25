package com.melreto.social.customview.advrecyclerview.swipeable.action;

/**
 * Swipe result action: move to original position
 */
public class SwipeResultActionMoveToOrigin extends SwipeResultAction {
    public SwipeResultActionMoveToOrigin() {
        super(0);
    }
}
