package com.melreto.social.main.home.play.weight;

/**
 * @FileName:OnPlayStatusListener
 * @Description: 视频播放状态监听
 */
public interface OnPlayStatusListener {
    /**
     * @Description:进入缓冲界面
     */
    void onViewPrepare();

    /**
     * @Description:播放时间回调
     * @param currentTime
     *            当前播放时间
     * @param totalTime
     *            总播放时间
     */
    void onPlayingTime(String currentTime, String totalTime);

    /**
     * @Description:准备缓冲
     */
    void onPlayingContinue(int start, int end);

    /**
     * @Description:播放失败回调
     * @param errorMsg
     *            失败信息
     */
    void error(String errorMsg);

    /**
     * @Description:播放完成回调
     */
    void completion();
}
