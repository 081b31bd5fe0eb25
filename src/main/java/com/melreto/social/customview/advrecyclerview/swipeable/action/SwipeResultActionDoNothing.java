package com.melreto.social.customview.advrecyclerview.swipeable.action;

/**
 * Swipe result action: do nothing
 */
public class SwipeResultActionDoNothing extends SwipeResultAction {
    public SwipeResultActionDoNothing() {
        super(3);
    }
}
