/*
 * Base of item animators that play a subclass's add and remove animations and finish moves and
 * changes at once without moving them. animateAdd and animateRemove only queue a holder;
 * runPendingAnimations later starts every queued removal, then every queued addition. Subclasses
 * keep each running holder in mAddAnimations or mRemoveAnimations and call
 * dispatchFinishedWhenDone when one ends, so that isRunning, which looks at all four lists, can
 * report the end of all animations.
 */
package com.melreto.social.customview.recycleanimation.itemanimator;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator base: runs the subclass's add and remove animations (removals first); moves and
 * changes are shown at once. A subclass keeps each running holder in mAddAnimations or
 * mRemoveAnimations and calls dispatchFinishedWhenDone when one ends.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {
    protected RecyclerView mRecyclerView;
    /**
     * Filled and emptied by subclasses while their animations run.
     */
    protected List<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();
    protected List<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();

    public BaseItemAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void prepareAnimateAdd(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    @Override
    public void runPendingAnimations() {
        // The lists are copied first, so the loop is not disturbed if the subclass call ends a
        // holder and so removes it from a pending list.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemovals))
            animateRemoveImpl(holder);
        mPendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdditions))
            animateAddImpl(holder);
        mPendingAdditions.clear();
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Any animation still running on this holder is ended first; returning true asks
        // RecyclerView to call runPendingAnimations.
        endAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // The start state is set when the holder is queued, before RecyclerView lays it out.
        prepareAnimateAdd(holder);
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // The move is reported finished right away, and returning false tells RecyclerView nothing
        // runs, so the item jumps to its new place.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder)
            dispatchChangeFinished(newHolder, false);
        return false;
    }

    private static void reset(View view) {
        // Puts back alpha, scale and X translation to their resting values, so a cancelled
        // animation does not leave the view faded, scaled or shifted.
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setTranslationX(view, 0);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        // A holder still pending never ran, so it is put back to rest and reported finished here;
        // a running holder only has its animation cancelled.
        if (mPendingRemovals.remove(holder)) {
            reset(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        if (mPendingAdditions.remove(holder)) {
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Pending holders finish through endAnimation, and running ones are cancelled and dropped
        // from the subclass lists, so isRunning is false before the final dispatch.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemovals))
            endAnimation(holder);
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdditions))
            endAnimation(holder);
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRemoveAnimations))
            ViewCompat.animate(holder.itemView).cancel();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mAddAnimations))
            ViewCompat.animate(holder.itemView).cancel();
        mRemoveAnimations.clear();
        mAddAnimations.clear();
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !mPendingAdditions.isEmpty() || !mPendingRemovals.isEmpty()
                || !mAddAnimations.isEmpty() || !mRemoveAnimations.isEmpty();
    }

    protected void dispatchFinishedWhenDone() {
        // Subclasses call this after taking a holder out of their running list; nothing is
        // dispatched while any holder is still pending or running.
        if (!isRunning())
            dispatchAnimationsFinished();
    }
}
