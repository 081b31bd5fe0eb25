/*
 * Shows a two-button confirm dialog with a message and calls an optional listener for whichever
 * button is pressed. Button labels fall back to string resources when none are given. Every
 * overload, static or on the shared instance, ends in the seven-argument show, which fills gaps
 * with null labels, a null cancel listener and cancelable true unless told otherwise. The dialog
 * is already showing when it is returned, so callers keep it only to dismiss or inspect it.
 */
package com.melreto.social.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melreto.social.R;

/**
 * 通用确认框：左边按钮（默认“取消”）回调 OnCancelClickListener，右边按钮（默认“确定”）回调 OnSureClickListener
 */
public class CommonSureDialog {

    public interface OnSureClickListener {
        void onSureClick();
    }

    public interface OnCancelClickListener {
        void onCancelClickListener();
    }

    /**
     * Created lazily on the first getInstance call and kept afterwards; the class holds no other
     * state, so the instance only gives access to showDialog.
     */
    private static CommonSureDialog sInstance;

    public static CommonSureDialog getInstance() {
        if (sInstance == null) {
            sInstance = new CommonSureDialog();
        }
        return sInstance;
    }

    /**
     * Instance form of the five-argument static show, with the same result.
     */
    public AlertDialog showDialog(Context context, String msg, String cancelText, String sureText,
                                  OnSureClickListener sureListener) {
        return show(context, msg, cancelText, sureText, true, sureListener, null);
    }

    public AlertDialog showDialog(Context context, String msg, String cancelText, String sureText,
                                  OnSureClickListener sureListener, OnCancelClickListener cancelListener) {
        return show(context, msg, cancelText, sureText, true, sureListener, cancelListener);
    }

    public static AlertDialog show(Context context, String msg, OnSureClickListener sureListener) {
        return show(context, msg, null, null, true, sureListener, null);
    }

    public static AlertDialog show(Context context, String msg, OnSureClickListener sureListener,
                                   OnCancelClickListener cancelListener) {
        return show(context, msg, null, null, true, sureListener, cancelListener);
    }

    /**
     * The only overload besides the full one that can set cancelable to false, which stops the
     * back key and outside taps from closing the dialog.
     */
    public static AlertDialog show(Context context, String msg, OnSureClickListener sureListener,
                                   OnCancelClickListener cancelListener, boolean cancelable) {
        return show(context, msg, null, null, cancelable, sureListener, cancelListener);
    }

    public static AlertDialog show(Context context, String msg, String cancelText, String sureText,
                                   OnSureClickListener sureListener) {
        return show(context, msg, cancelText, sureText, true, sureListener, null);
    }

    public static AlertDialog show(Context context, String msg, String cancelText, String sureText,
                                   OnSureClickListener sureListener, OnCancelClickListener cancelListener) {
        return show(context, msg, cancelText, sureText, true, sureListener, cancelListener);
    }

    /**
     * A null cancelText or sureText falls back to R.string.utils_dialog_cancel or
     * R.string.utils_dialog_sure. Either listener may be null, and the button still closes the
     * dialog because AlertDialog dismisses on button clicks by itself.
     */
    public static AlertDialog show(Context context, String msg, String cancelText, String sureText,
                                   boolean cancelable, final OnSureClickListener sureListener,
                                   final OnCancelClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText != null ? cancelText : context.getString(R.string.utils_dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closing by back key or outside tap does not reach here, so
                                // cancelListener fires only for the left button.
                                if (cancelListener != null) {
                                    cancelListener.onCancelClickListener();
                                }
                            }
                        })
                .setPositiveButton(sureText != null ? sureText : context.getString(R.string.utils_dialog_sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (sureListener != null) {
                                    sureListener.onSureClick();
                                }
                            }
                        })
                .create();
        dialog.show();
        return dialog;
    }
}
