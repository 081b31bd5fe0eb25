/*
 * A dialog made only through build, which creates it and shows it at once; head and name then fill
 * its avatar and name views and return the dialog, so these calls chain after build.
 */
package com.melreto.social.customview;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melreto.social.R;

/**
 * 圈子红包弹窗: shows who sent the red packet (avatar and name); build shows it.
 */
public class SportCirclePacketDialog extends Dialog {
    private final ImageView mHead;
    private final TextView mName;

    private SportCirclePacketDialog(Context context) {
        super(context, R.style.dialog_bond);
        setContentView(R.layout.dialog_sport_circle_packet);
        mHead = (ImageView) findViewById(R.id.iv_packet_head);
        mName = (TextView) findViewById(R.id.tv_packet_name);
        setCanceledOnTouchOutside(true);
    }

    public static SportCirclePacketDialog build(Context context) {
        SportCirclePacketDialog dialog = new SportCirclePacketDialog(context);
        dialog.show();
        return dialog;
    }

    public SportCirclePacketDialog head(String url) {
        // Glide loads the image asynchronously, so the picture can appear after the dialog is
        // already showing.
        Glide.with(getContext()).load(url).into(mHead);
        return this;
    }

    public SportCirclePacketDialog name(String name) {
        mName.setText(name);
        return this;
    }
}
