/*
 * Default swipe result; it passes result code 0 to the SwipeResultAction constructor.
 */
package com.melreto.social.customview.advrecyclerview.swipeable.action;

/**
 * Swipe result action: default
 */
public class SwipeResultActionDefault extends SwipeResultAction {
    public SwipeResultActionDefault() {
        super(0);
    }
}
