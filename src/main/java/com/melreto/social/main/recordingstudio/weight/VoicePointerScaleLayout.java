/*
 * Draws a horizontal time scale with a draggable pointer that marks a progress value between zero
 * and a maximum, and lets the user zoom and pan the scale. Positions come from shared state: the
 * content spans mScaleValue times the width right of mMarginLeft, shifted by mMoveLeft, and
 * mPointTime converts pixels to progress units. A touch drags the pointer (reported through
 * onMove), pans the scale, or with a second finger pinches it, and a fast release hands a decaying
 * fling to SrcollHandler; zoom and offset changes are reported through onScale. onDraw paints the
 * strip and ticks, and dispatchDraw paints the pointer, its line and the drag hint above any
 * children.
 */
package com.melreto.social.main.recordingstudio.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;

import com.melreto.social.R;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.DensityUtils;

public class VoicePointerScaleLayout extends LinearLayout {
	/**
	 * mPointerTop and mDrawHeight place the scale strip vertically; mMarginLeft is a fixed left
	 * band that the scale never scrolls into.
	 */
	private int mPointerRes, mHintBitmapWidth, mHintBitmapHeight, mHintRes, mBitmapDrawWidth, mDefaultProgressColor,
			mSelectedProgressColor, mDrawColor, mPointerTop, mDrawHeight, mScaleColor, mMinPointerHeight, mMarginLeft;
	private Bitmap mPointerBitmap, mHintBitmap;
	/**
	 * mMoveX is the first finger's x from the previous event, so every move applies only the delta
	 * since then; mMoveX1 is the second finger's x; mZoomCenter is the pinch midpoint measured
	 * from mMarginLeft.
	 */
	private float mMoveX, mMoveX1, mZoomCenter;
	private long mCurrentProgress, mMaxProgress;
	/**
	 * mPointerX is the pointer centre in pixels, mPointTime is progress units per pixel, mMoveLeft
	 * is a pixel offset kept between minus the zoom overflow and zero, and mScreenTime is the
	 * progress span one drawing width covers.
	 */
	private double mScaleValue, mPointerX, mPointTime, mMoveLeft, mScreenTime;// 缩放比例
	private Paint mPaint;
	private Context mContext;
	private boolean isCanTouch = true, isMoving, isPull, isAutoMove, isZoom, isZooming;
	private String mTimeStr = "";
	private SrcollHandler mSrcollHandler = new SrcollHandler();
	private OnVoicePointerDragListener mOnVoicePointerDragListener;
	private VelocityTracker vt;
	private final int SRCOLL_MESSAGE = 501;

	public VoicePointerScaleLayout(Context context) {
		this(context, null);
	}

