package com.melreto.social.customview.advrecyclerview.swipeable.action;

/**
 * What happens to an item after a swipe: 0 default (back to its place), 1 remove the item,
 * 2 stay moved in the swiped direction, 3 nothing.
 */
public abstract class SwipeResultAction {
    private final int mResultAction;

    protected SwipeResultAction(int resultAction) {
        mResultAction = resultAction;
    }

    public int getResultActionType() {
        return mResultAction;
    }
}
