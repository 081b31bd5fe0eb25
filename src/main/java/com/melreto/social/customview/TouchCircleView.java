/*
 * Draws a round button whose radius grows while it is held and, on a long enough press, acts as a
 * tab picker: the user drags a 45-degree sector toward the left or right half. onTouchEvent starts
 * the grow animation on a touch near the centre, tracks the finger angle through getRad while
 * isMoving is set, and on release hands off to touchUpAnimator or shrinkAnimator. touchUpAnimator
 * turns the sector to a fixed resting angle and then calls shrinkAnimator with a type. When that
 * shrink ends, it fires the matching OnTabClickListener method. onDraw only reads
 * mCurrentCircleSize, mCurrentArcAngle, isMoving and isShowImgs, which the touch handler and the
 * animators update.
 */
package com.melreto.social.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;

public class TouchCircleView extends View {
    private static final String TAG = "TouchCircleView";
    private int mCircleColor;
    private int mCircleInsideColor;
    private int mSectorColor;

    /**
     * True from an accepted down until shrinkAnimator runs; it controls both the sector drawing in
     * onDraw and the move and release handling in onTouchEvent.
     */
    private boolean isMoving;
    /**
     * Finger direction from the view centre in degrees, in -180..180, with 0 pointing right and
     * positive values below the centre, the same convention Canvas.drawArc uses.
     */
    private float mCurrentArcAngle;
    // 手指点击位置
    private float mMoveX;
    /**
     * Together with mMoveX, set only on ACTION_MOVE and read only there to compute
     * mCurrentArcAngle.
     */
    private float mMoveY;
    /**
     * Wall-clock time of the latest down, recorded even for downs outside the button;
     * touchUpAnimator treats a release within 500 ms of it as a tap.
     */
    private long lastDownTime;
    // 默认CircleSize
    private int mDefaultCircleSize;
    // 增大后CircleSize
    private int mMagnifyCircleSize;
    // 内部小圆大小
    private int mInsideCircleSize;
    // 当前Circle大小
    private int mCurrentCircleSize;
    /**
     * Both animators are built on first use and then reused; each pauses the other before it
     * starts, so they do not both drive mCurrentCircleSize.
     */
    private ValueAnimator mMagnifyAnimator;
    private ValueAnimator mShrinkAnimator;
    // 扇形大小
    private float ARC_ANGLE_SIZE = 45;
    // 是否展示图片
    private boolean isShowImgs = false;
    // tab按下监听
    private OnTabClickListener onTabClickListener;

