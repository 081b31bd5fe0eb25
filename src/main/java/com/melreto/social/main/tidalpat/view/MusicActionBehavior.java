/*
 * CoordinatorLayout behaviour that slides the BottomActionView out of the way while the user
 * scrolls and brings it back once scrolling stops. Two sources feed the same flags: a RecyclerView
 * scroll listener added at the start of each nested scroll, and an AppBarLayout offset listener
 * added when the app bar is found as a dependency. isDragging marks a gesture in progress, and
 * doAction marks that the hide toggle has already been sent, so each gesture calls toggle(true)
 * once and stop() calls toggle(false) once. For example, a drag sets isDragging and clears
 * doAction, the first onScrolled hides the button, later scrolls are ignored, and
 * SCROLL_STATE_IDLE shows it again.
 */
package com.melreto.social.main.tidalpat.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.melreto.social.utils.DebugTool;

public class MusicActionBehavior extends CoordinatorLayout.Behavior<BottomActionView> {

    public MusicActionBehavior() {
        super();
        init();
    }

    private void init() {
        DebugTool.warn("xxx","MusicActionBehavior()----->>>");

        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Starting a drag clears doAction, so the next scroll or app bar move can send one
                // hide.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    isDragging = true;
                    doAction = false;
                }
                else if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    // Covers both a settled fling and a lifted finger; stop only acts if a drag
                    // was recorded.
                    stop();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scroll events without a recorded drag, such as those from code, never hide the
                // button.
                if (isDragging)
                    doAction();
            }
        };

        mOffsetListener = new AppBarLayout.OnOffsetChangedListener() {

            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                DebugTool.warn("xxx","onOffsetChanged---->>>" + offset);
                // Offset 0 means the app bar is fully expanded, so any motion counts as finished.
                if (offset == 0)
                {
                    if (mCurrentState != State.IDLE) {
                        mCurrentState = State.IDLE;
                        stop();
                    }
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    if (mCurrentState != State.IDLE) {
                        mCurrentState = State.IDLE;
                        if (mTarget == null || mTarget.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                            stop();
                    }
                } else if (Math.abs(offset) > 0 && Math.abs(offset) < appBarLayout.getTotalScrollRange()) {
                    // mCurrentState only gates these transitions; EXPANDED and COLLAPSED are never
                    // assigned here.
                    if (mCurrentState != State.DRAGGING) {
                        mCurrentState = State.DRAGGING;
                        isDragging = true;
                        doAction = false;
                    }
                }
            }
        };
    }

    public MusicActionBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private boolean isUp = false;
    private boolean isDragging = false;
    private boolean doAction = false;
    private boolean canScroll = true;
    private int mDy;
    private RecyclerView mTarget;
    private BottomActionView mAction;
    private AppBarLayout mDepend;

    public enum State
    {
        EXPANDED,
        COLLAPSED,
        IDLE,
        DRAGGING,

    }

    private State mCurrentState = State.IDLE;

    /**
     * Shows the button only when a hide was sent during this drag: doAction is cleared so
     * doAction() passes its guard, then toggle(false) runs and leaves doAction true until the next
     * drag begins.
     */
    private void stop()
    {
        if (isDragging) {
            isDragging = false;
            if (doAction) {
                doAction = false;
                doAction();
            }
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomActionView child, View dependency) {
        // Only an AppBarLayout counts as a dependency; the child and app bar are stored here so
        // the listeners can reach them.
        boolean result = dependency instanceof AppBarLayout;
        if (result)
        {
            mAction = child;
            mDepend = (AppBarLayout) dependency;
            mDepend.addOnOffsetChangedListener(mOffsetListener);
        }
        return result;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, BottomActionView child, View dependency) {
        // App bar movement during a drag hides the button, and returning false reports that the
        // child's size and position were not changed here.
        if (isDragging)
            doAction();
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomActionView child, View directTargetChild, View target, int nestedScrollAxes) {
        // Expects the nested scrolling target to be a RecyclerView, since any other view fails the
        // cast; returning true accepts every nested scroll on either axis.
        mTarget = (RecyclerView) target;
        mAction = child;

        // Removing the listener before adding it keeps one copy on the list, even though this runs
        // at the start of every nested scroll.
        mTarget.removeOnScrollListener(mScrollListener);
        mTarget.addOnScrollListener(mScrollListener);

        return true;
    }

    /**
     * Consumes nothing, so all scroll distance stays with the scrolling view.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomActionView child, View target, int dx, int dy, int[] consumed) {
    }

    private RecyclerView.OnScrollListener mScrollListener;

    private AppBarLayout.OnOffsetChangedListener mOffsetListener;

    /**
     * Sends at most one toggle per gesture, and passes isDragging so that true hides the button
     * during a drag and false shows it from stop.
     */
    private void doAction()
    {
        if (!doAction)
        {
            doAction = true;
            mAction.toggle(isDragging);
        }
    }
}
