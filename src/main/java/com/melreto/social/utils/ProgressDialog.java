/*
 * Wraps an AlertDialog around an inflated layout that holds a circular progress view, a text label
 * and a cancel image. Callers update the progress and text, call show, and close it either
 * directly or through the cancel image, which also notifies the OnProgressDismiss listener. The
 * layout is attached only on the first show. Dismissing drops the dialog reference, so an instance
 * is single-use.
 */
package com.melreto.social.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.customview.CircleProgressView;

public class ProgressDialog {
    private OnProgressDismiss onProgressDismiss;
    private Dialog dialog;
    private boolean hasSetView;
    private View view;
    private CircleProgressView circleProgressView;
    private TextView tvText;

    public void setOnProgressDismiss(OnProgressDismiss onProgressDismiss) {
        this.onProgressDismiss = onProgressDismiss;
    }

    public interface OnProgressDismiss {
        void onDismiss();
    }

    public ProgressDialog(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_down_music, null);
        circleProgressView = (CircleProgressView) view.findViewById(R.id.upload_progress);
        tvText = (TextView) view.findViewById(R.id.tv_dialog_text);
        ImageView img = (ImageView) view.findViewById(R.id.img_cancel);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and notifies afterwards, so the listener always sees a closed
                // dialog.
                dissmiss();
                if (onProgressDismiss != null) {
                    onProgressDismiss.onDismiss();
                }
            }
        });
        circleProgressView.setProgress(0);
        dialog = new AlertDialog.Builder(context, R.style.dialog_bond_back_no_dim).create();
        // The back key can close the dialog but an outside touch cannot. A back-key cancel goes
        // through the dialog alone, so it neither runs the listener nor clears the dialog field.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Passes the value straight to CircleProgressView with no range check.
     */
    public void setProgeress(float progeress) {
        circleProgressView.setProgress(progeress);
    }

    public void setDialogText(String text) {
        tvText.setText(text);
    }

    public void show() {
        if (dialog == null) {
            return;
        }
        dialog.show();
        // An AlertDialog builds its own window content on the first show, so the custom view is
        // set after show. hasSetView makes this happen only once, even when show is called again.
        if (!hasSetView) {
            hasSetView = true;
            dialog.setContentView(view);
        }

    }

    public void dissmiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Dismissal is final for this instance; later calls, show included, do nothing.
            dialog = null;
        }
    }
}
