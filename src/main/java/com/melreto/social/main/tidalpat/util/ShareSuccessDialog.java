/*
 * Shows one share-success dialog at a time through a lazily created shared instance: an animated
 * image plus three text buttons that each dismiss the dialog and report the choice to an optional
 * listener. showDialog first dismisses any dialog still showing, then builds and shows a new one
 * and keeps it in the dialog field until it is dismissed.
 */
package com.melreto.social.main.tidalpat.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;

public class ShareSuccessDialog {

    private AlertDialog dialog;
    private static ShareSuccessDialog shareSuccessDialog;

    private ShareSuccessDialog() {

    }

    /**
     * The second check inside the lock stops two first callers from each creating an instance.
     */
    public static ShareSuccessDialog getInstance() {
        if (shareSuccessDialog == null) {
            synchronized (ShareSuccessDialog.class) {
                if (shareSuccessDialog == null)
                    shareSuccessDialog = new ShareSuccessDialog();
            }
        }
        return shareSuccessDialog;
    }

    public void showDialog(Context context, final OnShareSuccessClickListener listener) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context,R.style.dialog_bond).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // A dismiss callback can arrive after a newer dialog has replaced this one, so the
                // field is cleared only if it still refers to the dismissed dialog.
                if (dialog == d) dialog = null;
            }
        });
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_share_success, null);
        TextView tv_point_center = (TextView) view.findViewById(R.id.tv_point_center);
        TextView tv_play_again = (TextView) view.findViewById(R.id.tv_play_again);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        ImageView img_anima = (ImageView) view.findViewById(R.id.img_anim);
        img_anima.setImageResource(R.drawable.anim_shre_success);
        // The cast requires the anim_shre_success drawable to be an animation list; start runs its
        // frames while the dialog is open.
        final AnimationDrawable animationDrawable = (AnimationDrawable) img_anima.getDrawable();
        animationDrawable.start();
        tv_point_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPointCenterClick();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
        tv_play_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two buttons, the retake choice is reported before the dialog is
                // dismissed.
                if(listener!=null)
                    listener.onRetakeClick();
                dialog.dismiss();
            }
        });
        dialog.show();
        // The layout is installed after show because showing an AlertDialog builds its default
        // content, which setContentView then replaces.
        dialog.setContentView(view);
    }

    public interface OnShareSuccessClickListener
    {
        void onPointCenterClick();
        void onCancelClick();
        void onRetakeClick();
    }
}
