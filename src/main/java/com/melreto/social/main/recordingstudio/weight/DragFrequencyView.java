/*
 * Shows recorded audio as waveform bars on a horizontal timeline and lets the user select, move
 * and trim the recorded segments. A recording flows through startRecording, repeated addData calls
 * and stopRecording, which merges the new segment into mVoiceFrequencyInfos and keeps that list
 * sorted by start time. Touch handling works through shared state: mCurrentFrequencyInfo, the
 * isEdit, isMoving and isEditMoving flags, and the mOldStartPosition and mOldEndPosition snapshot.
 * A first tap switches on selection mode. Later taps go through a Handler so that a double tap can
 * cancel the pending single tap, and drags move a segment or trim its end. Every position is in
 * milliseconds, and mSinglePositionPx (set by setMaxPosition or onMeasure) must be non-zero before
 * positions can be turned into pixels.
 */
package com.melreto.social.main.recordingstudio.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melreto.social.main.recordingstudio.model.bean.VoiceFrequencyInfo;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 拖曳声音频率视图
 */
public class DragFrequencyView extends View {
	/**
	 * 单击Flag
	 */
	private final int SINGLE_CLICK_WHAT = 101;

	/**
	 * 秒采样率（1秒钟4000个数据点）
	 */
	private final int ONE_SECOND_SAMPLE_COUNT = 4000;

	/**
	 * Pixel spacing between waveform bars in resetPath, and the multiplier that sets how many
	 * samples one bar skips over.
	 */
	private final int POINT_WIDTH_SCALE = 6;
	/**
	 * Width of each bar before scaling: onDraw uses it as the stroke width and resetPath uses it
	 * as the bars' x offset.
	 */
	private final int POINT_WIDTH = 4;

	private Context mContext;

	/**
	 * 声音频率高度
	 */
	private int mFrequencyHeight;

	/**
	 * Tallest bar in pixels; resetPath maps each sample value linearly onto 0..mLineMaxHeight.
	 */
	private int mLineMaxHeight;

	/**
	 * 最长采样时间
	 */
	private long mMaxPosition;

	/**
	 * 单像素的采样时间(ms)
	 */
	private float mSinglePositionPx;

	/**
	 * Created on the first onDraw; drawFrequencyInfo uses it, so that method needs at least one
	 * onDraw to have run first.
	 */
	private Paint mPaint;

	/**
	 * 当前激活对象
	 */
	private VoiceFrequencyInfo mCurrentFrequencyInfo;

	/**
	 * Committed segments. stopRecording sorts them by start, and the move clamping in onTouchEvent
	 * finds neighbours by list index, so it depends on that order. Access is guarded by
	 * synchronizing on the list object itself, which setVoiceFrequencyInfos can replace.
	 */
	private ArrayList<VoiceFrequencyInfo> mVoiceFrequencyInfos;

	/**
	 * 默认背景色
	 */
	private int mDefaultBackgroundColor;

	/**
	 * 选中背景色
	 */
	private int mSelectedBackgroundColor;

	/**
	 * 默认线色
	 */
	private int mDefaultLineColor;

	/**
	 * 选中线色
	 */
	private int mSelectedLineColor;

	/**
	 * Fill colour of the hollow edit frame drawn around the segment being edited; the next field
	 * is the colour of its grip lines.
	 */
	private int mEditFrameColor;

	private int mEditFrameLineColor;

	/**
	 * 编辑框的宽度
	 */
	private int mEditFrameWidth;

	/**
	 * 编辑框线的高度
	 */
	private int mEditFrameLineHeight;

	/**
	 * Colour and size of the start and end time labels drawn under each segment.
	 */
	private int mTextColor;

	private int mTextSize;

	/**
	 * 文本左右边距
	 */
	private int mTextPadding;

	/**
	 * 基线文本Y坐标
	 */
	private int mBaseTextY;

	/**
	 * Touch x from the previous event; each ACTION_MOVE turns only the distance since this point
	 * into a time offset.
	 */
	private float mMoveX;

	/**
	 * Press coordinates; a release within 1dp of them on both axes counts as a tap.
	 */
	private float mDownX;

	private float mDownY;

	/**
	 * 是录音中
	 */
	private boolean isRecording;

	private OnDragFrequencyListener mOnDragFrequencyListener;

