/*
 * Shows a comment-detail fragment inside a given FrameLayout, slides that layout up into view, and
 * slides it back out when the fragment reports that it closed. A caller gets the shared instance
 * and calls inflateFramelayout. That call replaces the fragment in the container, wires the
 * fragment's close and share callbacks, and starts the show animation. The close callback later
 * runs the same animation in reverse. The manager itself keeps no state between calls, because
 * each fragment's callbacks capture their own FrameLayout and share listener.
 */
package com.melreto.social.main.street.manager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.main.street.fragment.MediaCommentDetailFragment;

public class CommentDetailManager {

    /**
     * Created lazily by the first getInstance call. It is volatile so the double-checked test in
     * getInstance never sees a half-built object.
     */
    private static volatile  CommentDetailManager mInstance;
    private CommentDetailManager(){}

    public static CommentDetailManager getInstance(){
        if(mInstance == null){
            synchronized (CommentDetailManager.class){
                if(mInstance == null){
                    mInstance = new CommentDetailManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Delegates to the full overload with a null share listener, so share taps from the fragment
     * are dropped.
     */
    public void inflateFramelayout(BaseAppCompatActivity baseAppCompatActivity, final FrameLayout frameLayout, int containerId, int commentId, int mediaId, String id){
        inflateFramelayout(baseAppCompatActivity,frameLayout,containerId,commentId,mediaId,id,null);
    }

    public void inflateFramelayout(BaseAppCompatActivity baseAppCompatActivity, final FrameLayout frameLayout, int containerId, int commentId, int mediaId, String id, final OnshareListener onshareListener){
        MediaCommentDetailFragment mediaCommentDetailFragment = new MediaCommentDetailFragment(commentId,mediaId,id);
        // replace removes whatever fragment already sits in containerId, so only the newest
        // comment detail stays. commit only schedules the transaction, and the listeners below are
        // set on the same instance right after.
        baseAppCompatActivity.getSupportFragmentManager().beginTransaction().replace(containerId,mediaCommentDetailFragment).commit();
        mediaCommentDetailFragment.setOnCloseListener(new MediaCommentDetailFragment.OnCloseListener() {
            @Override
            public void onCommentDetailClose() {
                showOrHideFrameLayout(frameLayout,false);
            }
        });
        mediaCommentDetailFragment.setOnShareListener(new MediaCommentDetailFragment.OnShareListener() {
            @Override
            public void onShareClick() {
                // This null check is what lets the short overload pass no listener.
                if(onshareListener != null){
                    onshareListener.onShareClick();
                }
            }
        });
        showOrHideFrameLayout(frameLayout,true);
    }

    private void showOrHideFrameLayout(final FrameLayout frameLayout, final boolean isShow){
        // When showing, translationY animates from the measured height to 0, so a 600px-tall
        // layout rises from 600px below its resting place. Hiding runs from 0 to 600. If the
        // layout has not been measured yet, both ends are 0 and it appears or vanishes without
        // sliding.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(frameLayout, View.TRANSLATION_Y, new float[]{isShow ? frameLayout.getMeasuredHeight() : 0, isShow ? 0 : frameLayout.getMeasuredHeight()});
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The layout is made visible at the start in both directions, so a GONE layout can
                // be seen while it slides in.
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A hide ends GONE, so the layout stops taking space and touches. Its translationY
                // stays at the height until the next show sets the start value again.
                frameLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    public interface OnshareListener{
        void onShareClick();
    }

}
