/*
 * Shows a full-width dialog anchored at the bottom of the screen with two linked scroll pickers.
 * The left picker lists the PartitionInfo groups and the right picker lists the children of the
 * selected group; selecting a left item reloads the right one. A static dialog reference stops a
 * second dialog from opening while one is showing, and the reference is cleared when the dialog is
 * dismissed. Confirm closes the dialog and passes the selected child's name and id to the
 * listener.
 */
package com.melreto.social.main.user.userupload.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.user.userupload.bean.PartitionInfo;
import com.melreto.social.main.user.userupload.widget.ChildPartitionScrollPicker;
import com.melreto.social.main.user.userupload.widget.PartitionScrollPicker;
import com.melreto.social.main.user.userupload.widget.ScrollPickerView;

import java.util.List;

/**
 * 说明：属性设置Dialog<br>
 */
public class SelectPartitionDialog {

    /**
     * Shared by every call; while this dialog is showing, show() returns without doing anything.
     */
    private static AlertDialog dialog;
    /**
     * Passing this as categoryId selects the first group and its first child, with no search.
     */
    public static final int EMPTY_CATEGORYID = -1;

    /**
     * Returns at once for null or empty data; each group's child list must be non-null and
     * non-empty, because both branches read the first group's selected child.
     */
    public static void show(Context context, int categoryId, final List<PartitionInfo> data, final OnConfirmListener listener) {
        if(data == null || data.size() <= 0) return;
        // A dialog closed by outside touch or back clears its reference when dismissed, so it is
        // rebuilt here.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(context,R.style.dialog_bond).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Compares with d so that dismissing an older dialog cannot clear the
                    // reference to a newer one.
                    if (dialog == d) dialog = null;
                }
            });
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_video_partition, null);
            final PartitionScrollPicker leftPicker = (PartitionScrollPicker) view.findViewById(R.id.picker_left);
            final ChildPartitionScrollPicker rightPicker = (ChildPartitionScrollPicker) view.findViewById(R.id.picker_right);
            // Both branches first select position 0 on each side; the else branch then searches
            // for categoryId.
            leftPicker.setData(data);
            if(categoryId == EMPTY_CATEGORYID) {
                leftPicker.setSelectedPosition(0);
                rightPicker.setData(leftPicker.getSelectedItem().getChild());
                rightPicker.setSelectedPosition(0);
            }else {
                leftPicker.setSelectedPosition(0);
                rightPicker.setData(leftPicker.getSelectedItem().getChild());
                rightPicker.setSelectedPosition(0);
                // Finds the group that holds categoryId and preselects both pickers. break leaves
                // only the inner loop, so if the id is in several groups, the last one wins. If no
                // child matches, the first group and its first child stay selected.
                for (int i = 0; i < data.size(); i++) {
                    List<PartitionInfo.ChildBean> child = data.get(i).getChild();
                    for (int j = 0; j < child.size(); j++) {
                        if(categoryId == child.get(j).getCategoryId()) {
                            leftPicker.setSelectedPosition(i);
                            rightPicker.setData(child);
                            rightPicker.setSelectedPosition(j);
                            break;
                        }
                    }
                }
            }

            leftPicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
                @Override
                public void onSelected(ScrollPickerView scrollPickerView, int position) {
                    // Only reloads the right picker's data; this code sets no right-picker
                    // position after the switch.
                    rightPicker.setData(data.get(position).getChild());
                }
            });

            rightPicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
                @Override
                public void onSelected(ScrollPickerView scrollPickerView, int position) {

                }
            });

            TextView tvCancel = (TextView)view.findViewById(R.id.tv_cancle);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog = null;


                }
            });
            TextView tvConfirm = (TextView)view.findViewById(R.id.tv_confirm);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog = null;
                    // Runs after the dismiss and reads whichever child the right picker shows at
                    // that moment; listener must be non-null.
                    listener.onConfirm(rightPicker.getSelectedItem().getCategoryName(),rightPicker.getSelectedItem().getCategoryId());
                }
            });
            // Content and window attributes are applied after show(), so they replace the layout
            // that AlertDialog installs when it is shown.
            dialog.show();
            dialog.setContentView(view);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // Full width plus bottom gravity gives a sheet along the bottom edge, with the
            // animation style set next.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.mystyle);
        }
    }

    public interface OnConfirmListener {
        void onConfirm(String checkContent,int checkId);
    }
}
