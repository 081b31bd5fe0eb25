package com.melreto.social.main.home.play.weight.playview.listener;

/***
 * PlayView功能
 */
public interface ControllerPlayViewListener extends PlayViewParentListener {
    /**
     * 控件显示事件
     */
    public void onShown();

    /**
     * 控件隐藏事件
     */
    public void onHidden();

    /**
     * 进度改变事件
     */
    @Override
    public void playProgress(int currentProgress, int totalDuration);

    /**
     * 滚动条滚动事件
     *
     * @param currentProgress
     * @param newProgress
     */
    public void onSeekUp(int currentProgress, int newProgress);


}
