/*
 * Custom layout that owns a single 90dp ImageView button, and its @DefaultBehavior annotation
 * attaches MusicActionBehavior whenever it sits in a CoordinatorLayout. Building the image
 * registers it with the process-wide BottomViewHelper, which then drives the press animation and
 * the slide in and out. A tap runs the Action passed to setAction, a long press switches the
 * pressed look, and any finger lift or cancel restores it. The public toggle methods only forward
 * to the helper.
 */
package com.melreto.social.main.tidalpat.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melreto.social.utils.DensityUtils;

@CoordinatorLayout.DefaultBehavior(MusicActionBehavior.class)
public class BottomActionView extends RelativeLayout {

    private Context mContext;
    private ImageView mTarget;
    private Action mAction;

    public BottomActionView(final Context context) {
        this(context, null);
    }

    public BottomActionView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomActionView(final Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {

        mTarget = new ImageView(mContext);
        // The helper wraps this image in a new MusicBottomAction and replaces whatever action it
        // held, so the most recently built view is the one every helper call affects.
        BottomViewHelper.getInstance().setTarget(mTarget);

        // Must follow setTarget, because obtainRs asks the action for its resource and returns 0
        // when no action is set.
        mTarget.setImageResource(BottomViewHelper.getInstance().obtainRs());

        mTarget.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Moves from resting to pressed, or back if already pressed; returning false
                // leaves the long press unconsumed, so the framework still delivers the click when
                // the finger lifts.
                BottomViewHelper.getInstance().execute();
                return false;
            }
        });

        mTarget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setAction has supplied a task.
                if (mAction != null)
                {
                    mAction.task();
                }
            }
        });

        mTarget.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Any finger lift or cancelled gesture restores the resting image and
                        // scale, which ends the long-press look.
                        BottomViewHelper.getInstance().reset();
                        break;
                }
                // Returning false lets the event continue to the click and long-click handling
                // after the reset.
                return false;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The image is added after inflation, so it is placed after any children declared in XML;
        // it is a 90dp square pinned to the top and centred, and -1 is the value RelativeLayout
        // uses for an enabled rule.
        LayoutParams lp = new LayoutParams(DensityUtils.dp2px(mContext, 90), DensityUtils.dp2px(mContext, 90));
        lp.addRule(ALIGN_PARENT_TOP, -1);
        lp.addRule(CENTER_HORIZONTAL, -1);
        addView(mTarget, lp);
    }

    public void setAction(Action action)
    {
        this.mAction = action;
    }

    /**
     * Forwards to the shared helper, so these calls act on whichever action it currently holds,
     * not necessarily this view's own image.
     */
    public void toggle()
    {
        BottomViewHelper.getInstance().toggle();
    }

    public void toggle(boolean showing) {
        BottomViewHelper.getInstance().toggle(showing);
    }

    public void resetToggle()
    {
        BottomViewHelper.getInstance().resetToggle();
    }

    /**
     * Callback run on each tap of the button.
     */
    public interface Action
    {
        public void task();
    }
}
