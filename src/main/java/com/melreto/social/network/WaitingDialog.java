/*
 * A Dialog whose whole content is a ProgressBar created in onCreate. The theme passed to the
 * constructor sets its look.
 */
package com.melreto.social.network;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 等待对话框: a spinner alone, shown while a request runs.
 */
public class WaitingDialog extends Dialog {

    public WaitingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(getContext()));
    }
}
