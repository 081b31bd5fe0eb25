/*
 * Process-wide singleton that holds at most one BottomAction and forwards every button command to
 * it. Each forwarding method checks for a null action first, so nothing happens before setTarget
 * or setAction is called, or after unBind.
 */
package com.melreto.social.main.tidalpat.view;

import android.widget.ImageView;

public class BottomViewHelper {

    /**
     * Volatile together with the second null check inside the lock ensures that threads racing on
     * the first call create only one instance.
     */
    private static volatile BottomViewHelper instance;

    private BottomViewHelper()
    {
    }

    public static BottomViewHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (BottomViewHelper.class)
            {
                if (instance == null)
                {
                    instance = new BottomViewHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Single action shared by every caller; a new setTarget or setAction silently replaces the
     * previous one.
     */
    private BottomAction mAction;

    public void setTarget(ImageView iv)
    {
        mAction = new MusicBottomAction(iv);
    }

    public void setAction(BottomAction action)
    {
        this.mAction = action;
    }

    public int obtainRs()
    {
        return mAction != null ? mAction.targetRs() : 0;
    }

    /**
     * Flips the look by the action's state: a resting button is pressed with start, and a pressed
     * one is restored with end.
     */
    public void execute()
    {
        if (mAction != null)
        {
            if (mAction.isOrigin())
            {
                mAction.start();
            }
            else
            {
                mAction.end();
            }
        }
    }

    /**
     * Always calls end, which in MusicBottomAction does nothing when the button is already at
     * rest.
     */
    public void reset()
    {
        if (mAction != null)
        {
            mAction.end();
        }
    }

    /**
     * Drops the view from the action and then forgets the action, so later calls become no-ops
     * until a new target is set.
     */
    public void unBind()
    {
        if (mAction != null)
        {
            mAction.detach();
            mAction = null;
        }
    }

    public void resetToggle()
    {
        if (mAction != null)
        {
            mAction.restToggle();
        }
    }

    public void toggle()
    {
        if (mAction != null)
        {
            mAction.toggle();
        }
    }

    public void toggle(boolean showing)
    {
        if (mAction != null)
        {
            mAction.toggle(showing);
        }
    }
}
