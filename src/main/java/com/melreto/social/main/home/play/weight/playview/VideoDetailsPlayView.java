/*
 * Turns swipes on a video player into brightness, volume and seek changes, and passes every other
 * player action to one VideoDetailsPlayViewAdapter. initAdapter builds that adapter and stores it
 * in three fields, so the base classes and this class drive the same object. ACTION_DOWN records
 * the start point and which half was touched. The first move past 10 px picks a mode, later moves
 * adjust the value, and ACTION_UP or ACTION_CANCEL applies the seek, resets the mode and checks
 * for a double tap. When touch is switched off or the adapter reports a lock, events go to the
 * superclass instead.
 */
package com.melreto.social.main.home.play.weight.playview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melreto.social.R;
import com.melreto.social.main.home.model.BehaviorBean;
import com.melreto.social.main.home.model.VideoPlayBarrageBean;
import com.melreto.social.main.home.play.weight.playview.adapter.VideoDetailsPlayViewAdapter;
import com.melreto.social.main.home.play.weight.playview.listener.VideoDetailsPlayViewListener;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ScreenUtils;
import com.melreto.social.utils.StringUtil;

public class VideoDetailsPlayView extends ControllerVideoPlayView {
    /**
     * 计算音量
     */
    private float mBrightnessY;
    /**
     * 按下位置的X，Y
     */
    private float mDownX,mDownY;
    /**
     * 移动的X，Y
     */
    private float mMoveX,mMoveY;
    /**
     * 是否可以滑动
     */
    private boolean isCanTouch = true;
    /**
     * 是否是初始状态
     */
    private boolean isNullMode = true;
    /**
     * 是否触摸左边
     */
    private boolean isTouchLeft;
    /**
     * 触摸模式:空，倍速，亮度，音量
     */
    private final int TOUCH_MODE_NULL = 0,TOUCH_SPEED_MODE = 1,TOUCH_BRIGHT_MODE = 2,TOUCH_VOLUME_MODE = 3;
    /**
     * 触摸模式
     */
    private int mMode = TOUCH_MODE_NULL;
    /**
     * 另存一份倍速播放的值
     */
    private long mSpeedPosition = 0;
    /**
     * 上一次的x
     */
    private float mSpeedX;
    /**
     * 最近两次抬起的时间，用于判断双击
     */
    private long[] mHits = new long[2];
    private Context mContext;
    /**
     * Keep this field without an initializer: if a base constructor calls initAdapter, as
     * VideoPlayView's does, an initializer would run afterwards and set it back to null.
     */
    VideoDetailsPlayViewAdapter mHomeVideoPlayViewAdapter;

    public VideoDetailsPlayView(Context context) {
        this(context, null);
    }

