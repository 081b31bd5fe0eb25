/*
 * Builds a small loading dialog with the no-title full-screen style and a text label, and returns
 * it without showing it.
 */
package com.melreto.social.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.melreto.social.R;

/**
 * Dialog工具类
 */
public class DialogUtils {

    /**
     * 创建加载中的dialog
     */
    public static Dialog creatSmallDialog(Context context, String loadingText) {
        // Defaults to a dialog that the back key cannot cancel.
        return creatSmallDialog(context, loadingText, false);
    }

    /**
     * 创建加载中的dialog
     */
    public static Dialog creatSmallDialog(Context context, String loadingText, boolean isCanCancel) {
        // The layout must contain txt_small_loading. Otherwise findViewById returns null and the
        // setText call throws.
        Dialog loadingDialog = new Dialog(context, R.style.Dialog_NoTitle_Fullscreen);
        // 设置布局
        loadingDialog.setContentView(R.layout.layout_loading_small_ui);
        // 获取自定义Dialog布局中的控件
        TextView tv_loading = (TextView) loadingDialog.findViewById(R.id.txt_small_loading);
        // 设置样式
        tv_loading.setText(loadingText);
        // 设置是否可以按退回键取消
        loadingDialog.setCancelable(isCanCancel);

        return loadingDialog;
    }
}