	public VoicePointerScaleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoicePointerScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// A scale of 1 fits the whole range exactly into the width right of the margin.
		this.mScaleValue = 1.0;
		init(context);
		// A LinearLayout skips onDraw by default, so without this the strip and ticks would not be
		// painted.
		setWillNotDraw(false);
	}

	private void init(Context context) {

		mContext = context;
		mPointerTop = DensityUtils.dp2px(context, 46);
		mDrawHeight = DensityUtils.dp2px(context, 16);
		mMinPointerHeight = DensityUtils.dp2px(context, 6);
		mDrawColor = Color.parseColor("#1A1A1C1D");
		mScaleColor = Color.parseColor("#D8D8D8");
		mDefaultProgressColor = Color.parseColor("#1AEBD9B0");
		mSelectedProgressColor = Color.parseColor("#EBD9B0");
		mCurrentProgress = 0;
		mMarginLeft = DensityUtils.dp2px(context, 60);
		this.mPointerRes = R.mipmap.icon_toggle;
		this.mPointerBitmap = BitmapFactory.decodeResource(context.getResources(), this.mPointerRes);
		// Scales the pointer bitmap to the strip height while keeping its aspect ratio.
		this.mBitmapDrawWidth = (int) (mDrawHeight * (mPointerBitmap.getWidth() / (float) mPointerBitmap.getHeight()));
		this.mHintRes = R.mipmap.bg_1;
		this.mHintBitmap = BitmapFactory.decodeResource(context.getResources(), this.mHintRes);
		// The hint bitmap targets a height of mPointerTop minus 10dp, so it fits above the strip;
		// its height is then derived back from the rounded width.
		this.mHintBitmapWidth = (int) ((mPointerTop - DensityUtils.dp2px(context, 10))
				* (mHintBitmap.getWidth() / (float) mHintBitmap.getHeight()));
		this.mHintBitmapHeight = (int) (mHintBitmapWidth * (mHintBitmap.getHeight() / (float) mHintBitmap.getWidth()));
	}

	public void setOnVoicePointerDragListener(OnVoicePointerDragListener onVoicePointerDragListener) {
		this.mOnVoicePointerDragListener = onVoicePointerDragListener;
	}

	public interface OnVoicePointerDragListener {
		void onMove(long currentTime);

		void onScale(double value, double pointerTime, double moveLeft, double screenTime);
	}

	public void setMaxProgress(long progress) {
		this.mMaxProgress = progress;
		// Example: width 1060, margin 60, scale 1, offset 0, progress 150000 of 600000 gives 60 +
		// 1000 × 0.25 = 310.
		this.mPointerX = mMarginLeft + (getMeasuredWidth() - mMarginLeft) * mScaleValue
				* ((float) mCurrentProgress / mMaxProgress) + mMoveLeft;
		// Before layout the measured width is 0, so this is skipped and onMeasure fills in
		// mPointTime later.
		if (mMaxProgress != 0 && getMeasuredWidth() > mMarginLeft) {
			// Example: 600000 over 1000 px at scale 1 gives 600 units per pixel, and mScreenTime
			// becomes the full 600000.
			mPointTime = mMaxProgress / ((getMeasuredWidth() - mMarginLeft) * mScaleValue);
			mScreenTime = (getMeasuredWidth() - mMarginLeft) * mPointTime;
		}
		invalidate();
	}

	public void setCurrentProgress(long progress) {
		this.mCurrentProgress = progress;
		if (this.mCurrentProgress > mMaxProgress) {
			this.mCurrentProgress = mMaxProgress;
		}
		// offsetTime is zero or negative, so minus offsetTime is the progress at the left edge and
		// the visible window is [-offsetTime, mScreenTime - offsetTime).
		double offsetTime = mPointTime * mMoveLeft;
		if (isAutoMove && (mCurrentProgress >= (mScreenTime - offsetTime) || (mCurrentProgress < -offsetTime))) {
			// A progress left of the window with no more than one screen of time resets the offset
			// to 0; otherwise the offset puts the progress at the right edge. Example: 100 units
			// per px, screen 100000, progress 150000 gives offset -500, and the pointer lands at
			// margin + 1500 - 500, the right edge of a 1000 px width.
			mMoveLeft = (mCurrentProgress < -offsetTime && mCurrentProgress <= mScreenTime ? 0
					: (mScreenTime - mCurrentProgress)) / mPointTime;
			if (mMoveLeft > 0) {
				mMoveLeft = 0;
			}
			// Keeps the zoomed content covering the whole drawing width, so the offset never goes
			// below drawWidth × (1 - scale).
			if (mMoveLeft + mScaleValue * (getMeasuredWidth() - mMarginLeft) < getMeasuredWidth() - mMarginLeft) {
				mMoveLeft = getMeasuredWidth() - mMarginLeft - mScaleValue * (getMeasuredWidth() - mMarginLeft);
			}
			if (mOnVoicePointerDragListener != null) {
				mOnVoicePointerDragListener.onScale(mScaleValue, mPointTime, mMoveLeft, mScreenTime);
			}
		}
		this.mPointerX = mMarginLeft + (getMeasuredWidth() - mMarginLeft) * mScaleValue
				* ((float) mCurrentProgress / mMaxProgress) + mMoveLeft;
		invalidate();
	}

	public long getCurrentProgress() {
		return this.mCurrentProgress;
	}

	public void setCanTouch(boolean isCan) {
		this.isCanTouch = isCan;
	}

	public long getMaxProgress() {
		return this.mMaxProgress;
	}

	public void setAutoMove(boolean isAutoMove) {
		this.isAutoMove = isAutoMove;
	}

	public boolean isAutoMove() {
		return this.isAutoMove;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Fills in the pointer position and time ratios once a real width is known, if
		// setMaxProgress ran before layout.
		if (mPointerX == 0 && mMaxProgress != 0) {
			this.mPointerX = mMarginLeft + (getMeasuredWidth() - mMarginLeft) * mScaleValue
					* ((float) mCurrentProgress / mMaxProgress) + mMoveLeft;

		}
		if (mPointTime == 0 && mMaxProgress != 0) {
			mPointTime = mMaxProgress / ((getMeasuredWidth() - mMarginLeft) * mScaleValue);
			mScreenTime = (getMeasuredWidth() - mMarginLeft) * mPointTime;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isCanTouch) {
			return false;
		}
		double scaleValue = 0;
		double mDrawWidth = getMeasuredWidth() - mMarginLeft;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mMoveX = event.getX();
			// The pointer is hit when the touch is within one bitmap width of its centre and
			// inside the strip vertically; other touches right of the margin start a pan.
			if (Math.abs(event.getX() - mPointerX) < mBitmapDrawWidth && event.getY() > mPointerTop
					&& event.getY() < (mPointerTop + mDrawHeight)) {
				isMoving = true;
			} else if (mMoveX > mMarginLeft) {
				isPull = true;
			}
			if (vt == null) {
				vt = VelocityTracker.obtain();
			} else {
				vt.clear();
			}
			vt.addMovement(event);
			// A new touch stops any fling still running.
			if (mSrcollHandler.hasMessages(SRCOLL_MESSAGE)) {
				mSrcollHandler.removeMessages(SRCOLL_MESSAGE);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isZoom && isZooming) {
				double p1x = event.getX(0);
				double p2x = event.getX(1);
				// scaleValue is the change in finger span in pixels since the last move event.
				scaleValue = Math.abs(p1x - p2x) - Math.abs(mMoveX - mMoveX1);
				// Adds that span change in pixels to the content width, so spreading the fingers
				// by 40 px widens the content by 40 px.
				mScaleValue = (mScaleValue * mDrawWidth + scaleValue) / mDrawWidth;
				if (mScaleValue < 1.0) {
					mScaleValue = 1.0;
				}
				mPointTime = mMaxProgress / (mScaleValue * mDrawWidth);
				// Zoom is capped at 50 units per pixel by deriving the largest scale that keeps
				// that ratio, but never below 1.
				if (mPointTime < 50) {
					mPointTime = 50;
					mScaleValue = Math.max(1.0, mMaxProgress / (mPointTime * mDrawWidth));
					mPointTime = mMaxProgress / (mScaleValue * mDrawWidth);
				} else {
					// Shifts the offset by the share of the width change that lies left of the
					// pinch centre, so a centre at 250 of 1000 px and a 40 px spread moves the
					// content 10 px left.
					mMoveLeft -= (mZoomCenter / mDrawWidth) * scaleValue;
				}
				mScreenTime = mPointTime * mDrawWidth;
				if (mMoveLeft > 0) {
					mMoveLeft = 0;
				}
				if (mMoveLeft + mScaleValue * mDrawWidth < mDrawWidth) {
					mMoveLeft = mDrawWidth - mScaleValue * mDrawWidth;
				}
				this.mPointerX = mMarginLeft + mScaleValue * mDrawWidth * ((float) mCurrentProgress / mMaxProgress)
						+ mMoveLeft;
				if (Math.abs(mMoveX - mMoveX1) < Math.abs(event.getX(0) - event.getX(1))) {
					// 放大
				} else {
					// 缩小
					if (Math.abs(mMoveX - mMoveX1) > Math.abs(event.getX(0) - event.getX(1))) {

					}
				}
				mMoveX1 = event.getX(1);
				if (mOnVoicePointerDragListener != null) {
					mOnVoicePointerDragListener.onScale(mScaleValue, mPointTime, mMoveLeft, mScreenTime);
				}
			}
			if (isPull) {
				// Dragging the finger right by 20 px raises the offset by 20 px, moving the
				// content right; the two clamps keep it within [drawWidth × (1 - scale), 0].
				mMoveLeft -= (mMoveX - event.getX());
				if (mMoveLeft > 0) {
					mMoveLeft = 0;
				}
				if (mMoveLeft + mScaleValue * mDrawWidth < mDrawWidth) {
					mMoveLeft = mDrawWidth - mScaleValue * mDrawWidth;
				}
				this.mPointerX = mMarginLeft + mScaleValue * mDrawWidth * ((float) mCurrentProgress / mMaxProgress)
						+ mMoveLeft;
				if (mOnVoicePointerDragListener != null) {
					mOnVoicePointerDragListener.onScale(mScaleValue, mPointTime, mMoveLeft, mScreenTime);
				}
				vt.addMovement(event);
				// Velocity is computed in pixels per second, and only in this pan branch, which
				// the release check reads.
				vt.computeCurrentVelocity(1000);
			}
			if (isMoving) {
				mPointerX -= (mMoveX - event.getX());
				// Inverts the pointer formula to turn the dragged pixel position back into
				// progress, then clamps it to [0, max] and re-places the pointer on the clamped
				// value.
				mCurrentProgress = (long) (((mPointerX - mMarginLeft - mMoveLeft) / (mScaleValue * mDrawWidth))
						* (float) mMaxProgress);
				if (mCurrentProgress < 0) {
					mCurrentProgress = 0;
					mPointerX = mMarginLeft + mScaleValue * mDrawWidth * ((float) mCurrentProgress / mMaxProgress)
							+ mMoveLeft;
				} else if (mCurrentProgress > mMaxProgress) {
					mCurrentProgress = mMaxProgress;
					mPointerX = mMarginLeft + mScaleValue * mDrawWidth * ((float) mCurrentProgress / mMaxProgress)
							+ mMoveLeft;
				}
				mTimeStr = DateUtil.getHourStringDateFromShort(mCurrentProgress);
				if (mOnVoicePointerDragListener != null) {
					mOnVoicePointerDragListener.onMove(mCurrentProgress);
				}
			}
			// Updated after all branches so the next move measures pan, drag and span deltas from
			// this event.
			mMoveX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isMoving = false;
			isZooming = false;
			isPull = false;
			// Releases faster than 1000 px/s start a fling, clamped to ±8000 so the decay stays
			// bounded.
			if (Math.abs(vt.getXVelocity()) > 1000) {
				Message message = mSrcollHandler.obtainMessage();
				int xVelocity = (int) vt.getXVelocity();
				if (xVelocity > 8000) {
					xVelocity = 8000;
				} else if (xVelocity < -8000) {
					xVelocity = -8000;
				}
				message.arg1 = xVelocity;
				message.what = SRCOLL_MESSAGE;
				mSrcollHandler.sendMessage(message);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger only starts a zoom during a pan and when it lands right of the
			// margin; either way the pan and pointer drag end here.
			if (!isZoom && isPull) {
				if (event.getX(1) > mMarginLeft) {
					mMoveX1 = event.getX(1);
					isZoom = true;
					isZooming = true;
					// Example: fingers at 160 and 460 with margin 60 give 150 + 160 - 60 = 250.
					mZoomCenter = (Math.abs(mMoveX - mMoveX1) / 2) + Math.min(mMoveX, mMoveX1) - mMarginLeft;
				}
				isMoving = false;
				isPull = false;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// isZooming stays set until the last finger lifts, but the move branch needs both
			// flags, so zooming stops here.
			isZoom = false;
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	class SrcollHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int srcollVt = msg.arg1;
			// Each step moves the offset by velocity/100 pixels and reschedules itself 5 ms later
			// with 100 less. Example: 3000 moves 30, 29 … 6 px over 25 steps, 450 px in total,
			// stopping once the next value would be 500 or less.
			mMoveLeft += (srcollVt / 100);
			if (mMoveLeft > 0) {
				mMoveLeft = 0;
			}
			double mDrawWidth = getMeasuredWidth() - mMarginLeft;
			if (mMoveLeft + mScaleValue * mDrawWidth < mDrawWidth) {
				mMoveLeft = mDrawWidth - mScaleValue * mDrawWidth;
			}
			mPointerX = mMarginLeft + mScaleValue * mDrawWidth * ((float) mCurrentProgress / mMaxProgress) + mMoveLeft;
			if (mOnVoicePointerDragListener != null) {
				mOnVoicePointerDragListener.onScale(mScaleValue, mPointTime, mMoveLeft, mScreenTime);
			}
			invalidate();
			if (srcollVt < 0) {
				Message message = mSrcollHandler.obtainMessage();
				message.arg1 = (srcollVt + 100);
				message.what = SRCOLL_MESSAGE;
				if ((srcollVt + 100) < -500) {
					mSrcollHandler.sendMessageDelayed(message, 5);
				}
			} else if (srcollVt > 0) {
				Message message = mSrcollHandler.obtainMessage();
				message.arg1 = (srcollVt - 100);
				message.what = SRCOLL_MESSAGE;
				if ((srcollVt - 100) > 500) {
					mSrcollHandler.sendMessageDelayed(message, 5);
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.mPaint == null) {
			this.mPaint = new Paint();
		}
		this.mPaint.setAntiAlias(true);
		this.mPaint.setStrokeWidth(DensityUtils.dp2px(mContext, 1));
		this.mPaint.setTextSize(DensityUtils.dp2px(mContext, 7));
		this.mPaint.setTextAlign(Paint.Align.LEFT);
		this.mPaint.setFilterBitmap(true);
		this.mPaint.setColor(mDrawColor);
		// The background band spans the full width, including the margin.
		canvas.drawRect(0, this.mPointerTop, this.getMeasuredWidth(), this.mPointerTop + this.mDrawHeight, this.mPaint);
		this.mPaint.setColor(mScaleColor);
		// One tick per 10000 units with every 6th labelled, or per 5000 (every 12th) or 2500
		// (every 24th) when zoomed in, so labels fall every 60000 units and show how many of those
		// have passed.
		float scaleCount = mMaxProgress / 10000f;
		int timePadding = 6;
		if (mPointTime < 100) {
			scaleCount = mMaxProgress / 5000f;
			timePadding = 12;
		}
		if (mPointTime <= 50) {
			scaleCount = mMaxProgress / 2500f;
			timePadding = 24;
		}
		// Example: 600000 units at scale 1 over 1000 px gives 60 ticks 16.7 px apart, labelled
		// every 100 px.
		double mScaleWidth = ((getMeasuredWidth() - mMarginLeft) * mScaleValue / scaleCount);
		for (int i = 1; i <= scaleCount; i++) {
			// Plain ticks start this far down, so they are mMinPointerHeight tall; labelled ticks
			// span the whole strip.
			int lineHeight = (mDrawHeight - mMinPointerHeight);
			float lineX = (float) (mMarginLeft + (i * mScaleWidth) + mMoveLeft);
			if (lineX < mMarginLeft || lineX > getMeasuredWidth()) {
				continue;
			}
			if (i % timePadding == 0) {
				lineHeight = 0;
				canvas.drawText("" + (i / timePadding), 10 + lineX, this.mPointerTop + 21, this.mPaint);
			}
			canvas.drawLine(lineX, this.mPointerTop + lineHeight, lineX, mDrawHeight + this.mPointerTop, this.mPaint);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (this.mPaint == null) {
			this.mPaint = new Paint();
		}
		this.mPaint.setFilterBitmap(true);
		// The pointer is drawn here, after any children, so it sits on top of them.
		int mPointerLeft1 = (int) (mPointerX - (mBitmapDrawWidth / 2));
		int mPointerRight1 = (int) (mPointerX + (mBitmapDrawWidth / 2));
		if (mPointerRight1 > mMarginLeft && mPointerLeft1 < getMeasuredWidth()) {
			int bitmapLeft = 0, bitmapRight = this.mPointerBitmap.getWidth(), winLeft = mPointerLeft1,
					winRight = mPointerRight1;
			if (mPointerLeft1 < mMarginLeft) {
				// A pointer crossing the margin has its bitmap cropped proportionally. Example:
				// screen span 50–70, margin 60, 40 px bitmap gives a source left edge of 20, so
				// only the right half is drawn.
				bitmapLeft = (int) ((mMarginLeft - mPointerLeft1) * (float) this.mPointerBitmap.getWidth()
						/ (mPointerRight1 - mPointerLeft1));
				winLeft = mMarginLeft;
			}
			Rect mPointerBitmapSrcRect = new Rect(bitmapLeft, 0, bitmapRight, this.mPointerBitmap.getHeight());
			Rect mPointerBitmapWindowRect = new Rect(winLeft, this.mPointerTop, winRight,
					this.mPointerTop + this.mDrawHeight);
			canvas.drawBitmap(this.mPointerBitmap, mPointerBitmapSrcRect, mPointerBitmapWindowRect, this.mPaint);
		}
		if (mPointerX >= mMarginLeft && mPointerX < getMeasuredWidth()) {
			// The line uses the paint colour onDraw left set, the scale colour.
			canvas.drawLine((float) mPointerX, this.mPointerTop + this.mDrawHeight, (float) mPointerX,
					getMeasuredHeight(), this.mPaint);
		}
		if (isMoving) {
			this.mPaint.setTextSize(DensityUtils.dp2px(mContext, 14));
			this.mPaint.setColor(Color.BLACK);
			this.mPaint.setTextAlign(Paint.Align.CENTER);
			// The hint is centred on the pointer and vertically within the space above the strip.
			Rect mHintBitmapRect = new Rect((int) (mPointerX - (mHintBitmapWidth / 2)),
					(mPointerTop - mHintBitmapHeight) / 2, (int) (mPointerX + (mHintBitmapWidth / 2)),
					mPointerTop - (mPointerTop - mHintBitmapHeight) / 2);
			canvas.drawBitmap(mHintBitmap, null, mHintBitmapRect, mPaint);
			Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
			float top = fontMetrics.top;// 为基线到字体上边框的距离
			float bottom = fontMetrics.bottom;// 为基线到字体下边框的距离
			// Places the baseline so the text's top-to-bottom box is centred at half of
			// mPointerTop.
			int baseLineY = (int) (mPointerTop / 2 - top / 2 - bottom / 2);// 基线中间点的y轴计算公式
			canvas.drawText(mTimeStr, (float) mPointerX, baseLineY, this.mPaint);
		}
	}

	@Override
	public void onDrawForeground(Canvas canvas) {
		super.onDrawForeground(canvas);
	}
}