	/**
	 * 单击事件句柄
	 */
	private Handler mSingleClickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg != null) {
				// A tap on the segment already being edited leaves edit mode; a tap on any other
				// segment makes that one current.
				if (mCurrentFrequencyInfo == (VoiceFrequencyInfo) msg.obj) {

					isEdit = false;

					// isPositionChanged is true only when a snapshot was taken and the start has
					// moved away from it.
					if (mOnDragFrequencyListener != null)
						mOnDragFrequencyListener.onEdit(isEdit, !(mOldStartPosition == -1 || mCurrentFrequencyInfo
								.getStartPosition() == mOldStartPosition), mCurrentFrequencyInfo.getStartPosition(),
								mCurrentFrequencyInfo.getEndPosition(), mCurrentFrequencyInfo.getPositionSize());

					mOldStartPosition = -1;
					mOldEndPosition = -1;

					// The current segment is kept only if its end was trimmed (length differs from
					// positionSize), so the pending trim is still there for exitEditStatus or
					// resetCurrentData.
					if (mCurrentFrequencyInfo != null
							&& mCurrentFrequencyInfo.getEndPosition() - mCurrentFrequencyInfo.getStartPosition() == mCurrentFrequencyInfo
									.getPositionSize())
						mCurrentFrequencyInfo = null;

				} else {
					mCurrentFrequencyInfo = (VoiceFrequencyInfo) msg.obj;

					isEdit = true;

					if (mOnDragFrequencyListener != null)
						mOnDragFrequencyListener.onEdit(isEdit, !(mOldStartPosition == -1 || mCurrentFrequencyInfo
								.getStartPosition() == mOldStartPosition), mCurrentFrequencyInfo.getStartPosition(),
								mCurrentFrequencyInfo.getEndPosition(), mCurrentFrequencyInfo.getPositionSize());
				}

				invalidate();
			}

		};
	};

	/**
	 * 是编辑中
	 */
	private boolean isEdit;

	/**
	 * 编辑移动
	 */
	private boolean isEditMoving;

	/**
	 * 移动
	 */
	private boolean isMoving;

	/**
	 * 是可以触发事件，默认为可以
	 */
	private boolean isCanTouch = true;

	/**
	 * 是拖炫显示
	 */
	private boolean isDragSelected;

	/**
	 * 是已经开始移动
	 */
	private boolean isMovingStart;

	/**
	 * 单位像素跳点的个数
	 */
	private int mJumpIndexPosition;

	/**
	 * 是第一次跳点
	 */
	private boolean isJumpConfirm;

	/**
	 * Span of the segment when the current move or trim began; -1 means no snapshot. It is taken
	 * once per edit session in ACTION_DOWN and cleared when the edit ends or a delete happens.
	 */
	private long mOldStartPosition = -1;

	private long mOldEndPosition = -1;

	private double mPointTime;

	/**
	 * Zoom factor. Screen x = position / mSinglePositionPx * mScaleValue + mMoveLeft, so with 100
	 * ms per px, scale 2 and offset -50, position 5000 lands at x = 50.
	 */
	private double mScaleValue = 1d;

	/**
	 * Horizontal pixel offset added to every x coordinate after scaling.
	 */
	private double mMoveLeft;

	private double mScreenTime;

	/**
	 * Times of the last two taps; after the shift, slot 0 holds the earlier tap and the last slot
	 * holds the newest.
	 */
	private long[] mHits = new long[2];

	public DragFrequencyView(Context context) {
		this(context, null);
	}

	public DragFrequencyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragFrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Colours are ARGB values and sizes are converted from dp to pixels.
	 */
	private void init(Context context) {
		mContext = context;
		mVoiceFrequencyInfos = new ArrayList<VoiceFrequencyInfo>();
		mDefaultBackgroundColor = 0x337f7661;
		mSelectedBackgroundColor = 0xff7f7661;
		mDefaultLineColor = 0xffebd9b0;
		mSelectedLineColor = 0xffffffff;
		mFrequencyHeight = DensityUtils.dp2px(context, 62);
		mLineMaxHeight = DensityUtils.dp2px(50);
		mEditFrameColor = 0xffffffff;
		mEditFrameLineColor = 0xff000000;
		mEditFrameLineHeight = DensityUtils.dp2px(context, 7.2f);
		mEditFrameWidth = DensityUtils.dp2px(context, 10);
		mTextSize = DensityUtils.dp2px(context, 12);
		mTextColor = 0x9affffff;
		mTextPadding = DensityUtils.dp2px(context, 3);
	}

	/**
	 * 设置拖炫选择
	 * 
	 * @param isSelected
	 */
	public void setDragSelected(boolean isSelected) {
		// Does nothing unless the value actually changes.
		if (isDragSelected != isSelected) {
			isDragSelected = isSelected;
			// Leaving selection mode commits the current segment's on-screen length as its new
			// positionSize, then drops it and ends editing.
			if (!isSelected) {
				if (mCurrentFrequencyInfo != null)
					mCurrentFrequencyInfo.setPositionSize(mCurrentFrequencyInfo.getEndPosition()
							- mCurrentFrequencyInfo.getStartPosition());
				mCurrentFrequencyInfo = null;
				isEdit = false;
			}
			invalidate();
		}
	}

	/**
	 * 开始录音
	 * 
	 * @param prevPosition
	 */
	public void startRecording(long prevPosition) {
		// Opens a zero-length segment at prevPosition. It is not put in the list yet; onDraw draws
		// it separately while isRecording is set, and touch is ignored while recording.
		isRecording = true;
		mCurrentFrequencyInfo = new VoiceFrequencyInfo();
		mCurrentFrequencyInfo.setStartPosition(prevPosition);
		mCurrentFrequencyInfo.setEndPosition(prevPosition);
	}

	/**
	 * 完成录音
	 * 
	 * @param currentPosition
	 */
	public void stopRecording(long currentPosition) {
		// Merges the finished recording into the list. Only the first segment that contains the
		// new start is handled; a segment whose span contains the new end can be absorbed on the
		// way, and segments fully covered by the new span are removed afterwards.
		isRecording = false;
		if (mCurrentFrequencyInfo != null) {
			// A non-positive currentPosition keeps whatever end addData last set.
			if (currentPosition > 0) {
				mCurrentFrequencyInfo.setEndPosition(currentPosition);
				mCurrentFrequencyInfo.setPositionSize(currentPosition - mCurrentFrequencyInfo.getStartPosition());
			}

			// Sample offsets are ms * 4000 / 1000, so 1 ms is 4 samples.
			synchronized (mVoiceFrequencyInfos) {

				for (Iterator<VoiceFrequencyInfo> iterator = mVoiceFrequencyInfos.iterator(); iterator.hasNext();) {
					VoiceFrequencyInfo info = iterator.next();
					// The new recording lies wholly inside info. Its samples overwrite info's at
					// the matching offset: for info 1000..5000 and new 2000..3000, copying starts
					// at sample (2000-1000)*4 = 4000. The new segment is then dropped.
					if (mCurrentFrequencyInfo.getStartPosition() >= info.getStartPosition()
							&& mCurrentFrequencyInfo.getEndPosition() < info.getEndPosition()) {
						System.arraycopy(
								mCurrentFrequencyInfo.getAudioData(),
								0,
								info.getAudioData(),
								(int) ((mCurrentFrequencyInfo.getStartPosition() - info.getStartPosition())
										* (long) ONE_SECOND_SAMPLE_COUNT / 1000F),
								mCurrentFrequencyInfo.getDataSize());
						resetPath(info, info.getPath());
						mCurrentFrequencyInfo = null;
						break;
					} else if (mCurrentFrequencyInfo.getStartPosition() >= info.getStartPosition()
							&& mCurrentFrequencyInfo.getStartPosition() <= info.getEndPosition()) {
						// The new recording starts inside info and ends past it, so the iterator
						// is advanced to peek at the following segment.
						VoiceFrequencyInfo nextInfo = null;

						if (iterator.hasNext()) {
							nextInfo = iterator.next();
						}

						// No following segment, or the new end falls before it: info keeps its
						// samples up to the new start, the new samples are appended, and info's
						// end becomes the new end.
						if (nextInfo == null || mCurrentFrequencyInfo.getEndPosition() < nextInfo.getStartPosition()) {
							int size = (int) ((mCurrentFrequencyInfo.getStartPosition() - info
									.getStartPosition())
									* (long) ONE_SECOND_SAMPLE_COUNT / 1000F);
							short[] newData = new short[size + mCurrentFrequencyInfo.getDataSize()];

							// Only the copy length is clipped to info's real data. The array keeps
							// the unclipped length, so any gap in it stays filled with zeros.
							if (size > info.getDataSize())
								size = info.getDataSize();

							System.arraycopy(info.getAudioData(), 0, newData, 0, size);
							System.arraycopy(mCurrentFrequencyInfo.getAudioData(), 0, newData, size,
									mCurrentFrequencyInfo.getDataSize());
							info.setEndPosition(mCurrentFrequencyInfo.getEndPosition());
							info.setPositionSize(info.getEndPosition() - info.getStartPosition());
							info.setAudioData(newData);
							resetPath(info, info.getPath());
							mCurrentFrequencyInfo = null;
						} else if (mCurrentFrequencyInfo.getEndPosition() >= nextInfo.getStartPosition()
								&& mCurrentFrequencyInfo.getEndPosition() <= nextInfo.getEndPosition()) {
							// The new end falls inside the following segment. Info's head, the new
							// samples and that segment's tail after the new end are spliced
							// together, info is extended to that segment's end, and the segment is
							// removed. iterator.remove deletes the element that next() returned
							// last, which is nextInfo.
							int size = (int) ((mCurrentFrequencyInfo.getStartPosition() - info
									.getStartPosition())
									* (long) ONE_SECOND_SAMPLE_COUNT / 1000F);
							int size2 = (int) ((nextInfo.getEndPosition() - mCurrentFrequencyInfo
									.getEndPosition())
									* (long) ONE_SECOND_SAMPLE_COUNT / 1000F);
							short[] newData = new short[(int) ((nextInfo.getEndPosition() - info
									.getStartPosition()) * (long) ONE_SECOND_SAMPLE_COUNT / 1000F)];

							System.arraycopy(info.getAudioData(), 0, newData, 0, Math.min(size, info.getDataSize()));
							System.arraycopy(mCurrentFrequencyInfo.getAudioData(), 0, newData, size,
									mCurrentFrequencyInfo.getDataSize());
							// Clamped to 0 when the following segment holds fewer samples than its
							// time span implies.
							int srcPos = nextInfo.getDataSize() - size2;
							if (srcPos < 0)
								srcPos = 0;
							System.arraycopy(nextInfo.getAudioData(), srcPos, newData, mCurrentFrequencyInfo.getDataSize()
									+ size, size2);
							info.setEndPosition(nextInfo.getEndPosition());
							info.setPositionSize(info.getEndPosition() - info.getStartPosition());
							info.setAudioData(newData);
							resetPath(info, info.getPath());
							mCurrentFrequencyInfo = null;
							iterator.remove();
						} else {
							// The new recording also passes the following segment's end, so
							// combineFrequencyInfo walks further along the list.
							combineFrequencyInfo(info, nextInfo, iterator);
						}
						// Stops after the first segment that contains the new start.
						break;
					} else if (mCurrentFrequencyInfo.getEndPosition() >= info.getStartPosition()
							&& mCurrentFrequencyInfo.getEndPosition() < info.getEndPosition()) {
						// 向前粘：当前录音尾部落入该段内，拼接该段剩余数据
						int size = (int) ((info.getEndPosition() - mCurrentFrequencyInfo.getEndPosition())
								* (long) ONE_SECOND_SAMPLE_COUNT / 1000F);
						// Prepends the new samples to info's tail: for info 4000..6000 and new
						// 3000..5000, the last (6000-5000)*4 = 4000 samples of info are kept. Info
						// is removed, and the loop carries on with the extended current segment.
						short[] newData = new short[mCurrentFrequencyInfo.getDataSize() + size];

						System.arraycopy(mCurrentFrequencyInfo.getAudioData(), 0, newData, 0,
								mCurrentFrequencyInfo.getDataSize());
						System.arraycopy(info.getAudioData(), info.getDataSize() - size, newData,
								mCurrentFrequencyInfo.getDataSize(), size);
						mCurrentFrequencyInfo.setEndPosition(info.getEndPosition());
						mCurrentFrequencyInfo.setPositionSize(mCurrentFrequencyInfo.getEndPosition()
								- mCurrentFrequencyInfo.getStartPosition());
						mCurrentFrequencyInfo.setAudioData(newData);
						resetPath(mCurrentFrequencyInfo, mCurrentFrequencyInfo.getPath());
						iterator.remove();
					}
				}// for

				// 将当前音频集合加入
				if (mCurrentFrequencyInfo != null) {

					// Before the surviving recording is added, every segment it fully covers is
					// removed.
					for (Iterator<VoiceFrequencyInfo> iterator = mVoiceFrequencyInfos.iterator(); iterator.hasNext();) {
						VoiceFrequencyInfo info = iterator.next();
						if (mCurrentFrequencyInfo.getStartPosition() <= info.getStartPosition()
								&& mCurrentFrequencyInfo.getEndPosition() >= info.getEndPosition()) {
							iterator.remove();
						}
					}

					mVoiceFrequencyInfos.add(mCurrentFrequencyInfo);
					mCurrentFrequencyInfo = null;
				}

				// 排序
				Collections.sort(mVoiceFrequencyInfos, new Comparator<VoiceFrequencyInfo>() {
					// Orders the segments by boxed start time so that neighbours by index match
					// neighbours in time.
					public int compare(VoiceFrequencyInfo object1, VoiceFrequencyInfo object2) {
						return object1.getStartPositionFromLong().compareTo(object2.getStartPositionFromLong());
					}
				});
			}

			invalidate();
		}
	}

	/**
	 * Handles a new recording that starts inside info and reaches past nextInfo. It recurses
	 * through following segments until one contains the new end, where it splices info's head, the
	 * new data and a tail. If the list runs out first, or the new end falls before a following
	 * segment, info is extended to the new end. Covered
	 * segments are then removed and mCurrentFrequencyInfo is cleared.
	 */
	public void combineFrequencyInfo(VoiceFrequencyInfo info, VoiceFrequencyInfo nextInfo,
			Iterator<VoiceFrequencyInfo> iterator) {
		// 向后粘
		if (mCurrentFrequencyInfo.getEndPosition() >= nextInfo.getStartPosition()
				&& mCurrentFrequencyInfo.getEndPosition() <= nextInfo.getEndPosition()) {
			// Splices info's head, the new samples and this segment's tail. For info 1000..3000,
			// new 2000..9000 and a segment 8000..10000, that is head 4000, tail 4000 and total
			// (10000-1000)*4 = 36000 samples.
			int size = (int) ((mCurrentFrequencyInfo.getStartPosition() - info.getStartPosition())
					* (long) ONE_SECOND_SAMPLE_COUNT / 1000F);
			int size2 = (int) ((nextInfo.getEndPosition() - mCurrentFrequencyInfo.getEndPosition())
					* (long) ONE_SECOND_SAMPLE_COUNT / 1000F);
			short[] newData = new short[(int) ((nextInfo.getEndPosition() - info.getStartPosition())
					* (long) ONE_SECOND_SAMPLE_COUNT / 1000F)];

			// Unlike the matching step in stopRecording, the head length is not clipped to info's
			// data length here.
			System.arraycopy(info.getAudioData(), 0, newData, 0, size);
			System.arraycopy(mCurrentFrequencyInfo.getAudioData(), 0, newData, size,
					mCurrentFrequencyInfo.getDataSize());
			int srcPos = nextInfo.getDataSize() - size2;
			if (srcPos < 0)
				srcPos = 0;
			System.arraycopy(nextInfo.getAudioData(), srcPos, newData, mCurrentFrequencyInfo.getDataSize() + size, size2);
			info.setEndPosition(nextInfo.getEndPosition());
			info.setPositionSize(info.getEndPosition() - info.getStartPosition());
			info.setAudioData(newData);
			resetPath(info, info.getPath());
			// Removes the segment that contained the new end, which is the element the iterator
			// returned last.
			iterator.remove();

			// Segments in between that the new span fully covers are removed here.
			for (Iterator<VoiceFrequencyInfo> iterator2 = mVoiceFrequencyInfos.iterator(); iterator2.hasNext();) {
				VoiceFrequencyInfo element = iterator2.next();
				if (mCurrentFrequencyInfo.getStartPosition() <= element.getStartPosition()
						&& mCurrentFrequencyInfo.getEndPosition() >= element.getEndPosition()) {
					iterator2.remove();
				}
			}

			mCurrentFrequencyInfo = null;
		} else if (mCurrentFrequencyInfo.getEndPosition() >= nextInfo.getEndPosition()
				|| mCurrentFrequencyInfo.getEndPosition() < nextInfo.getStartPosition()) {
			// The new end lies past this segment too, so recursion moves on to the next one if any
			// remain. The segment passed over is removed later by the covered-segment sweep.
			if (iterator.hasNext() && mCurrentFrequencyInfo.getEndPosition() >= nextInfo.getEndPosition()) {
				combineFrequencyInfo(info, iterator.next(), iterator);
			} else {
				// No segment contains the new end: info is extended and holds its head plus the
				// new samples.
				int size = (int) ((mCurrentFrequencyInfo.getStartPosition() - info.getStartPosition())
						* (long) ONE_SECOND_SAMPLE_COUNT / 1000F);
				short[] newData = new short[size + mCurrentFrequencyInfo.getDataSize()];

				System.arraycopy(info.getAudioData(), 0, newData, 0, size);
				System.arraycopy(mCurrentFrequencyInfo.getAudioData(), 0, newData, size,
						mCurrentFrequencyInfo.getDataSize());
				info.setEndPosition(mCurrentFrequencyInfo.getEndPosition());
				info.setPositionSize(info.getEndPosition() - info.getStartPosition());
				info.setAudioData(newData);
				resetPath(info, info.getPath());
				// The last segment looked at is removed only if the new span went past its end.
				if (mCurrentFrequencyInfo.getEndPosition() >= nextInfo.getEndPosition())
					iterator.remove();

				for (Iterator<VoiceFrequencyInfo> iterator2 = mVoiceFrequencyInfos.iterator(); iterator2.hasNext();) {
					VoiceFrequencyInfo element = iterator2.next();
					if (mCurrentFrequencyInfo.getStartPosition() == element.getStartPosition()
							&& mCurrentFrequencyInfo.getEndPosition() == element.getEndPosition()) {
						// 区间完全相同的项保留
					} else if (mCurrentFrequencyInfo.getStartPosition() <= element.getStartPosition()
							&& mCurrentFrequencyInfo.getEndPosition() >= element.getEndPosition()) {
						iterator2.remove();
					}
				}

				mCurrentFrequencyInfo = null;
			}
		}
	}

	/**
	 * 设置可否可以触发事件
	 * 
	 * @param isCanTouch
	 */
	public void setCanTouch(boolean isCanTouch) {
		this.isCanTouch = isCanTouch;
	}

	/**
	 * 获取声音频率集合
	 * 
	 * @return
	 */
	public ArrayList<VoiceFrequencyInfo> getVoiceFrequencyInfos() {
		// Returns a new list holding the same segment objects, so changes made to a segment
		// through it still show in this view.
		ArrayList<VoiceFrequencyInfo> copy = new ArrayList<VoiceFrequencyInfo>();
		synchronized (mVoiceFrequencyInfos) {
			copy.addAll(mVoiceFrequencyInfos);
		}

		return copy;
	}

	/**
	 * 设置振幅集合
	 * 
	 * @param voiceFrequencyInfos
	 */
	public void setVoiceFrequencyInfos(ArrayList<VoiceFrequencyInfo> voiceFrequencyInfos) {
		// Null is ignored. Otherwise the given list is used directly, not copied, and every path
		// is rebuilt at the current zoom and offset.
		if (voiceFrequencyInfos != null) {
			mVoiceFrequencyInfos = voiceFrequencyInfos;
			synchronized (mVoiceFrequencyInfos) {
				for (int i = 0; i < mVoiceFrequencyInfos.size(); i++) {
					resetPath(mVoiceFrequencyInfos.get(i), mVoiceFrequencyInfos.get(i).getPath());
				}
			}
		}
	}

	/**
	 * 添加录制数据
	 * 
	 * @param audioData
	 * @param currentPosition
	 */
	public void addData(short[] audioData, long currentPosition) {
		if (mCurrentFrequencyInfo != null) {
			mCurrentFrequencyInfo.setEndPosition(currentPosition);
			mCurrentFrequencyInfo.setPositionSize(currentPosition - mCurrentFrequencyInfo.getStartPosition());

			// On-screen width of the growing segment at scale 1.
			float widthPx = (mCurrentFrequencyInfo.getEndPosition() - mCurrentFrequencyInfo.getStartPosition())
					/ mSinglePositionPx;

			// While the segment is narrower than 2dp, the samples-per-bar step keeps being
			// recomputed. Once it is wider, isJumpConfirm freezes the step, so resetPath stops
			// changing it during the recording.
			if (widthPx < DensityUtils.dp2px(2)) {
				mCurrentFrequencyInfo.addData(audioData);
				// Samples per bar = (int)(ms per px * 4) * 6. At 100 ms per px that is 400 * 6 =
				// 2400 samples, which is 600 ms or one bar every 6 px.
				mJumpIndexPosition = (int) (mSinglePositionPx * (long) ONE_SECOND_SAMPLE_COUNT / 1000)
						* POINT_WIDTH_SCALE;
			} else {
				mCurrentFrequencyInfo.addData(audioData);
				isJumpConfirm = true;
			}
			resetPath(mCurrentFrequencyInfo, mCurrentFrequencyInfo.getPath());
		}
	}

	public boolean isDragSelected() {
		return isDragSelected;
	}

	public void setOnDragFrequencyListener(OnDragFrequencyListener onDragFrequencyListener) {
		mOnDragFrequencyListener = onDragFrequencyListener;
	}

	/**
	 * Recomputes ms per pixel only once the view has a width; before that, onMeasure sets it.
	 */
	public void setMaxPosition(long maxPosition) {
		mMaxPosition = maxPosition;

		// 音频编辑
		if (getMeasuredWidth() != 0)
			mSinglePositionPx = (float) mMaxPosition / getMeasuredWidth();

		invalidate();
	}

	/**
	 * 重置当前数据
	 * 
	 * @param isFinish
	 */
	public void resetCurrentData(boolean isFinish) {
		if (mCurrentFrequencyInfo != null) {

			if (isFinish) {
				// Commits the trim: positionSize becomes the current length and the audio is cut
				// to that many ms * 4 samples, so 2500 ms keeps 10000 samples.
				mCurrentFrequencyInfo
						.setPositionSize(mCurrentFrequencyInfo.getEndPosition() - mCurrentFrequencyInfo.getStartPosition());
				short[] newData = new short[(int) (mCurrentFrequencyInfo.getPositionSize()
						* (long) ONE_SECOND_SAMPLE_COUNT / 1000F)];

				System.arraycopy(mCurrentFrequencyInfo.getAudioData(), 0, newData, 0, newData.length > mCurrentFrequencyInfo
						.getDataSize() ? mCurrentFrequencyInfo.getDataSize() : newData.length);
				mCurrentFrequencyInfo.setAudioData(newData);
				resetPath(mCurrentFrequencyInfo, mCurrentFrequencyInfo.getPath());
			} else {

				// Undoes the trim by moving the end back to start + positionSize.
				mCurrentFrequencyInfo.setEndPosition(mCurrentFrequencyInfo.getStartPosition()
						+ mCurrentFrequencyInfo.getPositionSize());
				resetPath(mCurrentFrequencyInfo, mCurrentFrequencyInfo.getPath());
				invalidate();
			}

			mCurrentFrequencyInfo = null;
		}
	}

	/**
	 * 退出编辑状态
	 */
	public void exitEditStatus() {
		if (isEdit && mCurrentFrequencyInfo != null) {

			// Reports the edit only if the end was trimmed and a listener exists; otherwise the
			// segment is simply dropped. isEdit is left unchanged either way.
			if (!((mCurrentFrequencyInfo.getEndPosition() - mCurrentFrequencyInfo.getStartPosition()) == mCurrentFrequencyInfo
					.getPositionSize()) && mOnDragFrequencyListener != null) {
				mOnDragFrequencyListener.onEdit(
						isEdit,
						!(mOldStartPosition == -1 || mCurrentFrequencyInfo.getStartPosition() == mOldStartPosition),
						mCurrentFrequencyInfo.getStartPosition(), mCurrentFrequencyInfo.getEndPosition(),
						mCurrentFrequencyInfo.getPositionSize());
			} else {
				mCurrentFrequencyInfo = null;
			}
		}
	}

	/**
	 * 删除编辑项
	 */
	public void deleteEditItem() {
		if (mOnDragFrequencyListener != null) {
			isEdit = false;
			// Reports the span from before the drag if a snapshot exists, otherwise the current
			// span. The start is sent twice and the length goes in the last argument; the listener
			// is expected to answer with deleteEditItemFinish.
			long oldStart = (mOldStartPosition == -1 && mCurrentFrequencyInfo != null) ? mCurrentFrequencyInfo
					.getStartPosition() : mOldStartPosition;
			long oldEnd = (mOldEndPosition == -1 && mCurrentFrequencyInfo != null) ? mCurrentFrequencyInfo
					.getEndPosition() : mOldEndPosition;
			mOnDragFrequencyListener.onEdit(isEdit, false, oldStart, oldStart, oldEnd - oldStart);
			mOldStartPosition = -1;
			mOldEndPosition = -1;
		}
	}

	/**
	 * 删除编辑项完成
	 * 
	 * @param isSucceed
	 */
	public void deleteEditItemFinish(boolean isSucceed) {

		isEdit = false;

		mOldStartPosition = -1;

		mOldEndPosition = -1;

		if (mCurrentFrequencyInfo != null) {
			// On success the segment is removed from the list; on failure its end goes back to
			// start + positionSize.
			if (isSucceed) {
				synchronized (mVoiceFrequencyInfos) {
					mVoiceFrequencyInfos.remove(mCurrentFrequencyInfo);
				}
			} else {
				mCurrentFrequencyInfo.setEndPosition(mCurrentFrequencyInfo.getStartPosition()
						+ mCurrentFrequencyInfo.getPositionSize());
				resetPath(mCurrentFrequencyInfo, mCurrentFrequencyInfo.getPath());
			}
		}

		mCurrentFrequencyInfo = null;
		invalidate();
	}

	public void resetData() {
		mCurrentFrequencyInfo = null;
		isEdit = false;
		mOldStartPosition = -1;
		mOldEndPosition = -1;
		synchronized (mVoiceFrequencyInfos) {
			mVoiceFrequencyInfos.clear();
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While recording or when touch is disabled, events go to the default View handling.
		if (isRecording || !isCanTouch) {
			return super.onTouchEvent(event);
		}

		// When not in selection mode, the first release inside the view's height only turns
		// selection mode on and consumes the event; no tap or drag logic runs for it.
		if (!isDragSelected && event.getAction() == MotionEvent.ACTION_UP && event.getY() > 0
				&& event.getY() < getMeasuredHeight()) {
			isDragSelected = true;
			if (mOnDragFrequencyListener != null)
				mOnDragFrequencyListener.onSelected(isDragSelected);
			invalidate();
			return true;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();

			mMoveX = event.getX();

			if (isEdit && mCurrentFrequencyInfo != null) {

				// Right edge of the current segment in pixels at scale 1, with no offset.
				double endPosition = (mCurrentFrequencyInfo.getEndPosition() / mSinglePositionPx);

				// 是否滑到了框内拖拽状态
				if (mCurrentFrequencyInfo.getPositionSize() > mEditFrameWidth * 2 * mSinglePositionPx / mScaleValue
						&& mDownX > (mScaleValue * endPosition + mMoveLeft - mEditFrameWidth)
						&& mDownX < (mScaleValue * endPosition + mMoveLeft)) {
					// The press landed within the last mEditFrameWidth pixels of the segment's
					// right edge, and the segment is wider than two frame widths, so the drag
					// trims the end.
					isEditMoving = true;

					// The snapshot is taken only once, so repeated drags in one edit session all
					// compare against the span from before the first drag.
					if (mOldStartPosition == -1 && mOldEndPosition == -1) {
						mOldStartPosition = mCurrentFrequencyInfo.getStartPosition();
						mOldEndPosition = mCurrentFrequencyInfo.getEndPosition();
					}
				} else if (mDownX > (mScaleValue
						* (mCurrentFrequencyInfo.getStartPosition() / mSinglePositionPx) + mMoveLeft)
						&& mDownX < mScaleValue * endPosition + mMoveLeft) {
					// A press anywhere else inside the segment starts a move of the whole segment.
					isMoving = true;

					if (mOldStartPosition == -1 && mOldEndPosition == -1) {
						mOldStartPosition = mCurrentFrequencyInfo.getStartPosition();
						mOldEndPosition = mCurrentFrequencyInfo.getEndPosition();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP: {
			// 1.如果移动范围小，认为单击事件
			if (Math.abs(mDownX - event.getX()) < DensityUtils.dp2px(mContext, 1)
					&& Math.abs(mDownY - event.getY()) < DensityUtils.dp2px(mContext, 1) && !(isMoving && isEditMoving)) {
				// 双击事件触发
				double startPosition, endPosition;

				// Each segment's span is converted to screen x and tested against the release
				// point.
				synchronized (mVoiceFrequencyInfos) {
					for (VoiceFrequencyInfo info : mVoiceFrequencyInfos) {
						startPosition = (info.getStartPosition() / mSinglePositionPx * mScaleValue + mMoveLeft);
						endPosition = (info.getEndPosition() / mSinglePositionPx * mScaleValue + mMoveLeft);

						if (event.getX() > startPosition && event.getX() < endPosition) {

							// 数组向左移位操作
							System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
							// 初始化最后一个元素值
							mHits[mHits.length - 1] = SystemClock.uptimeMillis();

							// 两次点击间隔小于200ms视为双击
							if (mHits[mHits.length - 1] - mHits[0] < 200 && mCurrentFrequencyInfo == info && isEdit) {
								// 触发双击事件

								// 取消单击事件
								if (mSingleClickHandler.hasMessages(SINGLE_CLICK_WHAT)) {
									// A second tap within 200 ms on the segment being edited
									// cancels the pending single tap. It reports the on-screen x
									// of the end minus half of positionSize.
									mSingleClickHandler.removeMessages(SINGLE_CLICK_WHAT);

									Log.w("DragFrequencyView", "双击");

									// 定位于中心
									if (mOnDragFrequencyListener != null)
										mOnDragFrequencyListener.onDoubleClick(
												(int) ((info.getEndPosition() - info.getPositionSize() / 2)
														/ mSinglePositionPx * mScaleValue + mMoveLeft), 0);
								}
							} else if (!isEdit || mCurrentFrequencyInfo == null) {
								// 触发单击事件
								Message message = mSingleClickHandler.obtainMessage();
								// When not editing, or editing with no current segment, the tapped
								// segment is posted at once (delay 0 when isEdit is false) and the
								// Handler makes it current.
								message.what = SINGLE_CLICK_WHAT;
								message.obj = info;
								mSingleClickHandler.sendMessageDelayed(message, isEdit ? 200 : 0);
							} else {

								// While editing, only a tap inside the current segment posts a
								// single tap, after 200 ms so a second tap can cancel it; a tap on
								// another segment does nothing.
								if (event.getX() > (mCurrentFrequencyInfo.getStartPosition() / mSinglePositionPx
										* mScaleValue + mMoveLeft)
										&& event.getX() < mCurrentFrequencyInfo.getEndPosition() / mSinglePositionPx
												* mScaleValue + mMoveLeft) {
									Message message = mSingleClickHandler.obtainMessage();
									message.what = SINGLE_CLICK_WHAT;
									message.obj = mCurrentFrequencyInfo;
									mSingleClickHandler.sendMessageDelayed(message, isEdit ? 200 : 0);
								}
							}
						}
					}
				}
			}
		}
		// ACTION_UP has no break, so after the tap handling it falls through into this cleanup.
		case MotionEvent.ACTION_CANCEL: {
			// Reports the final span together with the snapshot, but only if a move or trim
			// actually changed something during this gesture.
			if (isMovingStart) {
				if (mOnDragFrequencyListener != null && mCurrentFrequencyInfo != null)
					mOnDragFrequencyListener.onMoveUp(mOldStartPosition, mOldEndPosition,
							mCurrentFrequencyInfo.getStartPosition(), mCurrentFrequencyInfo.getEndPosition(),
							mCurrentFrequencyInfo.getPositionSize());
				isMovingStart = false;
			}

			isMoving = false;
			isEditMoving = false;
		}
			break;
		case MotionEvent.ACTION_MOVE:
			// Only acts when ACTION_DOWN started a move or a trim on the segment being edited.
			if (mCurrentFrequencyInfo != null && isEdit && (isMoving || isEditMoving)) {
				VoiceFrequencyInfo poreInfo = null;
				VoiceFrequencyInfo backInfo = null;

				synchronized (mVoiceFrequencyInfos) {
					// Neighbours are found by list position, so this depends on the start-time
					// ordering from stopRecording.
					int poreIndex = mVoiceFrequencyInfos.indexOf(mCurrentFrequencyInfo) - 1;
					if (poreIndex >= 0)
						poreInfo = mVoiceFrequencyInfos.get(poreIndex);
					int backIndex = mVoiceFrequencyInfos.indexOf(mCurrentFrequencyInfo) + 1;
					if (backIndex < mVoiceFrequencyInfos.size())
						backInfo = mVoiceFrequencyInfos.get(backIndex);
				}

				if (isMoving) {
					// Converts the pixel distance to ms: 10 px at 100 ms per px and scale 2 is 10
					// * 100 / 2 = 500 ms. The (long) casts below drop any fraction at each event.
					float mExcursionPosition = (float) ((event.getX() - mMoveX) * mSinglePositionPx / mScaleValue);
					mCurrentFrequencyInfo
							.setStartPosition((long) (mCurrentFrequencyInfo.getStartPosition() + mExcursionPosition));
					mCurrentFrequencyInfo
							.setEndPosition((long) (mCurrentFrequencyInfo.getEndPosition() + mExcursionPosition));

					// Hitting the previous segment's end (or 0) pins the start there and keeps the
					// length.
					if (mCurrentFrequencyInfo.getStartPosition() < ((poreInfo == null) ? 0 : poreInfo.getEndPosition())) {
						mCurrentFrequencyInfo.setEndPosition(((poreInfo == null) ? 0 : poreInfo.getEndPosition())
								+ (mCurrentFrequencyInfo.getEndPosition() - mCurrentFrequencyInfo.getStartPosition()));
						mCurrentFrequencyInfo.setStartPosition(((poreInfo == null) ? 0 : poreInfo.getEndPosition()));
					} else if (mCurrentFrequencyInfo.getEndPosition() > ((backInfo == null) ? mMaxPosition : backInfo
							.getStartPosition())) {
						// Hitting the next segment's start (or mMaxPosition) pins the end there
						// and keeps the length.
						mCurrentFrequencyInfo.setStartPosition(((backInfo == null) ? mMaxPosition : backInfo
								.getStartPosition())
								- (mCurrentFrequencyInfo.getEndPosition() - mCurrentFrequencyInfo.getStartPosition()));
						mCurrentFrequencyInfo
								.setEndPosition(((backInfo == null) ? mMaxPosition : backInfo.getStartPosition()));
					}

					resetPath(mCurrentFrequencyInfo, mCurrentFrequencyInfo.getPath());

					// onStartMove fires once per gesture; ACTION_UP or ACTION_CANCEL clears the
					// flag.
					if (!isMovingStart) {
						if (mOnDragFrequencyListener != null)
							mOnDragFrequencyListener.onStartMove(mCurrentFrequencyInfo.getStartPosition(),
									mCurrentFrequencyInfo.getEndPosition());
						isMovingStart = true;
					}
				}

				if (isEditMoving) {
					float mExcursionPosition = (float) ((event.getX() - mMoveX) * mSinglePositionPx / mScaleValue);

					mCurrentFrequencyInfo
							.setEndPosition((long) (mCurrentFrequencyInfo.getEndPosition() + mExcursionPosition));
					// Trimming cannot push the end past the next segment's start or mMaxPosition.
					if (mCurrentFrequencyInfo.getEndPosition() > ((backInfo == null) ? mMaxPosition : backInfo
							.getStartPosition())) {
						mCurrentFrequencyInfo
								.setEndPosition(((backInfo == null) ? mMaxPosition : backInfo.getStartPosition()));
					}

					// The end cannot pass start + positionSize, so a trim can only shorten the
					// recorded length.
					if (mCurrentFrequencyInfo.getEndPosition() > (mCurrentFrequencyInfo.getStartPosition() + mCurrentFrequencyInfo
							.getPositionSize())) {
						mCurrentFrequencyInfo.setEndPosition((mCurrentFrequencyInfo.getStartPosition() + mCurrentFrequencyInfo
								.getPositionSize()));
					}

					// The shortest allowed length is two frame widths in ms, or positionSize if
					// that is smaller. With 30 px frames at 100 ms per px and scale 1 that is 6000
					// ms.
					float size = (float) (mEditFrameWidth * 2 * mSinglePositionPx / mScaleValue);
					if (mCurrentFrequencyInfo.getPositionSize() < size) {
						size = mCurrentFrequencyInfo.getPositionSize();
					}

					if (mCurrentFrequencyInfo.getEndPosition() < (mCurrentFrequencyInfo.getStartPosition() + size)) {
						mCurrentFrequencyInfo.setEndPosition((long) (mCurrentFrequencyInfo.getStartPosition() + size));
					}

					if (!isMovingStart) {
						if (mOnDragFrequencyListener != null)
							mOnDragFrequencyListener.onStartMove(mCurrentFrequencyInfo.getStartPosition(),
									mCurrentFrequencyInfo.getEndPosition());
						isMovingStart = true;
					}

					resetPath(mCurrentFrequencyInfo, mCurrentFrequencyInfo.getPath());
				}

				// Moves the reference point so that the next event applies only the new distance.
				mMoveX = event.getX();

				invalidate();

				return true;
			}

			break;

		default:
			break;
		}

		// Every other event redraws and is consumed.
		invalidate();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ms per pixel is set here only while it is still 0, for example when setMaxPosition ran
		// before layout. Later width changes rely on setMaxPosition.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 音频编辑
		if (mSinglePositionPx == 0)
			mSinglePositionPx = (float) mMaxPosition / getMeasuredWidth();
	}

	/**
	 * 重置波形
	 * 
	 * @param info
	 * @param path
	 */
	private void resetPath(VoiceFrequencyInfo info, Path path) {
		if (info != null) {

			// Despite its name this is the segment's right edge on screen: start px plus length
			// px, scaled, plus the offset.
			float width = (float) ((info.getStartPosition() / mSinglePositionPx) * mScaleValue
					+ ((info.getEndPosition() - info.getStartPosition()) / mSinglePositionPx) * mScaleValue + mMoveLeft);

			// Unless addData has frozen it during a recording, the samples-per-bar step follows
			// the current ms per pixel.
			if (!isJumpConfirm)
				mJumpIndexPosition = (int) (mSinglePositionPx * (long) ONE_SECOND_SAMPLE_COUNT / 1000)
						* POINT_WIDTH_SCALE;

			// Below 0.25 ms per px the int step is 0, which would make the loop bound below divide
			// by zero, so it falls back to 6.
			if (mJumpIndexPosition == 0)
				mJumpIndexPosition = POINT_WIDTH_SCALE;

			Path path2 = info.getPath();
			if (path2 == null) {
				path2 = new Path();
				info.setPath(path2);
			}
			path2.reset();
			path2.moveTo(0, mFrequencyHeight);
			// One bar for every mJumpIndexPosition samples.
			for (int i = 0; i < info.getAudioData().length / mJumpIndexPosition; i++) {

				// Bar i sits 6*i px after the segment start, scaled, and shifted by the scaled bar
				// width plus the offset.
				float pathX = (float) (((info.getStartPosition() / mSinglePositionPx) + (i * POINT_WIDTH_SCALE))
						* mScaleValue + POINT_WIDTH * mScaleValue + mMoveLeft);
				// Bars left of the screen are skipped, and drawing stops once a bar would pass the
				// segment's right edge.
				if (pathX < 0)
					continue;
				if (pathX > width - POINT_WIDTH)
					break;

				path2.moveTo(pathX, mFrequencyHeight);
				// The sample is shifted from -32768..32767 into 0..65535 and scaled, so a sample
				// of 0 gives (0 + 32767.5) / 65535, which is half of mLineMaxHeight.
				path2.lineTo(pathX, mFrequencyHeight
						- ((info.getAudioData()[mJumpIndexPosition * i] + (Short.MAX_VALUE - Short.MIN_VALUE) / 2F)
								/ (float) (Short.MAX_VALUE - Short.MIN_VALUE) * mLineMaxHeight));
			}
			invalidate();
		}
	}

	/**
	 * 绘制数据
	 * 
	 * @param canvas
	 * @param info
	 */
	public void drawFrequencyInfo(Canvas canvas, VoiceFrequencyInfo info) {
		if (info != null) {
			mPaint.setStyle(Paint.Style.FILL);
			// The background uses the selected colour whenever selection mode is on, for every
			// segment.
			mPaint.setColor(isDragSelected ? mSelectedBackgroundColor : mDefaultBackgroundColor);

			RectF rectF = new RectF((float) ((info.getStartPosition() / mSinglePositionPx) * mScaleValue + mMoveLeft),
					0, (float) ((info.getEndPosition() / mSinglePositionPx) * mScaleValue + mMoveLeft), mFrequencyHeight);
			canvas.drawRect(rectF, mPaint);

			mPaint.setColor(mTextColor);
			mPaint.setTextAlign(Paint.Align.LEFT);
			String startStr = DateUtil.getHourStringDateFromShort(info.getStartPosition());
			String endStr = DateUtil.getHourStringDateFromShort(info.getEndPosition());

			canvas.drawText(startStr, (float) ((info.getStartPosition() / mSinglePositionPx) * mScaleValue
					+ mTextPadding + mMoveLeft), mBaseTextY, mPaint);

			mPaint.setTextAlign(Paint.Align.RIGHT);
			// The end label is drawn only if it fits after the start label and padding. Both sides
			// skip mMoveLeft because the offset cancels out.
			if ((info.getStartPosition() / mSinglePositionPx) * mScaleValue + mPaint.measureText(startStr)
					+ mTextPadding * 2 <= (info.getEndPosition() / mSinglePositionPx) * mScaleValue
							- mPaint.measureText(endStr))
				canvas.drawText(endStr, (float) ((info.getEndPosition() / mSinglePositionPx) * mScaleValue
						- mTextPadding + mMoveLeft), mBaseTextY, mPaint);

			// The bars are drawn as strokes whose width onDraw sets from the zoom.
			if (info.getPath() != null) {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(isDragSelected ? mSelectedLineColor : mDefaultLineColor);
				canvas.drawPath(info.getPath(), mPaint);
			}
		}
	}

	/**
	 * Stores zoom and offset, then rebuilds every path by passing the same list back through
	 * setVoiceFrequencyInfos.
	 */
	public void scale(double scaleValue, double pointTime, double moveLeft, double screenTime) {
		this.mScaleValue = scaleValue;
		this.mPointTime = pointTime;
		this.mMoveLeft = moveLeft;
		this.mScreenTime = screenTime;
		setVoiceFrequencyInfos(mVoiceFrequencyInfos);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// On the first draw, the label baseline is set to centre the text in the strip below the
		// waveform band.
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setTextSize(mTextSize);

			Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
			mBaseTextY = (int) (mFrequencyHeight + (getMeasuredHeight() - mFrequencyHeight) / 2 - fontMetrics.top / 2F
					- fontMetrics.bottom / 2F);
		}

		// Stroke width grows with the zoom so that bars keep their proportion to the bar spacing.
		mPaint.setStrokeWidth((float) (POINT_WIDTH * mScaleValue));

		synchronized (mVoiceFrequencyInfos) {
			for (VoiceFrequencyInfo info : mVoiceFrequencyInfos) {
				drawFrequencyInfo(canvas, info);
			}
		}

		// A segment still being recorded is not in the list yet, so it is drawn separately.
		if (isRecording) {
			drawFrequencyInfo(canvas, mCurrentFrequencyInfo);
		}

		mPaint.setStyle(Paint.Style.FILL);
		synchronized (mVoiceFrequencyInfos) {
			for (VoiceFrequencyInfo info : mVoiceFrequencyInfos) {
				// The second pass draws the edit frame over the current segment, only while it is
				// in the list and edit mode is on.
				if (mCurrentFrequencyInfo == info && isEdit) {
					// 绘制编辑框
					float startPx = (float) ((mCurrentFrequencyInfo.getStartPosition() / mSinglePositionPx) * mScaleValue + mMoveLeft);
					float endPx = (float) ((mCurrentFrequencyInfo.getEndPosition() / mSinglePositionPx) * mScaleValue + mMoveLeft);

					mPaint.setColor(mEditFrameColor);
					// An offscreen layer keeps the SRC_OUT cut-out below from erasing what is
					// already drawn underneath.
					int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
							Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
									| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
					mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

					// 绘制外框
					RectF frameRectF = new RectF(startPx, 0, endPx, mFrequencyHeight);
					canvas.drawRect(frameRectF, mPaint);
					// 绘制内框
					RectF frameRectFXOR = new RectF(startPx + mEditFrameWidth, mEditFrameWidth / 5, endPx
							- mEditFrameWidth, mFrequencyHeight - mEditFrameWidth / 5);
					// With SRC_OUT, drawing the inner rectangle removes the area it overlaps and
					// leaves a hollow border: mEditFrameWidth thick at the sides and
					// mEditFrameWidth / 5 (integer division) at top and bottom.
					canvas.drawRect(frameRectFXOR, mPaint);

					mPaint.setXfermode(null);
					canvas.restoreToCount(layerId);
					mPaint.setColor(mEditFrameLineColor);
					// The stroke is narrowed for the grip lines; the next onDraw sets it from the
					// zoom again.
					mPaint.setStrokeWidth(1);

					// 绘制细线
					for (int i = 0; i < 6; i++) {

						// Three grip lines at each end, 2dp apart: on the left around startPx +
						// frameWidth/2 at offsets -2, 0 and +2 dp, and on the right around endPx -
						// frameWidth/2 at +2, 0 and -2 dp.
						if (i < 3) {
							int lineX = (int) (mEditFrameWidth / 2 + startPx + DensityUtils.dp2px(mContext, 2)
									* (i - 1));

							canvas.drawLine(lineX, mFrequencyHeight / 2 - mEditFrameLineHeight / 2, lineX,
									mFrequencyHeight / 2 + mEditFrameLineHeight / 2, mPaint);
						} else {
							int lineX = (int) (endPx - (mEditFrameWidth / 2 + DensityUtils.dp2px(mContext, 2)
									* (i - 4)));

							canvas.drawLine(lineX, mFrequencyHeight / 2 - mEditFrameLineHeight / 2, lineX,
									mFrequencyHeight / 2 + mEditFrameLineHeight / 2, mPaint);
						}
					}
				}
			}
		}
	}

	/**
	 * Callbacks from this view: onSelected when selection mode turns on, onEdit when editing
	 * starts, ends or a delete is requested, onDoubleClick with an x position, onStartMove once
	 * per drag and onMoveUp on release.
	 */
	public interface OnDragFrequencyListener {

		/**
		 * 状态更改
		 * 
		 * @param isSelected
		 */
		void onSelected(boolean isSelected);

		/**
		 * 编辑状态
		 * 
		 * @param isOnEdit
		 * @param isPositionChanged
		 *            位置是否更改
		 * @param startPosition
		 * @param endPosition
		 * @param differ
		 */
		void onEdit(boolean isOnEdit, boolean isPositionChanged, long startPosition, long endPosition, long differ);

		/**
		 * 双击
		 * 
		 * @param position
		 * @param lineIndex
		 */
		void onDoubleClick(int position, int lineIndex);

		/**
		 * 编辑剪切移动
		 * 
		 * @param startPosition
		 * @param endPosition
		 */
		void onCutMove(long startPosition, long endPosition);

		/**
		 * 编辑剪切结束
		 * 
		 * @param isAudioEdite
		 *            是是否音频编辑 true 音频编辑
		 * @param startPosition
		 * @param endPosition
		 */
		void onCutMoveUp(boolean isAudioEdite, long startPosition, long endPosition);

		/**
		 * 开始移动
		 * 
		 * @param startPosition
		 * @param endPosition
		 */
		void onStartMove(long startPosition, long endPosition);

		/**
		 * 移动大小结束
		 * 
		 * @param oldStartPosition
		 * @param oldEndPosition
		 * @param startPosition
		 * @param endPosition
		 * @param differ
		 */
		void onMoveUp(long oldStartPosition, long oldEndPosition, long startPosition, long endPosition, long differ);
	}
}
