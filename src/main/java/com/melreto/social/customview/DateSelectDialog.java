/*
 * Shows a bottom-anchored dialog with a year/month/day picker and reports the chosen date through
 * the DateSelect callback. build() constructs and shows the dialog, and showing runs onCreate,
 * which inflates the layout and looks up the buttons and the picker. setOnSureListener
 * dereferences tvSure from that step, so it must be called after show, for example on the dialog
 * that build returns.
 */
package com.melreto.social.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.utils.ScreenUtil;

public class DateSelectDialog extends Dialog {

    private Context mContext;
    private TextView tvCancel;
    private TextView tvSure;
    private NumberPickerYtd numberPickerYtd;

    public interface DateSelect {
        /**
         * timeStr joins the picker's year, month and day with dashes, and the same three values
         * are also passed separately.
         */
        void select(String timeStr, String year, String month, String day);
    }

    public DateSelectDialog(Context context) {
        super(context, R.style.dialog_bond);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_select, null);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Cancel only dismisses, so the DateSelect callback is not called.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSure = (TextView) view.findViewById(R.id.tv_sure);
        numberPickerYtd = (NumberPickerYtd) view.findViewById(R.id.num_ytd);
        initNum();
        Window window = getWindow();
        // Zeroing the decor padding and setting the width from ScreenUtil.getScreenWidth() lets
        // the content span that full width at the bottom of the window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtil.getScreenWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.Animation);
        setCancelable(true);
        setContentView(view);
    }

    private void initNum(){
        // Gives each of the three wheels the same pair of colors.
        numberPickerYtd.getNumYear().setColor(mContext.getResources().getColor(R.color.pure_black), mContext.getResources().getColor(R.color.few_transparency));
        numberPickerYtd.getNumMonth().setColor(mContext.getResources().getColor(R.color.pure_black), mContext.getResources().getColor(R.color.few_transparency));
        numberPickerYtd.getNumDay().setColor(mContext.getResources().getColor(R.color.pure_black),mContext.getResources().getColor(R.color.few_transparency));
    }

    public static DateSelectDialog build(Context context){
        DateSelectDialog dialog = new DateSelectDialog(context);
        dialog.show();
        return dialog;
    }

    public void setOnSureListener(final DateSelect dateSelect){
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The picker values are read after dismiss, so the callback gets whatever the
               // wheels hold at the moment of the tap.
               dismiss();
               dateSelect.select(numberPickerYtd.getYear() + "-" + numberPickerYtd.getMonth() + "-" + numberPickerYtd.getDay(),
                        numberPickerYtd.getYear(),numberPickerYtd.getMonth(),numberPickerYtd.getDay());
            }
        });
    }
}
