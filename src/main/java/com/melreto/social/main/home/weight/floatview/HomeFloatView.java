/*
 * Shows an avatar above a one-line name and makes the whole view drift slowly around an anchor
 * point in its parent. A Handler posts a message to itself every 50 ms, and each message moves the
 * view by a step of -1, 0 or 1 px on each axis. After a random number of steps one axis of that
 * step is reversed. getOffsetPoint steers the step back toward the anchor whenever the centre
 * strays a padding or more from it. Drifting starts after the first measure and halts on detach,
 * clearView or stopFloat; it resumes on reattach or startFloat.
 */
package com.melreto.social.main.home.weight.floatview;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.concern.model.HomeConcernSuggestBean;
import com.melreto.social.utils.DensityUtils;

public class HomeFloatView extends LinearLayout {

    private Context mContext;
    private ImageView mImageView;
    private TextView mTextView;
    private HomeConcernSuggestBean mConcernSuggestBean;
    /**
     * Anchor centre in parent pixels, given by HomeFloatLayout.
     */
    private int mRadiusX;
    private int mRadiusY;
    private int mImgWidth;
    private int mImgHeight;
    private int mPadding;
    private FloatHandler mFloatHandler;
    private final int FLOAT_HANDLER_WHAT = 100;
    /**
     * Field initializers run before the constructor sets mPadding, so this starts at 0; the first
     * handled message then rerolls it into [mPadding/2, mPadding).
     */
    private int mHandlerCount = (int) (Math.random() * mPadding / 2) + mPadding / 2;
    boolean isMeasure;
    boolean isFloatSelected;
    /**
     * Math.random()*3 truncates to 0, 1 or 2, so each axis starts with a step of -1, 0 or +1.
     */
    private int mOffsetX = (int) (Math.random() * 3) - 1;
    private int mOffsetY = (int) (Math.random() * 3) - 1;
    private int mWhileCount;

    public HomeFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor stores the sizes and builds the children, which the handler and
     * setData depend on.
     */
    public HomeFloatView(Context context, int radiusX, int radiusY, int imgWidth, int imgHeight, int padding) {
        this(context, null);
        mContext = context;
        mRadiusX = radiusX;
        mRadiusY = radiusY;
        mPadding = padding;
        mImgWidth = imgWidth;
        mImgHeight = imgHeight;
        setOrientation(VERTICAL);

        initView(context);
    }

    private void initView(Context context) {

        mFloatHandler = new FloatHandler();

        int padding = DensityUtils.dp2px(context, 2);
        mImageView = new ImageView(context);
        mImageView.setBackgroundResource(R.drawable.bg_circle_white);
        mImageView.setPadding(padding, padding, padding, padding);
        mImageView.setImageResource(R.mipmap.img_default_head_circle);
        LayoutParams imageViewParams = new LayoutParams(mImgWidth, mImgHeight);
        addView(mImageView, imageViewParams);

        mTextView = new TextView(context);
        mTextView.setMaxLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(context.getResources().getColor(R.color.theme_white));
        mTextView.setTextSize(11);
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER;
        textViewParams.setMargins(0, DensityUtils.dp2px(context, 5), 0, 0);
        addView(mTextView, textViewParams);
    }