    /**
     * The listener is consulted only when a shrink that follows a long press ends; null disables
     * the tab callbacks.
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public TouchCircleView(Context context) {
        this(context, null);
    }

    public TouchCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mCircleColor = 0xFFF33F40;
        mCircleInsideColor = 0xFFFFFFFF;
        mSectorColor = 0x80FFFFFF;

        // These sizes are radii in pixels: drawCircle uses them directly as the radius, and the
        // touch hit tests compare x and y offsets from the centre against them.
        mDefaultCircleSize = DensityUtils.dp2px(context, 27);
        mMagnifyCircleSize = DensityUtils.dp2px(context, 80);
        mInsideCircleSize = DensityUtils.dp2px(context, 15);

        // The current radius starts at the resting size, so the first frame draws the small
        // button.
        mCurrentCircleSize = mDefaultCircleSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastDownTime = System.currentTimeMillis();
            // A down counts only inside a square of half-side mDefaultCircleSize around the
            // centre, which is larger than the circle itself.
            if (Math.abs(event.getX() - getMeasuredWidth() / 2) < mDefaultCircleSize
                    && Math.abs(event.getY() - getMeasuredHeight() / 2) < mDefaultCircleSize) {
                isMoving = true;
                // Seeding the angle from the down point makes the first drawn sector face the
                // finger before any move arrives.
                mCurrentArcAngle = (float) (getRad(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                        event.getX(), event.getY()) * 180 / Math.PI);
                magnifyAnimator();
                // Returning true claims the gesture, so the later MOVE and UP events are delivered
                // to this view.
                return true;
            }
        }

        // Only a gesture accepted above, or one still turning after release, reaches this switch,
        // because isMoving is cleared only when shrinkAnimator runs.
        if (isMoving) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    mMoveX = event.getX();
                    mMoveY = event.getY();
                    double tempRad = getRad(getMeasuredWidth() / 2, getMeasuredHeight() / 2, mMoveX,
                            mMoveY);
                    // Example: a finger straight below the centre gives 90, straight above gives
                    // -90 and straight left gives 180.
                    mCurrentArcAngle = (float) (tempRad * 180 / Math.PI);
                    DebugTool.error("mCurrentArcAngle", "mCurrentArcAngle  :" + mCurrentArcAngle);
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Cancel is handled like a release. A release within the enlarged radius on
                    // both axes goes on to tab selection; a release farther out just shrinks with
                    // type 0, which fires no callback.
                    if (Math.abs(event.getX() - getMeasuredWidth() / 2) < mMagnifyCircleSize
                            && Math.abs(event.getY() - getMeasuredHeight() / 2) < mMagnifyCircleSize) {
                        touchUpAnimator();
                    } else {
                        shrinkAnimator(0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One Paint is recoloured between steps, and the drawing order decides what stays visible.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        paint.setColor(mCircleColor);
        float mCenterX = getMeasuredWidth() / 2;
        float mCenterY = getMeasuredHeight() / 2;
        // 圆
        canvas.drawCircle(mCenterX, mCenterY, mCurrentCircleSize, paint);
        // 内部圆
        paint.setColor(mCircleInsideColor);
        canvas.drawCircle(mCenterX, mCenterY, mInsideCircleSize, paint);
        // 移动中绘制扇形
        if (isMoving) {
            // The sector is drawn after the inner circle and before the smaller circle that
            // follows, so its point at the centre is covered and only a wedge over the rings
            // shows.
            paint.setColor(mSectorColor);
            RectF rectF = new RectF(mCenterX - mCurrentCircleSize, mCenterY - mCurrentCircleSize, mCenterX
                    + mCurrentCircleSize, mCenterY + mCurrentCircleSize);
            canvas.drawArc(rectF, mCurrentArcAngle - ARC_ANGLE_SIZE / 2,
                    ARC_ANGLE_SIZE, true, paint);
        }
        // 内部圆阴影
        paint.setColor(mCircleColor);
        // Reusing the outer colour with radius mInsideCircleSize minus 10 dp leaves the inner
        // colour visible as a ring around this circle.
        canvas.drawCircle(mCenterX, mCenterY, mInsideCircleSize - DensityUtils.dp2px(10), paint);

        // 绘制图片
        if (isShowImgs) {
            // bitmap大小及绘制范围
            Rect srcRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            // While isShowImgs is true, the bitmap is decoded from resources on every draw. Its
            // top-left region the size of the view is stretched over the whole view.
            RectF dstRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            Bitmap testBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_324);
            canvas.drawBitmap(testBitmap, srcRect, dstRect, paint);
        }
    }

    /**
     * 获取两点之间的弧度
     */
    public double getRad(float px1, float py1, float px2, float py2) {
        // 得到两点X的距离
        float x = px2 - px1;
        // 得到两点Y的距离
        float y = py1 - py2;
        // 算出斜边长
        float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        // 得到cos值
        float cosAngle = x / xie;
        // 通过反余弦定理获取到起点到终点的角度(弧度)
        float rad = (float) Math.acos(cosAngle);
        // 当终点Y小于起点Y时弧度要用负值(当cos>0,sin<0)
        if (py2 < py1) {
            // acos alone gives only 0..π. Negating it for end points above the start widens the
            // result to -π..π, with positive values below the start as on screen.
            rad = -rad;
        }
        // When both points coincide the hypotenuse is 0, so cosAngle and the returned value are
        // NaN.
        return rad;
    }

