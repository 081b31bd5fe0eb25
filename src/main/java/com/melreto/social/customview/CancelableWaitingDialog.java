/*
 * Uses a ProgressBar as the dialog's whole content. Touching outside does nothing, so only Back or
 * code can close the dialog.
 */
package com.melreto.social.customview;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A waiting spinner that Back can dismiss.
 */
public class CancelableWaitingDialog extends Dialog {
    public CancelableWaitingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
