package com.melreto.social.main.rapspecialist.views;

import com.melreto.social.base.ex.IBaseDataView;

/**
 * rap专家  = 音乐播放视图层
 */
public interface IMusicPlayView extends IBaseDataView {

    /**
     *      赞rap失败
     *      @param error 错误信息
     */
    void likeMusicError(String error);

    /**
     *      赞rap成功
     */
    void likeMusicFinish();
}
