/*
 * Animates RecyclerView item removal and insertion by sliding each item horizontally by the list's
 * width while scaling it between 0 and 1. Removal also fades the item out. Each animation adds its
 * holder to the base class's add or remove list and reports start and finish through the dispatch
 * calls. When the animation ends, it resets the view's properties, drops the holder from the list
 * and calls dispatchFinishedWhenDone. prepareAnimateAdd has to run before animateAddImpl so the
 * added view starts from zero scale, off to the right.
 */
package com.melreto.social.customview.recycleanimation.itemanimator;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideScaleInOutRightItemAnimator extends BaseItemAnimator {
	private float mOriginalScaleX;
	private float mOriginalScaleY;

	private float DEFAULT_SCALE_INITIAL = .6f;

	private float mInitialScaleX = DEFAULT_SCALE_INITIAL;
	private float mInitialScaleY = DEFAULT_SCALE_INITIAL;

	private float mEndScaleX = DEFAULT_SCALE_INITIAL;
	private float mEndScaleY = DEFAULT_SCALE_INITIAL;

	public SlideScaleInOutRightItemAnimator(RecyclerView recyclerView) {
		super(recyclerView);
		// Add and remove animations both last 750 ms.
		setAddDuration(750);
		setRemoveDuration(750);
	}

	@Override
	protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
		final View view = holder.itemView;
		final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
		// The holder stays in this list until onAnimationEnd removes it, so the base class can
		// tell that a removal is still running.
		mRemoveAnimations.add(holder);
		// A translationX equal to the layout manager's width moves the item right by one full list
		// width while it shrinks and fades.
		animation.setDuration(getRemoveDuration())
				.scaleX(0)
				.scaleY(0)
				.alpha(0)
				.translationX(mRecyclerView.getLayoutManager().getWidth())
				.setListener(new VpaListenerAdapter() {
					@Override
					public void onAnimationStart(View view) {
						dispatchRemoveStarting(holder);
					}

					@Override
					public void onAnimationEnd(View view) {
						// The listener is cleared before anything else, because the view's
						// animator is reused and a leftover listener would fire again on the
						// recycled view's next animation.
						animation.setListener(null);
						// Alpha, scale and translation are restored so the recycled view is shown
						// in its resting state.
						ViewCompat.setAlpha(view, 1);
						ViewCompat.setScaleX(view, 1);
						ViewCompat.setScaleY(view, 1);
						ViewCompat.setTranslationX(view, 0);
						dispatchRemoveFinished(holder);
						mRemoveAnimations.remove(holder);
						// This runs only after the holder has left mRemoveAnimations, so the base
						// class sees the updated set of running animations.
						dispatchFinishedWhenDone();
					}
				}).start();
	}

	@Override
	protected void prepareAnimateAdd(RecyclerView.ViewHolder holder) {
		// The current scale is captured before it is overwritten with zero.
		retrieveOriginalScale(holder);
		ViewCompat.setScaleX(holder.itemView, 0);
		ViewCompat.setScaleY(holder.itemView, 0);
		// This is the starting state for animateAddImpl: zero scale, shifted right by the list
		// width.
		ViewCompat.setTranslationX(holder.itemView, mRecyclerView.getLayoutManager().getWidth());
	}

	@Override
	protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
		final View view = holder.itemView;
		final ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
		mAddAnimations.add(holder);
		animation.scaleX(1)
				.scaleY(1)
				.translationX(0)
				.alpha(1)
				.setDuration(getAddDuration())
				.setListener(new VpaListenerAdapter() {
					@Override
					public void onAnimationStart(View view) {
						dispatchAddStarting(holder);
					}

					@Override
					public void onAnimationCancel(View view) {
						// A cancelled add jumps the view straight to its final resting state.
						ViewCompat.setAlpha(view, 1);
						ViewCompat.setTranslationX(view, 0);
						ViewCompat.setScaleX(view, 1);
						ViewCompat.setScaleY(view, 1);
					}

					@Override
					public void onAnimationEnd(View view) {
						animation.setListener(null);
						ViewCompat.setAlpha(view, 1);
						ViewCompat.setTranslationX(view, 0);
						ViewCompat.setScaleX(view, 1);
						ViewCompat.setScaleY(view, 1);
						dispatchAddFinished(holder);
						mAddAnimations.remove(holder);
						dispatchFinishedWhenDone();
					}
				}).start();
	}

	/**
	 * Reads the item view's scale before prepareAnimateAdd changes it.
	 */
	private void retrieveOriginalScale(RecyclerView.ViewHolder holder) {
		mOriginalScaleX = ViewCompat.getScaleX(holder.itemView);
		mOriginalScaleY = ViewCompat.getScaleY(holder.itemView);
	}
}
