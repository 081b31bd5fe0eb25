/*
 * Shows a short Toast pinned to the top of the screen, built from a custom layout whose colour and
 * icon depend on a type constant. The integer overload resolves a string resource and delegates to
 * the String overload. The content row is sized to the full screen width. A one-shot pre-draw
 * listener slides the row down from above its own height once layout has measured it.
 */
package com.melreto.social.customview;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.ScreenUtils;

/**
 * 显示响应提示
 */

public class TopToast {

    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAIL = 2;
    public static final int TYPE_ECXPTION = 3;

    /**
     * Resolves the text through the application context, then defers to the String overload.
     */
    public static void showTop(int type, int resId) {
        String content = BaseApplication.m_appContext.getString(resId);
        showTop(type, content);
    }

    public static void showTop(int mType, String text) {
        final View view = LayoutInflater.from(AppUtil.getApplicationContext())
                .inflate(R.layout.layout_custom_top_pop, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.lin_root);
        final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lin_root_layout);
        final ImageView img = (ImageView) view.findViewById(R.id.img_status);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        // Text, background colour and icon are set only for the three type constants; any other
        // value leaves the inflated layout as it is.
        if (mType == TYPE_SUCCESS) {
            linearLayout.setBackgroundColor(AppUtil.getApplicationContext().getResources().getColor(R.color.theme_green));
            textView.setText(text);
            img.setImageResource(R.mipmap.profile_ok);
        } else if (mType == TYPE_ECXPTION) {
            linearLayout.setBackgroundColor(AppUtil.getApplicationContext().getResources().getColor(R.color.theme_yellow));
            textView.setText(text);
            img.setImageResource(R.mipmap.profile_gantanhao);
        } else if (mType == TYPE_FAIL) {
            linearLayout.setBackgroundColor(AppUtil.getApplicationContext().getResources().getColor(R.color.theme_pink));
            textView.setText(text);
            img.setImageResource(R.mipmap.profile_x);
        }
        // Forces the row to the full screen width so the bar spans the top edge rather than
        // wrapping its content.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        final Toast toast = new Toast(AppUtil.getApplicationContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);

        linearLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // 执行到这里时候，所有的layout已经初始化完成，也就可以得到需要的高度了。
                ObjectAnimator levelAnimator = ObjectAnimator.ofFloat(linearLayout, View.TRANSLATION_Y, -linearLayout.getHeight(), 0);
                // Animates translationY from minus the row's height to 0 over half a second. The
                // listener then removes itself so the slide runs only once, and returning true
                // lets this frame draw.
                levelAnimator.setDuration(500);
                levelAnimator.start();
                linearLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        toast.show();
    }
}
