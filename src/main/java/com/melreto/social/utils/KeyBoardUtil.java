/*
 * Detects the soft keyboard by comparing the root view's height with the bottom of the window's
 * visible frame on every global layout pass. register only builds the listener and holds no state;
 * the caller must add it to a ViewTreeObserver and remove it later. Each layout pass calls either
 * onShow or onHide, even when nothing changed.
 */
package com.melreto.social.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出、收起的监听。register 返回的监听由调用者加到（并从）布局的 ViewTreeObserver 上（移除）。
 */
public class KeyBoardUtil {

    public interface OnOperate {
        void onShow(int heightDiff);

        void onHide(int heightDiff);
    }

    private static final KeyBoardUtil sInstance = new KeyBoardUtil();

    public static KeyBoardUtil getInstance() {
        return sInstance;
    }

    public ViewTreeObserver.OnGlobalLayoutListener register(final Activity activity, final OnOperate operate) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View decor = activity.getWindow().getDecorView();
                Rect rect = new Rect();
                decor.getWindowVisibleDisplayFrame(rect);
                // With a 2000 px root view and a visible bottom of 1200, the difference is 800,
                // which is above 500, so onShow(800) is called.
                int heightDiff = decor.getRootView().getHeight() - rect.bottom;
                // 超过屏幕高度的四分之一视为键盘弹出
                if (heightDiff > decor.getRootView().getHeight() / 4) {
                    operate.onShow(heightDiff);
                } else {
                    operate.onHide(heightDiff);
                }
            }
        };
    }
}