    public VideoDetailsPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailsPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext is set only after super returns, so anything that runs inside the superclass
        // constructor must use its context argument instead.
        mContext = context;
    }

    @Override
    protected void initAdapter(Context context) {
        mHomeVideoPlayViewAdapter = new VideoDetailsPlayViewAdapter(this, context);
        // The same adapter goes into the base class fields so that calls handled there act on this
        // view's adapter.
        mControllerPlayViewAdapter = mHomeVideoPlayViewAdapter;
        mPlayViewAdapter = mHomeVideoPlayViewAdapter;
    }

    public void setContext(Context context) {
        mHomeVideoPlayViewAdapter.setContext(context);
    }

    public void setPlayViewParentListener(VideoDetailsPlayViewListener  homeVideoPlayViewListener) {
        mHomeVideoPlayViewAdapter.setPlayViewParentListener(homeVideoPlayViewListener);
    }

    public void setLikeStatus(boolean isLike) {
        mHomeVideoPlayViewAdapter.setLikeStatus(isLike);

    }

    public void setCollectStatus(boolean isCollect) {
        mHomeVideoPlayViewAdapter.setCollectStatus(isCollect);

    }

    public void setDownloadStatus(boolean isDownload) {
        mHomeVideoPlayViewAdapter.setDownloadStatus(isDownload);

    }
    public void activateLike() {
       mHomeVideoPlayViewAdapter.activateLike();
    }
    public void activateCollect() {
        mHomeVideoPlayViewAdapter.activateCollect();

    }
    public void activateDownload() {
        mHomeVideoPlayViewAdapter.activateDownload();
    }
    public void activateShare() {
        mHomeVideoPlayViewAdapter.activateShare();
    }

    public boolean isLock() {
        return mHomeVideoPlayViewAdapter.isLock();
    }


    public void addDanmaku(VideoPlayBarrageBean bean) {
        mHomeVideoPlayViewAdapter.addDanmaku(bean);
    }

    public void setCanTouch(boolean value) {
        // With false, onTouchEvent hands every event to the superclass and no gestures are read.
        isCanTouch = value;
    }

    public void changeShowBarrage() {
        mHomeVideoPlayViewAdapter.changeShowBarrage();
    }

    public boolean isShowBarrage() {
        return mHomeVideoPlayViewAdapter.isShowBarrage();

    }

    public int getCurrentPlayTime() {
        return mHomeVideoPlayViewAdapter.getCurrentPlayTime();

    }

    @Override
    public boolean isShowing() {
        return mHomeVideoPlayViewAdapter.isShowing();
    }

    public void changeScreenLayoutParams(boolean isFull){
        mHomeVideoPlayViewAdapter.changeScreenLayoutParams(isFull);
    }

    public void doPauseResume() {
        // After toggling playback the controls are shown, so the user sees the new state.
        mHomeVideoPlayViewAdapter.doPauseResume();
        mHomeVideoPlayViewAdapter.show();

    }

    public void setBehaviorData(BehaviorBean bean) {
        mHomeVideoPlayViewAdapter.setBehaviorData(bean);
    }

    public void showShareRedPoint(boolean isShow) {
        mHomeVideoPlayViewAdapter.showShareRedPoint(isShow);

    }
    public boolean isReplayMode() {
        return mHomeVideoPlayViewAdapter.isReplayMode();

    }

    public void clearBarrageEditText() {
        mHomeVideoPlayViewAdapter.clearBarrageEditText();

    }

    public void setVideoTitle(String titleStr){
        mHomeVideoPlayViewAdapter.setVideoTitle(titleStr);
    }

    /**
     * 只隐藏视图
     */
    public void hide(){
        mHomeVideoPlayViewAdapter.hide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsumeTouch = true;// 处理了触摸消息，消息不再传递
        // A locked adapter blocks all gestures, including seek and double tap.
        if (!isCanTouch || mHomeVideoPlayViewAdapter.isLock()) {
            isConsumeTouch = super.onTouchEvent(event);
        }else{
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Left half means brightness and right half means volume, if the gesture turns
                    // vertical.
                    if (event.getX() < getWidth() / 2) {
                        isTouchLeft = true;
                    } else {
                        isTouchLeft = false;
                    }
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mMoveX = mDownX;
                    mMoveY = mDownY;
                    // The volume and seek baselines restart at the touch point, and any seek left
                    // from a previous gesture is cleared.
                    mBrightnessY = mDownY;
                    mSpeedX = mDownX;
                    mSpeedPosition = 0;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //避免多指操作：非开始状态才显示界面
                    if (mMode != TOUCH_MODE_NULL) {
                        mHomeVideoPlayViewAdapter.show();
                    }
                    // The seek is applied once, on release, as a fraction of the duration times
                    // 1000. For example, 30000 ms into a 120000 ms video gives 250.
                    if (mMode == TOUCH_SPEED_MODE && mSpeedPosition != 0){
                        //一次性倍速模拟
                        mHomeVideoPlayViewAdapter.skipPlayPosition((long) ((double) mSpeedPosition/mHomeVideoPlayViewAdapter.getDuration()*1000));
                    }
                    mMode = TOUCH_MODE_NULL;
                    isNullMode = true;
                    if (mHomeVideoPlayViewAdapter.getScreenTxtVisible() == VISIBLE){
                        mHomeVideoPlayViewAdapter.setScreenTxtVisible(GONE);
                    }
                    //双击的实现
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    if (mHits[mHits.length - 1] - mHits[0] < 200) {
                        mHomeVideoPlayViewAdapter.doubleClick();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    //左右滑动模式下所有模式分开写，确定滑动模式：垂直方向
                    if (isNullMode && Math.abs(mDownY - event.getY()) > 10) {//上下滑动距离
                        //左边为亮度，右边为声音调节
                        mMode = isTouchLeft ? TOUCH_BRIGHT_MODE : TOUCH_VOLUME_MODE;
                        isNullMode = false;
                        mHomeVideoPlayViewAdapter.setScreenTxtVisible(VISIBLE);
                        // The controls are hidden while a gesture runs; release shows them again.
                        hide();
                    }
                    //确定滑动模式：水平方向
                    if (isNullMode && Math.abs(mDownX - event.getX()) > 10) {//水平滑动距离
                        mMode = TOUCH_SPEED_MODE;
                        isNullMode = false;
                        mHomeVideoPlayViewAdapter.setScreenTxtVisible(VISIBLE);
                        hide();
                    }
                    //根据模式各自处理
                    switch (mMode) {
                        case TOUCH_BRIGHT_MODE://屏幕亮度调节
                            //上下滑动，获取上下滑动距离，越往上值越大，值的范围：0~1
                            float brightValue = mHomeVideoPlayViewAdapter.changeAppBrightness(mContext, (float) ((double) (mMoveY - event.getY())/ScreenUtils.getScreenHeight()));
                            mHomeVideoPlayViewAdapter.setScreenText(mContext.getString(R.string.home_brightness, (int) (brightValue*100)) + "%");
                            break;
                        case TOUCH_SPEED_MODE://快慢进模拟
                            // A step happens only after 10 dp of horizontal travel since the last
                            // step, so slow drags add nothing until that distance builds up.
                            if (Math.abs(event.getX() - mSpeedX) > DensityUtils.dp2px(mContext,10)){
                                // Each step adds or takes away 5000 ms. For example, from 60000
                                // ms, two steps to the right show 65000 and then 70000.
                                mSpeedPosition += (mSpeedPosition ==0? mHomeVideoPlayViewAdapter.getCurrentPosition():0)
                                        + (event.getX() > mSpeedX ? 5000 : -5000);
                                DebugTool.warn("mSpeedPosition:"+mSpeedPosition);
                                long duration =  mHomeVideoPlayViewAdapter.getDuration();
                                // The value is capped at the duration when the duration is known.
                                // Below zero it is only shown as 0 and is not clamped.
                                if (duration != 0 && mSpeedPosition>duration)  mSpeedPosition = duration;
                                mHomeVideoPlayViewAdapter.setScreenText(StringUtil.generateTimeFromSymbol(mSpeedPosition<0?0:mSpeedPosition));
                                mSpeedX = event.getX();
                            }
                            break;
                        case TOUCH_VOLUME_MODE://音量调节
                            // A step needs more than 20 px since the last one, and moving up (a
                            // smaller y) passes true.
                            if (Math.abs(event.getY() - mBrightnessY) > 20) {//避免细微错值
                                float volume = mHomeVideoPlayViewAdapter.changeAudioSize(event.getY() < mBrightnessY);
                                mHomeVideoPlayViewAdapter.setScreenText(mContext.getString(R.string.home_audio_size, (int)(volume*100)) + "%");
                                mBrightnessY = event.getY();
                            }
                            break;
                    }
                    mMoveX = event.getX();
                    mMoveY = event.getY();
                    break;
            }


        }
        return isConsumeTouch;//必须返回true,false或消息继续传递：ActionDown会上报给上层，ActionUp不会上报
    }
}
