/*
 * Declares the commands a player view accepts and the set of playback states it reports through
 * loadStatus.
 */
package com.melreto.social.main.home.play.weight.playview.controller;

public interface PlayViewParentController {
    /**
     * The same state type reaches hosts through PlayViewParentListener.playStatusChange.
     */
    enum PlayStatusType {
        START,//链接成功
        PAUSE,
        STOP,
        RESET,//尚未链接
        COMPLETION,//播放完成

        PREPARE,//链接中
        BUFFER,//缓冲中
        BUFFER_FINISH,//缓冲完成
        LOAD_FAIL,//视频加载失败
        TIMEOUT//视频加载超时
    }

    public void setVideoPath(String videoURL);

    public void loadStatus(PlayStatusType statusType);

    public void reset();

    public void stop();

    public void play();

    public void pause();

    void completion();

    public void release();
}
