/*
 * Shows a full-screen dialog with no title and a picture loaded from picUrl. Tapping the picture
 * dismisses the dialog and opens address through BaseH5Activity.startWeb, while the close button
 * only dismisses it. Callers share one lazily created instance. It keeps no fields, so each
 * showDialog call builds a new Dialog.
 */
package com.melreto.social.swagger;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.glidetolls.GlideImgManager;

/**
 * 活动报名弹窗：显示活动图片，点图片打开报名页 address，点关闭按钮关掉
 */
public class SwaggerJoinDialog {

    private static SwaggerJoinDialog sInstance;

    /**
     * synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SwaggerJoinDialog getInstance() {
        if (sInstance == null) {
            sInstance = new SwaggerJoinDialog();
        }
        return sInstance;
    }

    public void showDialog(final Context context, final String address, String picUrl) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_NoTitle_Fullscreen);
        dialog.setContentView(R.layout.dialog_swagger_join);
        ImageView picture = (ImageView) dialog.findViewById(R.id.img_swagger_join);
        GlideImgManager.loadImage(context, picUrl, picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BaseH5Activity.startWeb(context, address);
            }
        });
        dialog.findViewById(R.id.img_swagger_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
