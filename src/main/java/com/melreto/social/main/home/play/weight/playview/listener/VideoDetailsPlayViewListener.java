package com.melreto.social.main.home.play.weight.playview.listener;

import android.view.View;

/***
 * 视频详情播放界面的点击事件
 */
public interface VideoDetailsPlayViewListener extends ControllerPlayViewListener {
    /**
     * 页面发送弹幕
     */
    public void onEditTextSendBarrage(String barrageCont);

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
     * 分享按钮
     */
    public void onShareClickListener();

    /**
     * 点赞按钮
     */
    public void onLikeClickListener();

    /**
     * 赞赏
     */
    public void onPayClickListener();

    /**
     * 收藏按钮
     */
    public void onCollectClickListener();

    /**
     * 下载按钮
     */
    public void onDownloadClickListener();

    /**
     * 结束后分享按钮
     *
     * @param view
     */
    public void onCompletionShareBtnClick(View view);

    /**
     * 中间播放按钮
     */
    public void onPlayClickListener();

}
