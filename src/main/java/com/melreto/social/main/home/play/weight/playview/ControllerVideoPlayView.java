/*
 * Video view whose player logic lives in a ControllerPlayViewAdapter. The initAdapter override
 * stores that adapter both in its own field and in the inherited mPlayViewAdapter. The public
 * methods forward the parent listener, cover image, auto-hide flag and controller-visibility query
 * to it. Subclasses override initAdapter to put their own adapter subclass into both fields.
 */
package com.melreto.social.main.home.play.weight.playview;

import android.content.Context;
import android.util.AttributeSet;

import com.melreto.social.main.home.play.weight.playview.adapter.ControllerPlayViewAdapter;
import com.melreto.social.main.home.play.weight.playview.listener.ControllerPlayViewListener;

/**
 * @FileName:ControllerVideoPlayView
 * @Description:视频播放控制类
 */
public class ControllerVideoPlayView extends VideoPlayView {

    protected ControllerPlayViewAdapter mControllerPlayViewAdapter;


    public ControllerVideoPlayView(Context context) {
        this(context, null);
    }

    public ControllerVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControllerVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* 初始化播放类 */
    @Override
    protected void initAdapter(Context context) {
        mControllerPlayViewAdapter = new ControllerPlayViewAdapter(this, context);
        // The same object goes into the inherited field, so base-class code drives this controller
        // adapter.
        mPlayViewAdapter = mControllerPlayViewAdapter;
    }



    /**
     * @param parentListener
     * @Description: 设置状态回调
     */
    public void setPlayViewParentListener(ControllerPlayViewListener parentListener) {
        mControllerPlayViewAdapter.setPlayViewParentListener(parentListener);
    }


    /**
     * 设置视频封面
     *
     * @param url
     */
    public void setVideoCover(String url) {
        mControllerPlayViewAdapter.setVideoCover(url);
    }

    /**
     * 判断是否自动隐藏
     */
    public boolean isCanHide() {
        return mControllerPlayViewAdapter.isCanHide();
    }

    public void setCanHide(boolean canHide) {
        mControllerPlayViewAdapter.setCanHide(canHide);
    }

    /**
     * 获取控制条对象显示状态
     */
    public boolean isShowing() {
        return mControllerPlayViewAdapter.isShowing();
    }

}
