/*
 * Draws a horizontal playback seek bar with a movable thumb, shaded played and unplayed regions,
 * and the current and total times formatted by DateUtil. Progress and thumb position are kept in
 * step through the ratio width * progress / max. setProgress writes them from outside, while a
 * drag started on the thumb moves the pixel position and derives progress back from it. During a
 * drag, setProgress calls are ignored, onProgress callbacks are throttled by a delayed Handler
 * message, and onEventUp reports the final value. Touch down and release also run short animations
 * that grow and shrink the thumb.
 */
package com.melreto.social.main.recordingstudio.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.DensityUtils;

public class RecordingStudioSeekBar extends View {
    /**
     * Minimum gap in milliseconds between onProgress callbacks during a drag; the Handler sets
     * isCanListener back to true after it.
     */
    private final int DELAYED_TIME = 150;
    private Context mContext;
    private int mParentMargin;//去除父类Margin值
    /**
     * Usable track width in pixels and the divisor for every pixel-to-progress conversion, so it
     * is zero until onMeasure runs.
     */
    private float mRoundViewWidth;

    private float mMax = 100000;//最大文件序列
    private float mProgress = 0;//当前进度

    /**
     * Current thumb size. The animators vary it between 4 dp x 12 dp at rest and 8 dp x 20 dp
     * while touched.
     */
    private float mAdjustThumbWidth;
    private float mAdjustThumbHeight;
    private int mAdjustThumbColor;
    private int mAdjustProgressColor;
    private int mAdjustProgressSelectedColor;
    private int mAdjustBackgroundColor;
    private int mAdjustSelectedBackgroundColor;
    private int mTextSize;
    private int mTextColor;
    private int mTextPadding;//时间文字距左右边缘的距离
    private int mAdjustProgressHeight;//进度条高度
    private float mTouchRangeAppend;//触摸时追加范围值
    private float mTouchChangeBigWidth;//触摸时变大数值
    private float mTouchChangeBigHeight;
    private int mImagePositionX;//当前滑块位置

    /**
     * True from a touch down on the thumb until up or cancel; while set, setProgress does nothing,
     * so outside updates cannot move the thumb mid-drag.
     */
    private boolean isDragging;
    /**
     * X of the previous touch event; each move adds only the difference since that event.
     */
    private float mMoveX;

    private OnAdjustSeekBarScrollListener mOnAdjustSeekBarScrollListener;
    private boolean isCanListener = true;
    /**
     * Created on the thread that constructs the view. Any message just re-enables callbacks, so
     * its content does not matter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isCanListener = true;
        }
    };

    public interface OnAdjustSeekBarScrollListener {
        void onEventDown();

        void onProgress(int progress);

        void onEventUp(int progress);
    }

    public RecordingStudioSeekBar(Context context) {
        this(context, null);
    }

    public RecordingStudioSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordingStudioSeekBar(Context context, AttributeSet attrs, int deppStyleAttr) {
        super(context, attrs, deppStyleAttr);
        mContext = context;
        mAdjustThumbWidth = DensityUtils.dp2px(context, 4);
        mAdjustThumbHeight = DensityUtils.dp2px(context, 12);
        mAdjustThumbColor = 0xffffffff;
        mAdjustProgressColor = 0x4dffffff;
        mAdjustProgressSelectedColor = 0xffffffff;
        mAdjustBackgroundColor = 0xb4000000;
        mAdjustSelectedBackgroundColor = 0x1ad8d8d8;
        mTextSize = DensityUtils.dp2px(context, 12);
        mTextColor = 0x9affffff;
        mTextPadding = DensityUtils.dp2px(context, 5);
        mAdjustProgressHeight = DensityUtils.dp2px(context, 3);
        mTouchRangeAppend = DensityUtils.dp2px(context, 4);
        mTouchChangeBigWidth = DensityUtils.dp2px(context, 4);
        mTouchChangeBigHeight = DensityUtils.dp2px(context, 8);

        // A no-op listener is installed by default so callbacks have a target before one is set; a
        // later null is still handled by the null checks in onTouchEvent.
        mOnAdjustSeekBarScrollListener = new OnAdjustSeekBarScrollListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onEventUp(int progress) {

            }

            @Override
            public void onEventDown() {

            }
        };
    }

    /**
     * Example: width 1000, max 100000 and value 25000 give a thumb x of 250. Calls made while
     * dragging are dropped, not deferred.
     */
    public void setProgress(float value) {
        if (!isDragging) {
            mProgress = value;
            mImagePositionX = (int) (mRoundViewWidth * mProgress / mMax);
            invalidate();
        }
    }

