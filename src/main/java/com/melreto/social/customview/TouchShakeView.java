/*
 * Shows a bitmap that shrinks toward its centre while pressed and springs back on release. It acts
 * either as a plain button or as a check box with separate unchecked and checked images.
 * onTouchEvent calls startShrinkAnimator on down and startMagnifyAnimator on release; both rewrite
 * the shared mBitmapDrawRectF around the centre computed in onMeasure, and onDraw fills that
 * rectangle with the bitmap for the current isChecked state. In CheckBox mode the state flips
 * through setChecked, either when the shrink finishes or, on a quicker release, when the magnify
 * starts. setChecked recycles the bitmap of the state being left, and onDraw decodes it again from
 * its resource id when it is needed.
 */
package com.melreto.social.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melreto.social.R;

/**
 * 功能：onTouch事件的点击抖动View
 */
public class TouchShakeView extends View {
    /**
     * Button only reports clicks; CheckBox also toggles isChecked during each press.
     */
    public enum TouchShakeMode {
        Button, CheckBox
    }

    /**
     * onClick fires on every release or cancel in both modes; onCheckChange fires on every
     * setChecked call, including calls from outside the view.
     */
    public interface OnTouchShakeClickListener {
        public void onClick(View view);

        public void onCheckChange(boolean isChecked);
    }

    // 当前选中状态
    private boolean isChecked;
    // Bitmap绘制范围
    private RectF mBitmapDrawRectF;
    // 默认显示Bitmap资源
    private int mDefaultImgRes;
    // 默认显示Bitmap
    private Bitmap mDefaultBitmap;
    // 选中状态显示Bitmap资源
    private int mSelectedImgRes;
    // 选中状态显示Bitmap
    private Bitmap mSelectedBitmap;
    // 抖动中心点X
    private int mCenterX;
    // 抖动中心点Y
    private int mCenterY;
    // 抖动倍率
    private float mShakeScale;
    // 动画实现
    private ValueAnimator mMagnifyAnimator;
    /**
     * Both animators are built on the first press and reused. They capture mShakeScale and the
     * padded drawing size at that moment, so later changes to either are not picked up.
     */
    private ValueAnimator mShrinkAnimator;
    // 抖动动作时间
    private int SHAKE_TIME = 100;
    // Button形式、CheckBox形式
    private TouchShakeMode mTouchShakeMode = TouchShakeMode.Button;
    // 抖动点击事件
    private OnTouchShakeClickListener mOnTouchShakeClickListener;
    // 上下文
    private Context mContext;

    public TouchShakeView(Context context) {
        this(context, null);
    }

