/*
 * Landscape video view. initAdapter first lets the base create its controller adapter, then stores
 * a LandscapeControllerPlayViewAdapter in both inherited adapter fields. As a result, inherited
 * calls such as setCanHide and isShowing reach the landscape adapter. The listener, title and
 * orientation calls are forwarded to it too. When the adapter reports that it is not in portrait,
 * touch events are consumed and nothing else is done.
 */
package com.melreto.social.main.home.play.weight.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melreto.social.main.home.play.weight.playview.adapter.LandscapeControllerPlayViewAdapter;
import com.melreto.social.main.home.play.weight.playview.listener.LandscapeControllerPlayViewListener;

/**
 * @Description:横屏播放视频界面View
 * @FileName:LandscapeControllerVideoPlayView
 */
public class LandscapeControllerVideoPlayView extends ControllerVideoPlayView {
    LandscapeControllerPlayViewAdapter mLandscapeControllerPlayViewAdapter;

    public LandscapeControllerVideoPlayView(Context context) {
        this(context, null);
    }

    public LandscapeControllerVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeControllerVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* 初始化播放类 */
    @Override
    protected void initAdapter(Context context) {
        // The base call fills the fields first; the next lines replace them with the landscape
        // adapter.
        super.initAdapter(context);
        mLandscapeControllerPlayViewAdapter = new LandscapeControllerPlayViewAdapter(this, context);
        mControllerPlayViewAdapter = mLandscapeControllerPlayViewAdapter;
        mPlayViewAdapter = mLandscapeControllerPlayViewAdapter;
    }

    /**
     * @param controllerParentListener
     * @Description: 设置状态回调
     */
    public void setPlayViewParentListener(LandscapeControllerPlayViewListener controllerParentListener) {
        mLandscapeControllerPlayViewAdapter.setPlayViewParentListener(controllerParentListener);
    }

    /**
     * @param titleStr
     * @Description: 设置视频标题
     */
    public void setVideoTitle(String titleStr) {
        mLandscapeControllerPlayViewAdapter.setVideoTitle(titleStr);
    }

    /**
     * @param isPortScreen
     * @Description: 修改屏幕方向
     */
    public void changeScreenLayoutParams(boolean isPortScreen) {
        mLandscapeControllerPlayViewAdapter.changeScreenLayoutParams(isPortScreen);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /* 非竖屏时直接消费触摸事件 */
        if (!mLandscapeControllerPlayViewAdapter.isPortScreen()) {
            // Returning true claims the whole gesture, so no handling reaches the base view.
            return true;
        }
        // In portrait, the base view's touch handling applies.
        return super.onTouchEvent(event);
    }
}
