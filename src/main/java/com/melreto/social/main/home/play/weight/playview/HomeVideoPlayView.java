/*
 * Home-feed video view that forwards title, barrage, orientation, brightness and volume calls to a
 * HomeVideoPlayViewAdapter. When touch is enabled, it turns drags into gestures. A vertical drag
 * on the left half changes brightness and one on the right half changes volume. A horizontal drag
 * previews a seek position in steps of 5000, then applies it on release. During a gesture the
 * controller bar is hidden and an overlay text shows the value.
 */
package com.melreto.social.main.home.play.weight.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melreto.social.R;
import com.melreto.social.main.home.model.VideoPlayBarrageBean;
import com.melreto.social.main.home.play.weight.playview.adapter.HomeVideoPlayViewAdapter;
import com.melreto.social.main.home.play.weight.playview.listener.HomeVideoPlayViewListener;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ScreenUtils;
import com.melreto.social.utils.StringUtil;

/**
 * @FileName:HomeVideoPlayView
 */
public class HomeVideoPlayView extends ControllerVideoPlayView {
    HomeVideoPlayViewAdapter mHomeVideoPlayViewAdapter;
    private Context mContext;

    public HomeVideoPlayView(Context context) {
        this(context, null);
    }

    public HomeVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void initAdapter(Context context) {
        mHomeVideoPlayViewAdapter = new HomeVideoPlayViewAdapter(this, context);
        // The adapter is assigned to all three fields so inherited methods and this class work on
        // the same adapter.
        mControllerPlayViewAdapter = mHomeVideoPlayViewAdapter;
        mPlayViewAdapter = mHomeVideoPlayViewAdapter;
    }

    public void setContext(Context context){
        mHomeVideoPlayViewAdapter.setContext(context);
    }

    /**
     * @param playViewParentListener
     * @Description: 设置状态回调
     */
    public void setPlayViewParentListener(HomeVideoPlayViewListener playViewParentListener) {
        mHomeVideoPlayViewAdapter.setPlayViewParentListener(playViewParentListener);
    }


    /**
     * @param behaviorLayout
     * @Description: 设置行为布局
     */
    public void setBehaviorLayout(LinearLayout behaviorLayout) {
        mHomeVideoPlayViewAdapter.setBehaviorLayout(behaviorLayout);
    }

    /**
     * @param barrage
     * @Description: 添加弹幕
     */
    public void addDanmaku(VideoPlayBarrageBean barrage) {
        mHomeVideoPlayViewAdapter.addDanmaku(barrage);
    }

    /**
     * isCanTouch starts false, so touches go to the base view until setCanTouch(true).
     */
    private boolean isCanTouch;
    private float mDownX;
    private float mMoveX;
    private float mDownY;
    private float mMoveY;
    private boolean isTouchLeft;
    /**
     * isNullMode stays true until a drag passes the threshold and fixes mMode. Both are reset on
     * up or cancel.
     */
    private boolean isNullMode = true;
    private final int TOUCH_MODE_NULL = 0;
    private final int TOUCH_SPEED_MODE = 1;
    private final int TOUCH_BRIGHT_MODE = 2;
    private final int TOUCH_VOLUME_MODE = 3;
    private int mMode = TOUCH_MODE_NULL;
    /**
     * mBrightnessY is the anchor for volume steps and mSpeedX the anchor for seek steps.
     * mSpeedPosition is the pending seek target, where 0 means no seek step yet.
     */
    private float mBrightnessY;
    private float mSpeedX;
    private long mSpeedPosition = 0;


    /**
     * @param canTouch
     * @Description: 设置是否可以触摸
     */
    public void setCanTouch(boolean canTouch) {
        isCanTouch = canTouch;
    }

    /**
     * @Description:切换弹幕显示状态
     */
    public void changeShowBarrage() {
        mHomeVideoPlayViewAdapter.changeShowBarrage();
    }

    /**
     * @Description:是否显示弹幕控件
     */
    public boolean isShowBarrage() {
        return mHomeVideoPlayViewAdapter.isShowBarrage();
    }

    /**
     * @Description:获取当前播放时间
     */
    public int getCurrentPlayTime() {
        return mHomeVideoPlayViewAdapter.getCurrentPlayTime();
    }

    /**
     * 获取控制条对象显示状态
     */
    @Override
    public boolean isShowing() {
        return mHomeVideoPlayViewAdapter.isShowing();
    }

    /**
     * @param isPortScreen
     * @Description: 修改屏幕方向
     */
    public void changeScreenLayoutParams(boolean isPortScreen) {
        mHomeVideoPlayViewAdapter.changeScreenLayoutParams(isPortScreen);
    }


    /**
     * @param barrageBtn
     * @Description: 设置弹幕输入框
     */
    public void setBarrageEditTxt(EditText barrageBtn) {
        mHomeVideoPlayViewAdapter.setBarrageEditTxt(barrageBtn);
    }




