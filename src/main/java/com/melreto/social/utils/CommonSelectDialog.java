/*
 * Builds and shows a list dialog from the given strings, closes it on any tap and passes the
 * tapped row's index to an optional listener.
 */
package com.melreto.social.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用选择框：列出 items，点中一项回调它的下标。checkedItem 为 -1 时不标出当前项。
 */
public class CommonSelectDialog {

    public interface OnItemSelectedListener {
        void onItemSelected(int which);
    }

    public static AlertDialog show(Context context, int checkedItem, OnItemSelectedListener listener, String... items) {
        return show(context, checkedItem, null, listener, items);
    }

    public static AlertDialog show(Context context, int checkedItem, String title,
                                   final OnItemSelectedListener listener, String... items) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemSelected(which);
                }
            }
        };
        // The shorter overload passes a null title here.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        // A checkedItem of 0 or more shows radio buttons with that row marked, and any negative
        // value such as -1 gives a plain list; both branches use the same click handler, so which
        // is the row index either way.
        if (checkedItem >= 0) {
            builder.setSingleChoiceItems(items, checkedItem, onClick);
        } else {
            builder.setItems(items, onClick);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
