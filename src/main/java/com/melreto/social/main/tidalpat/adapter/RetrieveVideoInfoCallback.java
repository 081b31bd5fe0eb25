/*
 * Callback that hands back retrieved video info, or signals failure without details.
 */
package com.melreto.social.main.tidalpat.adapter;

/** 回调获取的视频信息
 *
 */
public interface RetrieveVideoInfoCallback {
    void onSucceed(TidalVideoInfo videoInfo);
    void onFailed();
}