    public void setData(HomeConcernSuggestBean concernSuggestBean) {
        mConcernSuggestBean = concernSuggestBean;

        // Replaces the default head image with the avatar, loaded with the circle configuration,
        // and shows the nickname.
        GlideImgManager.loadImage(mContext, mConcernSuggestBean.getUserInfo().getAvatar(), mImageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        mTextView.setText(mConcernSuggestBean.getUserInfo().getNickname());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first measure starts the float chain immediately, with step count 0.
        if (!isMeasure) {
            isMeasure = true;
            Message msg = mFloatHandler.obtainMessage();
            msg.arg1 = 0;
            msg.what = FLOAT_HANDLER_WHAT;
            mFloatHandler.sendMessage(msg);
        }
    }

    public void clearView() {
        if (mFloatHandler.hasMessages(FLOAT_HANDLER_WHAT)) {
            mFloatHandler.removeMessages(FLOAT_HANDLER_WHAT);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes drifting after a reattach unless the view was selected, because detaching
        // removed the pending message.
        if (isMeasure && !isFloatSelected) {
            startFloat();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step so no message keeps moving the view after it leaves the window.
        mFloatHandler.removeMessages(FLOAT_HANDLER_WHAT);
        super.onDetachedFromWindow();
    }

    public Point getOffsetPoint(int offsetX, int offsetY) {
        Point point;
        // The centre the view would have after this step, in the same parent coordinates as the
        // anchor.
        int goalX = getLeft() + getMeasuredWidth() / 2 + offsetX;
        int goalY = getTop() + getMeasuredHeight() / 2 + offsetY;

        // mWhileCount counts the corrections of one call and is cleared once an offset is
        // accepted, so a call stops steering after 100 corrections.
        if ((Math.abs((mRadiusX < 0 ? (-mRadiusX) : mRadiusX) - goalX) < mPadding && Math.abs((mRadiusY < 0 ? (-mRadiusY) : mRadiusY) - goalY) < mPadding) || mWhileCount >= 100) {
            point = new Point();
            point.x = offsetX;
            point.y = offsetY;
            mWhileCount = 0;
        } else {
            mOffsetX = offsetX;
            mOffsetY = offsetY;

            // With anchor x 175, padding 45 and goal 231, the gap 56 sets a step of -1; each retry
            // still finds a gap over 45, so the call keeps -1 when it hits the cap.
            if (mRadiusX - goalX >= mPadding) {
                mOffsetX = 1;
            }

            if (goalX - mRadiusX >= mPadding) {
                mOffsetX = -1;
            }

            if (mRadiusY - goalY >= mPadding) {
                mOffsetY = 1;
            }

            if (goalY - mRadiusY >= mPadding) {
                mOffsetY = -1;
            }
            mWhileCount ++;
            point = getOffsetPoint(mOffsetX, mOffsetY);
        }
        return point;
    }

    class FloatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 counts the steps since the last turn; at the limit a new limit is drawn, and
            // its parity picks which axis reverses (a zero step stays zero).
            if (msg.arg1 >= mHandlerCount) {
                mHandlerCount = (int) (Math.random() * mPadding / 2) + mPadding / 2;
                if (mHandlerCount % 2 == 0) {
                    mOffsetX = -mOffsetX;
                } else {
                    mOffsetY = -mOffsetY;
                }
                offsetPosition(getOffsetPoint(mOffsetX, mOffsetY), 0);
            } else {
                offsetPosition(getOffsetPoint(mOffsetX, mOffsetY), msg.arg1 + 1);
            }
        }
    }

    public void offsetPosition(Point point, int count) {
        if (mWhileCount >= 1000) {
            if (mFloatHandler.hasMessages(FLOAT_HANDLER_WHAT)) {
                mFloatHandler.removeMessages(FLOAT_HANDLER_WHAT);
            }
        } else {
            offsetLeftAndRight(point.x);
            offsetTopAndBottom(point.y);

            Message msg = mFloatHandler.obtainMessage();
            msg.arg1 = count;
            msg.what = FLOAT_HANDLER_WHAT;
            // The next step is due 1000/20 = 50 ms later, about 20 steps a second, and carries the
            // running count forward.
            mFloatHandler.sendMessageDelayed(msg, 1000 / 20);
        }
    }

    public void stopFloat() {
        isFloatSelected = true;
        if (mFloatHandler.hasMessages(FLOAT_HANDLER_WHAT)) {
            mFloatHandler.removeMessages(FLOAT_HANDLER_WHAT);
        }
        mImageView.setBackgroundResource(R.drawable.bg_circle_red);
    }

    public boolean isFloatSelected() {
        return isFloatSelected;
    }

    public void startFloat() {
        isFloatSelected = false;
        // Posts only when no step is pending, so a second message chain never starts and doubles
        // the speed.
        if (!mFloatHandler.hasMessages(FLOAT_HANDLER_WHAT)) {
            Message msg = mFloatHandler.obtainMessage();
            msg.arg1 = 0;
            msg.what = FLOAT_HANDLER_WHAT;
            mFloatHandler.sendMessage(msg);
        }
        mImageView.setBackgroundResource(R.drawable.bg_circle_white);
    }
}
