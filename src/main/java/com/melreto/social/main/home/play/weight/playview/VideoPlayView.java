/*
 * A RelativeLayout that holds a PlayViewAdapter and passes playback calls straight to it; the
 * layout itself has no player logic. The constructor calls the overridable initAdapter, which
 * subclasses replace to install their own adapter. Every method dereferences mPlayViewAdapter, so
 * an override must assign it. setVideoPath starts playback at once, while setVideoPathNotPlay
 * leaves the player reset.
 */
package com.melreto.social.main.home.play.weight.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melreto.social.main.home.play.weight.playview.adapter.PlayViewAdapter;
import com.melreto.social.main.home.play.weight.playview.listener.PlayViewParentListener;

/**
 * 视频播放
 * 控制视图交由子类定义，此处只统一归纳公用方法
 */
public class VideoPlayView extends RelativeLayout {
    /**
     * 播放适配器
     */
    protected PlayViewAdapter mPlayViewAdapter;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs before any subclass field initializer or constructor body, so overrides may
        // use only the context argument and fields that need no initializer.
        initAdapter(context);
    }
    protected void initAdapter(Context context) {
        mPlayViewAdapter = new PlayViewAdapter(this,context);
    }

    public void setPlayViewParentListener(PlayViewParentListener playViewParentListener) {
        mPlayViewAdapter.setPlayViewParentListener(playViewParentListener);
    }

    public void setVideoPath(String videoPath) {
        mPlayViewAdapter.setVideoPath(videoPath);
        // Loading and playing are one call here; use setVideoPathNotPlay to load without starting.
        mPlayViewAdapter.play();
    }
    public void setVideoPathNotPlay(String videoPath){
        mPlayViewAdapter.setVideoPath(videoPath);
        mPlayViewAdapter.reset();
    }

    public boolean isPlaying(){
        return mPlayViewAdapter.isPlaying();
    }

    public void start() {
        mPlayViewAdapter.start();
    }

    public void play() {
        mPlayViewAdapter.play();
    }

    public void pause() {
        mPlayViewAdapter.pause();
    }

    public void stop() {
        mPlayViewAdapter.stop();
    }

    public void reset(){
        mPlayViewAdapter.reset();
    }

    /**
     * 设置是否循环播放
     * @param isLooping true:循环播放； false:非循环播放
     */
    public void setLooping(boolean isLooping){
        mPlayViewAdapter.setLooping(isLooping);
    }

    public void setDisplayAspectRatio(int displayAspectRatio) {
        mPlayViewAdapter.setDisplayAspectRatio(displayAspectRatio);

    }

    public void setDisplayOrientation(int displayOrientation){
        mPlayViewAdapter.setDisplayOrientation(displayOrientation);
    }

    /**
     * 设置静音
     * @param isMute true:静音；false：非静音
     * @return 是否设置成功
     */
    public boolean setMute(boolean isMute){
      // Returns whatever the adapter reports, so false means the adapter could not apply the mute
      // state.
      return mPlayViewAdapter.setMute(isMute);
    }

}
