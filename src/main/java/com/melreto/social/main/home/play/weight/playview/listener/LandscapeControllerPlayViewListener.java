/*
 * Landscape-controller callbacks: the shared controller events plus the full-screen and
 * return-from-full-screen button clicks.
 */
package com.melreto.social.main.home.play.weight.playview.listener;

import android.view.View;

public interface LandscapeControllerPlayViewListener extends ControllerPlayViewListener {
    /**
     * 全屏播放按钮
     *
     * @param view
     */
    public void onFullSrceenBtnClick(View view);

    /**
     * 全屏后返回按钮
     *
     * @param view
     */
    public void onLandBackBtnClick(View view);
}