    public TouchShakeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchShakeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Kept so onDraw can decode bitmaps again from their resource ids.
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TouchShakeView,
                defStyleAttr, 0);
        // The defaults are no image, a scale of 0.75, and Button mode. Any other mode value also
        // keeps Button.
        mDefaultImgRes = typedArray.getResourceId(R.styleable.TouchShakeView_shake_default_img, 0);
        mSelectedImgRes = typedArray.getResourceId(R.styleable.TouchShakeView_shake_selected_img, 0);
        mShakeScale = typedArray.getFloat(R.styleable.TouchShakeView_shake_scale, 0.75f);
        // Only the default bitmap is decoded here; the selected one is decoded in onDraw the first
        // time the checked state is drawn.
        if (mDefaultImgRes != 0) {
            mDefaultBitmap = BitmapFactory.decodeResource(context.getResources(), mDefaultImgRes);
        }

        switch (typedArray.getInt(R.styleable.TouchShakeView_shake_mode, 0)) {
            case 0:
                mTouchShakeMode = TouchShakeMode.Button;
                break;
            case 1:
                mTouchShakeMode = TouchShakeMode.CheckBox;
                break;
        }
        // The TypedArray is recycled once every attribute has been read and is not used
        // afterwards.
        typedArray.recycle();
    }

    /**
     * @Title setChecked
     * @desc 设置View的checkBox形式的选中状态
     * @param isChecked - 是否选中
     */
    public void setChecked(boolean isChecked) {
        // Recycling the bitmap of the state being left frees its memory; onDraw decodes it again
        // if that state returns.
        this.isChecked = isChecked;

        if (this.isChecked) {
            if (mDefaultBitmap != null && !mDefaultBitmap.isRecycled()) {
                mDefaultBitmap.recycle();
                mDefaultBitmap = null;
            }
        } else {
            if (mSelectedBitmap != null && !mSelectedBitmap.isRecycled()) {
                mSelectedBitmap.recycle();
                mSelectedBitmap = null;
            }
        }

        // Only a redraw is requested, not a new layout, so a wrap size measured from the other
        // state's bitmap stays until the next layout pass.
        invalidate();

        if (mOnTouchShakeClickListener != null) {
            // The listener is told on every call, even when the value did not change.
            mOnTouchShakeClickListener.onCheckChange(isChecked);
        }
    }

    /**
     * @Title setOnTouchShakeClickListener
     * @desc 设置TouchShake的回调函数
     * @param onTouchShakeClickListener - TouchShake的回调
     */
    public void setOnTouchShakeClickListener(OnTouchShakeClickListener onTouchShakeClickListener) {
        this.mOnTouchShakeClickListener = onTouchShakeClickListener;
    }

    /**
     * @Title setTouchShakeMode
     * @desc 设置TouchShake的展示形式
     * @param touchShakeMode - TouchShake的展示形式，Button or CheckBox
     */
    public void setTouchShakeMode(TouchShakeMode touchShakeMode) {
        // Read when a shrink ends and when a magnify starts, so a change applies from the next of
        // those events.
        this.mTouchShakeMode = touchShakeMode;
    }

    /**
     * @Title setSelectedImgRes
     * @desc 设置选中状态Bitmap
     * @param selectedImgRes - 选中状态Bitmap，传入R文件.drawable.xxx资源
     */
    public void setSelectedImgRes(int selectedImgRes) {
        // Only the id is stored; onDraw decodes it when the checked bitmap is missing or recycled,
        // so a bitmap already cached for that state keeps showing until setChecked recycles it.
        this.mSelectedImgRes = selectedImgRes;
    }

    /**
     * @Title setDefaultImgRes
     * @desc 设置默认状态Bitmap
     * @param defaultImgRes - 默认状态Bitmap，传入R文件.drawable.xxx资源
     */
    public void setDefaultImgRes(int defaultImgRes) {
        // The default bitmap is already decoded in the constructor, so a new id shows only after
        // setChecked(true) has recycled that bitmap.
        this.mDefaultImgRes = defaultImgRes;
    }

    /**
     * @Title setShakeScale
     * @desc 设置抖动倍数
     * @param shakeScale - 抖动倍率
     */
    public void setShakeScale(float shakeScale) {
        // Takes effect only before the first press, since the animators read the scale once when
        // they are built.
        this.mShakeScale = shakeScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are always consumed, so the view receives the whole gesture even when no listener
        // is set.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startShrinkAnimator();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startMagnifyAnimator();

                // onClick fires for a cancel as well as for a release.
                if(mOnTouchShakeClickListener != null) {
                    mOnTouchShakeClickListener.onClick(this);
                }
                break;
        }

        // 消费事件
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // measure falls back to the size that super.onMeasure has just set, so that call has to
        // come first.
        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec, false);
        setMeasuredDimension(width, height);

        // 重新赋值中心点
        mCenterX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        // Centre of the area inside the padding. For example, width 100 with left padding 10 and
        // right padding 20 gives (100 - 30) / 2 + 10 = 45. Both animators scale around this point.
        mCenterY = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2
                + getPaddingTop();
    }

    /**
     * 根据View大小、padding以及图片展示大小得出绘制View大小
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // Starts from the size super.onMeasure set, which is what an UNSPECIFIED spec keeps.
        if (isWidth) {
            result = getMeasuredWidth();
        } else {
            result = getMeasuredHeight();
        }
        // Under AT_MOST the view wraps the bitmap of the current state plus padding; with no
        // usable bitmap it takes the full available size.
        if (mode == MeasureSpec.AT_MOST) {
            if (!isChecked) {
                if (mDefaultBitmap != null && !mDefaultBitmap.isRecycled()) {
                    if (isWidth) {
                        result = mDefaultBitmap.getWidth() + getPaddingLeft() + getPaddingRight();
                    } else {
                        result = mDefaultBitmap.getHeight() + getPaddingTop() + getPaddingBottom();
                    }
                } else {
                    result = size;
                }
            } else {
                // Before the checked state has been drawn once, or after setChecked(false)
                // recycled it, mSelectedBitmap is null or recycled, so this falls back to size.
                if (mSelectedBitmap != null && !mSelectedBitmap.isRecycled()) {
                    if (isWidth) {
                        result = mSelectedBitmap.getWidth() + getPaddingLeft() + getPaddingRight();
                    } else {
                        result = mSelectedBitmap.getHeight() + getPaddingTop() + getPaddingBottom();
                    }
                } else {
                    result = size;
                }
            }
        } else if (mode == MeasureSpec.EXACTLY) {
            // An exact spec wins regardless of bitmap size.
            result = size;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Picks the bitmap for the current state and decodes it again from its id when it is
        // missing or was recycled by setChecked. A zero id leaves nothing to draw.
        Bitmap mDrawBitmap = null;
        if (!isChecked) {
            if (mDefaultBitmap != null && !mDefaultBitmap.isRecycled()) {
                mDrawBitmap = mDefaultBitmap;
            } else if (mDefaultImgRes != 0) {
                mDefaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), mDefaultImgRes);
                mDrawBitmap = mDefaultBitmap;
            }
        } else {
            if (mSelectedBitmap != null && !mSelectedBitmap.isRecycled()) {
                mDrawBitmap = mSelectedBitmap;
            } else if (mSelectedImgRes != 0) {
                mSelectedBitmap = BitmapFactory.decodeResource(mContext.getResources(), mSelectedImgRes);
                mDrawBitmap = mSelectedBitmap;
            }
        }

        if (mDrawBitmap != null && !mDrawBitmap.isRecycled()) {
            // The rectangle is created once, at the padded content bounds, on the first draw that
            // has a bitmap. After that only the animators change it, so it is not rebuilt when the
            // view is resized.
            if (mBitmapDrawRectF == null) {
                mBitmapDrawRectF = new RectF(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight()
                        - getPaddingBottom());
            }

            // The null source rectangle below draws the whole bitmap scaled into mBitmapDrawRectF.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            // 绘制图片
            canvas.drawBitmap(mDrawBitmap,  null, mBitmapDrawRectF, paint);
        }
    }

    private void startShrinkAnimator() {
        // Pausing the grow-back keeps the two animators from writing the rectangle at the same
        // time.
        if (mMagnifyAnimator != null && mMagnifyAnimator.isRunning()) {
            mMagnifyAnimator.pause();
        }
        if (mShrinkAnimator == null) {
            mShrinkAnimator = ValueAnimator.ofFloat(1, mShakeScale);
            mShrinkAnimator.setDuration(SHAKE_TIME);

            // The full padded size is captured here, and each frame scales it around the measured
            // centre.
            final int drawWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            final int drawHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            mShrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Until the first draw with a bitmap the rectangle does not exist, so those
                    // frames are skipped.
                    if (mBitmapDrawRectF == null) {
                        return;
                    }
                    // Example: a drawWidth of 80 and an animated value of 0.75 give left =
                    // mCenterX - 30 and right = mCenterX + 30, a 60-pixel-wide image on the same
                    // centre.
                    mBitmapDrawRectF.left = mCenterX
                            - ((Float) animation.getAnimatedValue() * drawWidth / 2);
                    mBitmapDrawRectF.top = mCenterY
                            - ((Float) animation.getAnimatedValue() * drawHeight / 2);

                    mBitmapDrawRectF.right = mCenterX
                            + ((Float) animation.getAnimatedValue() * drawWidth / 2);
                    mBitmapDrawRectF.bottom = mCenterY
                            + ((Float) animation.getAnimatedValue() * drawHeight / 2);

                    invalidate();
                }
            });
            mShrinkAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Holding past the shrink toggles the state here, while the finger is still
                    // down; startMagnifyAnimator handles releases that come sooner.
                    if (mTouchShakeMode == TouchShakeMode.CheckBox) {
                        setChecked(!isChecked);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        // The listeners were attached only when the animator was created, so repeated starts reuse
        // them.
        mShrinkAnimator.start();
    }

    private void startMagnifyAnimator() {
        // A release before the shrink finished pauses it, and a paused animator does not report
        // its end. The toggle that the end listener would have made is therefore done here
        // instead.
        if (mShrinkAnimator != null && mShrinkAnimator.isRunning()) {
            mShrinkAnimator.pause();

            // CheckBox模式下需要在抬起后再触发改变背景图
            if (mTouchShakeMode == TouchShakeMode.CheckBox) {
                setChecked(!isChecked);
            }
        }
        if (mMagnifyAnimator == null) {
            // Runs from mShakeScale back to 1, which restores the rectangle to the full padded
            // area.
            mMagnifyAnimator = ValueAnimator.ofFloat(mShakeScale, 1);
            mMagnifyAnimator.setDuration(SHAKE_TIME);

            final int drawWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            final int drawHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            mMagnifyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mBitmapDrawRectF == null) {
                        return;
                    }
                    mBitmapDrawRectF.left = mCenterX
                            - ((Float) animation.getAnimatedValue() * drawWidth / 2);
                    mBitmapDrawRectF.top = mCenterY
                            - ((Float) animation.getAnimatedValue() * drawHeight / 2);

                    mBitmapDrawRectF.right = mCenterX
                            + ((Float) animation.getAnimatedValue() * drawWidth / 2);
                    mBitmapDrawRectF.bottom = mCenterY
                            + ((Float) animation.getAnimatedValue() * drawHeight / 2);

                    invalidate();
                }
            });
        }

        // The magnify always starts from mShakeScale, even when the shrink was paused before it
        // got there.
        mMagnifyAnimator.start();
    }
}