    /**
     * @param titleStr
     * @Description: 设置视频标题
     */
    public void setVideoTitle(String titleStr) {
        mHomeVideoPlayViewAdapter.setVideoTitle(titleStr);
    }

    /**
     * @Description: 隐藏控制条
     */
    public void hide() {
        mHomeVideoPlayViewAdapter.hide();
    }




    /**
     * @param event
     * @Description: 输入控制
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsume = true;
        if (!isCanTouch) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point picks the side: the left half gives brightness and the right half
                // gives volume for a later vertical drag.
                if (event.getX() < getWidth() / 2) {
                    isTouchLeft = true;
                } else {
                    isTouchLeft = false;
                }
                mDownX = event.getX();
                mDownY = event.getY();
                mMoveX = mDownX;
                mMoveY = mDownY;
                mBrightnessY = mDownY;
                mSpeedX = mDownX;
                // Clearing the target makes the first seek step start from the current playback
                // position.
                mSpeedPosition = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                /* 根据移动方向选择模式 */
                if (isNullMode && Math.abs(mDownY - event.getY()) > 10) {
                    mMode = isTouchLeft ? TOUCH_BRIGHT_MODE : TOUCH_VOLUME_MODE;
                    isNullMode = false;
                    mHomeVideoPlayViewAdapter.setScreenTxtVisible(VISIBLE);
                    hide();
                }
                if (isNullMode && Math.abs(mDownX - event.getX()) > 10) {
                    mMode = TOUCH_SPEED_MODE;
                    isNullMode = false;
                    mHomeVideoPlayViewAdapter.setScreenTxtVisible(VISIBLE);
                    hide();
                }
                /* 触摸输入处理 */
                float speed = 0.0f;
                switch (mMode) {
                    case TOUCH_BRIGHT_MODE:
                        // The change since the last move event is taken as a share of screen
                        // height. A 192 px upward move on a 1920 px screen passes 0.1.
                        float brightY = (mMoveY - event.getY()) / ScreenUtils.getScreenHeight();
                        float brightness = mHomeVideoPlayViewAdapter.changeAppBrightness(mContext, brightY);
                        // The brightness returned by the adapter is scaled by 100 for the percent
                        // text.
                        int brightnessValue = (int) (brightness * 100);
                        mHomeVideoPlayViewAdapter.setScreenText(mContext.getString(R.string.home_brightness, brightnessValue) + "%");
                        break;
                    case TOUCH_VOLUME_MODE:
                        // Volume changes one step per 20 px from the last step's anchor. A finger
                        // above the anchor passes true.
                        if (Math.abs(event.getY() - mBrightnessY) > 20) {
                            speed = mHomeVideoPlayViewAdapter.changeAudioSize(event.getY() < mBrightnessY);
                            mHomeVideoPlayViewAdapter.setScreenText(mContext.getString(R.string.home_audio_size, (int) (speed * 100)) + "%");
                            mBrightnessY = event.getY();
                        }
                        break;

                    case TOUCH_SPEED_MODE:
                        if (Math.abs(event.getX() - mSpeedX) > DensityUtils.dp2px(mContext, 10)) {
                            // With current position 30000, the first rightward step past 10 dp
                            // gives 35000 and the next gives 40000; a leftward step subtracts
                            // 5000.
                            mSpeedPosition += (mSpeedPosition == 0 ? mHomeVideoPlayViewAdapter.getCurrentPosition() : 0) + ((event.getX() > mSpeedX) ? 5000 : -5000);
                            DebugTool.warn("mSpeedPosition:" + mSpeedPosition);
                            // A negative target is displayed as 0.
                            mHomeVideoPlayViewAdapter.setScreenText(StringUtil.generateTimeFromSymbol(mSpeedPosition >= 0 ? mSpeedPosition : 0));
                            mSpeedX = event.getX();
                        }
                        break;
                }
                // These are stored so the next brightness step uses only the new movement.
                mMoveX = event.getX();
                mMoveY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMode != TOUCH_MODE_NULL) {
                   // The controller bar comes back only if a gesture took over and hid it.
                   mHomeVideoPlayViewAdapter.show();
                }
                if (mMode == TOUCH_SPEED_MODE && mSpeedPosition != 0) {
                    // The target is turned into a per-mille of the duration. For example, 40000 of
                    // 200000 gives 200.
                    long newPosition = (long) (((double) mSpeedPosition / (double) mHomeVideoPlayViewAdapter.getDuration()) * 1000);
                    mHomeVideoPlayViewAdapter.skipPlayPosition(newPosition);
                }
                mMode = TOUCH_MODE_NULL;
                isNullMode = true;
                if (mHomeVideoPlayViewAdapter.getScreenTxtVisible() == VISIBLE) {
                    mHomeVideoPlayViewAdapter.setScreenTxtVisible(GONE);
                }
                break;
        }

        // Always true while touch is enabled, so the view keeps receiving the rest of the gesture.
        return isConsume;
    }

}
