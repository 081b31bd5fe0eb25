package com.melreto.social.main.home.play.weight.playview.listener;

import android.view.View;

/***
 * 首页视频播放界面的点击事件
 */
public interface HomeVideoPlayViewListener extends ControllerPlayViewListener {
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

    /**
     * 全屏后操作栏按钮
     *
     * @param view
     */
    public void onLandMenuBtnClick(View view);


    /**
     * 结束后分享按钮
     *
     * @param view
     */
    public void onCompletionShareBtnClick(View view);


}