    /**
     * 放大动画
     */
    private void magnifyAnimator() {
        // The shrink is paused rather than cancelled, so its end listener does not run; that
        // listener would fire a tab callback and clear isShowImgs.
        if (mShrinkAnimator != null && mShrinkAnimator.isRunning()) {
            mShrinkAnimator.pause();
        }
        if (mMagnifyAnimator == null) {
            mMagnifyAnimator = ValueAnimator.ofFloat(0, 1);
            mMagnifyAnimator.setDuration(500);
            mMagnifyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Example with a 27 px resting and 80 px enlarged radius: an animated value of
                    // 0.5 gives 27 + 53 * 0.5 = 53.5, which truncates to 53.
                    mCurrentCircleSize = (int) (mDefaultCircleSize
                            + (mMagnifyCircleSize - mDefaultCircleSize)
                            * (Float) animation.getAnimatedValue());
                    invalidate();
                }
            });
        }
        // removeAllListeners drops the previous press's end listener but keeps the update
        // listener, which is registered separately. The new end listener is added after start()
        // and still receives onAnimationEnd.
        mMagnifyAnimator.removeAllListeners();
        mMagnifyAnimator.start();
        mMagnifyAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The image is shown only once the button has fully grown.
                isShowImgs = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 收缩动画
     */
    private void shrinkAnimator(final int type) {
        // Clearing isMoving at once hides the sector and stops touch handling for this gesture
        // before the shrink plays.
        isMoving = false;
        if (mMagnifyAnimator != null && mMagnifyAnimator.isRunning()) {
            mMagnifyAnimator.pause();
        }
        if (mShrinkAnimator == null) {
            mShrinkAnimator = new ValueAnimator();
            // Running from 1 to 0 through the same formula as the grow animation takes the radius
            // from mMagnifyCircleSize back to mDefaultCircleSize. It always starts at full size,
            // even when a grow was paused part way.
            mShrinkAnimator = ValueAnimator.ofFloat(1, 0);
            mShrinkAnimator.setDuration(500);
            mShrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mCurrentCircleSize = (int) (mDefaultCircleSize
                            + (mMagnifyCircleSize - mDefaultCircleSize)
                            * (Float) animation.getAnimatedValue());
                    invalidate();
                }
            });
        }

        // The end listener is replaced on every call because it captures this call's type.
        mShrinkAnimator.removeAllListeners();
        mShrinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShowImgs = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onTabClickListener != null) {
                    // Type 2 (release on the right half) calls onMusicTabClick and type 1 (left
                    // half) calls onTidalTabClick. Type 0 (a tap, a far release or a cancelled
                    // turn) calls neither.
                    if (type == 2) {
                        onTabClickListener.onMusicTabClick();
                    } else if (type == 1) {
                        onTabClickListener.onTidalTabClick();
                    }
                }
                isShowImgs = false;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mShrinkAnimator.start();
    }

    /**
     * 手指抬起时的动画
     */
    private void touchUpAnimator() {
        // A release within 500 ms of the down counts as a tap: the button shrinks with no turning
        // and no callback.
        if (System.currentTimeMillis() - lastDownTime <= 500) {
            shrinkAnimator(0);
            return;
        }
        final int type;
        // A magnitude over 90 degrees means the finger is left of the centre.
        if (Math.abs(mCurrentArcAngle) > 90) {
            type = 1;
        } else {
            type = 2;
        }
        /**
         * targetAngle为手指抬起后扇形的目标结束角（即选中后的角度）
         * currentAngle为手指抬起时当前扇形所处的角度（-180°~180°）
         */
        final float targetAngle;
        if (Math.abs(mCurrentArcAngle) > 90) {
            // With the 45-degree sweep the targets are -157.5 on the left and -22.5 on the right.
            // The resting sector then spans -180..-135 or -45..0, with one edge on the horizontal
            // axis and the sector in the upper half.
            targetAngle = ARC_ANGLE_SIZE / 2 - 180;
        } else {
            targetAngle = -ARC_ANGLE_SIZE / 2;
        }
        final float currentAngle = mCurrentArcAngle;
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        //计算动画时长时取动画实际转过的角度，当前角大于90°时在0~360坐标系中计算
        float deltaAbgle = Math.abs(currentAngle > 90 ? (targetAngle + 360 - currentAngle) : (targetAngle - currentAngle));
        animator.setDuration((long) (700 * deltaAbgle / 180));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value falls from 1 to 0, so each branch starts at currentAngle and
                // ends at targetAngle.
                if (currentAngle > 90) {
                    // In the lower-left case the angle climbs from currentAngle to 360 +
                    // targetAngle = 202.5 and is folded back into -180..180 past 180. For example,
                    // from 135 a value of 0.5 gives 168.75, and 0 gives 202.5, stored as -157.5.
                    mCurrentArcAngle = (360 + targetAngle)
                            - ((targetAngle + 360) - currentAngle) * (Float) animation.getAnimatedValue();
                    mCurrentArcAngle = mCurrentArcAngle > 180 ? mCurrentArcAngle - 360 : mCurrentArcAngle;
                } else {
                    mCurrentArcAngle = targetAngle - (targetAngle - currentAngle)
                            * (Float) animation.getAnimatedValue();
                }
                Log.w(TAG, "mCurrentArcAngle:"+mCurrentArcAngle);
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The shrink, and with it the tab callback, follows only after the sector has
                // settled at its target.
                shrinkAnimator(type);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled turn still shrinks the button but passes type 0, so no tab callback
                // fires.
                shrinkAnimator(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Fired when the shrink after a long press ends: onTidalTabClick for a release on the left
     * half, onMusicTabClick for the right half.
     */
    public interface OnTabClickListener {
        void onTidalTabClick();

        void onMusicTabClick();
    }
}