    public void setOnAdjustSeekBarScrollListener(OnAdjustSeekBarScrollListener onAdjustSeekBarScrollListener) {
        mOnAdjustSeekBarScrollListener = onAdjustSeekBarScrollListener;
    }

    public float getProgress() {
        return mProgress;
    }

    public float getMax() {
        return mMax;
    }

    /**
     * Only redraws; the thumb position is not recomputed here, so it keeps the old ratio until the
     * next setProgress.
     */
    public void setMax(float max) {
        mMax = max;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eX = event.getX();
        // The hit area is the thumb plus mTouchRangeAppend on each side. With the thumb at x =
        // 250, a 4 dp width and a 4 dp margin, a down between 250 - 4 dp and 250 + 8 dp starts a
        // drag. A down anywhere else falls through to View's default handling.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (eX > mImagePositionX - mTouchRangeAppend && eX < mImagePositionX + mAdjustThumbWidth + mTouchRangeAppend)) {
            isDragging = true;
            mMoveX = eX;
            touchThumbAnimator();
            if (mOnAdjustSeekBarScrollListener != null) {
                mOnAdjustSeekBarScrollListener.onEventDown();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    unTouchThumbAnimator();
                    isDragging = false;
                    // Moves do not clamp the right edge, so the position is clamped to the track
                    // width here before it is converted back to progress.
                    if (mImagePositionX + mParentMargin > mRoundViewWidth + mParentMargin) {
                        mImagePositionX = (int) mRoundViewWidth;
                    }

                    // Example: x = 350 on a 1000 px track with max 100000 gives 35000.
                    mProgress = (int) ((mImagePositionX / mRoundViewWidth) * mMax);

                    if (mOnAdjustSeekBarScrollListener != null) {
                        int progress = (int) ((mImagePositionX / mRoundViewWidth) * mMax);
                        mOnAdjustSeekBarScrollListener.onEventUp(progress > mMax ? (int) mMax : progress);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // Adds the delta since the last event rather than using the absolute touch X,
                    // so the thumb keeps its offset from the finger.
                    mImagePositionX = (int) (mImagePositionX + (event.getX() - mMoveX));
                    if (mImagePositionX < 0) {
                        mImagePositionX = 0;
                    }

                    // Past the right end, progress is pinned to max because the width ratio is 1.
                    // The pixel position itself stays beyond the track until release.
                    if (mImagePositionX + mParentMargin > mRoundViewWidth + mParentMargin) {
                        int progress = (int) ((mRoundViewWidth / mRoundViewWidth) * mMax);
                        // Reports only changed values, and only if no report went out in the last
                        // 150 ms. Skipped values are not sent later, but onEventUp delivers the
                        // final one.
                        if (mOnAdjustSeekBarScrollListener != null && progress != mProgress && isCanListener) {
                            isCanListener = false;
                            mHandler.sendEmptyMessageDelayed(0, DELAYED_TIME);
                            mOnAdjustSeekBarScrollListener.onProgress(progress > mMax ? (int) mMax : progress);
                        }
                        mProgress = progress;
                    } else {
                        int progress = (int) ((mImagePositionX / mRoundViewWidth) * mMax);
                        if (mOnAdjustSeekBarScrollListener != null && progress != mProgress && isCanListener) {
                            isCanListener = false;
                            mHandler.sendEmptyMessageDelayed(0, DELAYED_TIME);
                            mOnAdjustSeekBarScrollListener.onProgress(progress > mMax ? (int) mMax : progress);
                        }
                        mProgress = progress;
                    }

                    // Stored after the update so the next move measures from this event.
                    mMoveX = event.getX();
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The margin is fixed at zero, so the track spans the full measured width.
        mParentMargin = 0;
        mRoundViewWidth = getMeasuredWidth() - mParentMargin * 2;
        // Only fills in the position while it is still zero, so remeasuring at a new width does
        // not rescale an existing thumb position.
        if (mImagePositionX == 0) {
            mImagePositionX = (int) (mRoundViewWidth * mProgress / mMax);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mAdjustProgressColor);
        paint.setTextSize(mTextSize);
        paint.setStrokeWidth(mAdjustProgressHeight);

        int height = getMeasuredHeight();

        //设置左侧选中区域颜色
        paint.setColor(mAdjustSelectedBackgroundColor);
        // The played region runs from the left edge to the thumb's right side. It is computed from
        // progress rather than mImagePositionX, so during a drag it follows the progress value set
        // in onTouchEvent.
        RectF selectedBackgroundRectF = new RectF(0, 0, (mRoundViewWidth * mProgress / mMax) + mAdjustThumbWidth, height);
        canvas.drawRect(selectedBackgroundRectF, paint);

        //设置右侧阴影区域颜色
        paint.setColor(mAdjustBackgroundColor);
        RectF backgroundRectF = new RectF((mRoundViewWidth * mProgress / mMax) + mAdjustThumbWidth, 0, getMeasuredWidth(), height);
        canvas.drawRect(backgroundRectF, paint);

        //设置背景线条颜色
        RectF lineRectF = new RectF(0, height / 2 - mAdjustProgressHeight / 2, getMeasuredWidth(), height / 2 + mAdjustProgressHeight / 2);
        // The line uses the progress color.
        paint.setColor(mAdjustProgressColor);
        canvas.drawRect(lineRectF, paint);

        //设置选中线条颜色
        paint.setColor(mAdjustProgressSelectedColor);
        RectF selectedLineRectF = new RectF(0, height / 2 - mAdjustProgressHeight / 2, mRoundViewWidth * mProgress / mMax, height / 2 + mAdjustProgressHeight / 2);
        canvas.drawRect(selectedLineRectF, paint);

        //设置时间文字属性
        paint.setColor(mTextColor);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int baseTextY = (int) (getMeasuredHeight() / 2 + DensityUtils.dp2px(mContext, 20) - fontMetrics.top / 2 - fontMetrics.bottom / 2);
        paint.setTextAlign(Paint.Align.LEFT);
        String startStr = DateUtil.getHourStringDateFromShort((long) (mProgress));
        String endStr = DateUtil.getHourStringDateFromShort((long) (mMax));
        canvas.drawText(startStr, mTextPadding, baseTextY, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(endStr, getMeasuredWidth() - mTextPadding, baseTextY, paint);

        //设置起点选择点
        paint.setColor(mAdjustThumbColor);
        // When the thumb would run past the right edge at full progress, it is shifted left so its
        // whole width stays inside the view.
        float rightX = ((mRoundViewWidth * mProgress / mMax) + mAdjustThumbWidth);
        float leftX = (mRoundViewWidth * mProgress / mMax);

        if (rightX > getMeasuredWidth()) {
            rightX = getMeasuredWidth();
            leftX = getMeasuredWidth() - mAdjustThumbWidth;
        }

        RectF rectF = new RectF(leftX, height / 2 - (mAdjustThumbHeight / 2), rightX, height / 2 + (mAdjustThumbHeight / 2));
        canvas.drawRect(rectF, paint);
    }

    private void touchThumbAnimator() {
        // Over 300 ms, grows the thumb from 4 x 12 dp to 8 x 20 dp and redraws each frame;
        // unTouchThumbAnimator runs the same range backward.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAdjustThumbWidth = DensityUtils.dp2px(mContext, 4) + ((float) animation.getAnimatedValue() * mTouchChangeBigWidth);
                mAdjustThumbHeight = DensityUtils.dp2px(mContext, 12) + ((float) animation.getAnimatedValue() * mTouchChangeBigHeight);
                invalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * Started on up or cancel of a drag to restore the resting thumb size.
     */
    private void unTouchThumbAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAdjustThumbWidth = DensityUtils.dp2px(mContext, 4) + ((float) animation.getAnimatedValue() * mTouchChangeBigWidth);
                mAdjustThumbHeight = DensityUtils.dp2px(mContext, 12) + ((float) animation.getAnimatedValue() * mTouchChangeBigHeight);
                invalidate();
            }
        });
        valueAnimator.start();
    }
}
