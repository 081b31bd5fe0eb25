/*
 * Abstract controller for a button drawn by an ImageView, where origiState tracks the
 * resting-versus-pressed look that start and end switch between, and isShowing sets the direction
 * of the next slide made by toggle.
 */
package com.melreto.social.main.tidalpat.view;

import android.widget.ImageView;

public abstract class BottomAction {

    protected ImageView mTarget;
    /**
     * True while the view is in its resting look; start clears it and end sets it again.
     */
    protected boolean origiState = true;
    protected boolean isShowing = true;
    public BottomAction(ImageView target)
    {
        mTarget = target;
    }

    public abstract int targetRs();

    public abstract int focusRs();

    public abstract void start();

    public abstract void end();

    public abstract void toggle();

    public abstract void toggle(boolean toggle);

    public boolean isOrigin() {
        return origiState;
    }

    /**
     * Once the view is dropped, MusicBottomAction's methods find a null target and do nothing.
     */
    public void detach() {
        mTarget = null;
    }

    /**
     * Sets isShowing back to true without moving the view, so the next plain toggle slides from 0
     * outward.
     */
    public void restToggle()
    {
        isShowing = true;
    }
}
