/*
 * Drives the on-screen controls of a video play view backed by the PLDroid player: it builds a
 * cover image, a loading spinner, a centered play/pause button and a bottom bar with elapsed time,
 * a 0 to 1000 seek bar and total time. On completion or load failure it clears the view and shows
 * a replay or retry overlay instead. Show and hide requests go through mShowHandler after a 300 ms
 * delay, while mHandler runs the auto-hide countdown, the once-a-second progress refresh and the
 * progress reports sent to ControllerPlayViewListener. A play request made before a player is set
 * is remembered and replayed by setMediaPlayer, and start() only reaches the base class once
 * setAnchorView has stored an anchor.
 */
package com.melreto.social.main.home.play.weight.playview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.play.weight.playview.ControllerVideoPlayView;
import com.melreto.social.main.home.play.weight.playview.controller.ControllerPlayViewController;
import com.melreto.social.main.home.play.weight.playview.controller.PlayViewParentController;
import com.melreto.social.main.home.play.weight.playview.listener.ControllerPlayViewListener;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.StringUtil;
import com.pili.pldroid.player.IMediaController;

public class ControllerPlayViewAdapter extends PlayViewAdapter implements ControllerPlayViewController,IMediaController {
	/**
	 *
	 * 默认隐藏播放界面时间
	 */
	protected final int DEFAULT_TIMEOUT = 5000;
	/**
	 * Message codes for mHandler: FADE_OUT ends the auto-hide countdown by calling hide(), and
	 * SHOW_PROGRESS refreshes the seek bar and time labels while the controls are shown.
	 */
	protected final int FADE_OUT = 1;
	protected final int SHOW_PROGRESS = 2;
	/**
	 * 播放进度监听
	 */
	protected final int PLAY_LISTENER = 3;
	/**
	 * 显示菜单
	 */
	protected final int SHOW_CONTROLLER = 4;
	/**
	 * 隐藏菜单
	 */
	protected final int HIDE_CONTROLLER = 5;

	/**
	 * Null until setMediaPlayer runs; doPauseResume, setProgress and getCurrentPlayTime check for
	 * that, the other methods expect it to be set.
	 */
	protected IMediaController.MediaPlayerControl mPlayer;
	protected Context mContext;
	private View mAnchor;
	protected ProgressBar mLoadingView;
	/**
	 * 播放菜单布局
	 */
	protected LinearLayout mPortraitPlayControllerView;
	protected RelativeLayout mRoot;
	/**
	 * 加载视图
	 */
	protected RelativeLayout mLoadingLayout;
	protected TextView mEndTime, mCurrentTime;
	protected boolean mDragging;
	/**
	 * Starts true because mRoot is created visible; SHOW_CONTROLLER only makes the root visible
	 * and calls onShown when this is false.
	 */
	protected boolean isShowing = true;
	/**
	 * 可否隐藏播放界面
	 */
	protected volatile boolean isCanHide = true;
	protected SeekBar mProgress;
	/**
	 * Last duration read by setProgress, 0 until the first refresh; the seek bar listener turns
	 * bar positions into milliseconds with it, so a seek before any refresh targets position 0.
	 */
	protected long mDuration;
	protected int mPauseRes =  R.mipmap.zantin;
	protected int mPlayRes = R.mipmap.quanzi_bofang;
	protected ImageView mPauseButton;
	protected ImageView mPreviewImg;
	protected String mPreviewUrl;
	/**
	 * 播放完成布局
	 */
	protected RelativeLayout mCompletionLayout;
	/**
	 * 加载失败布局
	 */
	protected RelativeLayout mLoadFailParentLayout;
	/**
	 * 播放器为空时记录的待播放状态，设置播放器后执行
	 */
	private boolean isPlayerNullNeedPlay;
	/**
	 * 预览图是否已隐藏
	 */
	private boolean isPreviewGone;
	/**
	 * Position last seen by the PLAY_LISTENER tick, so an unchanged position (paused or stalled)
	 * is not reported again.
	 */
	private long mBeforePosition;
	private AudioManager mAM;
	private ControllerPlayViewListener mControllerPlayViewListener;
	/**
	 * Java runs this class's field initializers right after super returns, so mHandler and
	 * mShowHandler already exist when setMediaController and initController run.
	 */
	public ControllerPlayViewAdapter(ControllerVideoPlayView videoPlayView, Context context) {
		super(videoPlayView, context);
		setMediaController(this);
		initController(context);
	}

	private boolean initController(Context context) {
		// All views this class builds are created with the application context rather than the
		// context passed in.
		mContext = context.getApplicationContext();
		mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		return true;
	}

	public void setPlayViewParentListener(ControllerPlayViewListener playViewParentListener) {
		super.setPlayViewParentListener(playViewParentListener);
		this.mControllerPlayViewListener = playViewParentListener;
	}
	/**
	 * 双击切换暂停/播放
	 */
	public void doubleClick() {
		// Because show and hide wait 300 ms before acting, removing their messages here drops any
		// show or hide still waiting out that delay, so the double tap only toggles playback.
		if (mShowHandler.hasMessages(SHOW_CONTROLLER)) {
			mShowHandler.removeMessages(SHOW_CONTROLLER);
		}
		if (mShowHandler.hasMessages(HIDE_CONTROLLER)) {
			mShowHandler.removeMessages(HIDE_CONTROLLER);
		}
		doPauseResume();
	}

	@Override
	public void seekTo(int position) {

	}

	@Override
	public void setMediaPlayer(IMediaController.MediaPlayerControl mediaPlayerControl) {
		// Syncs the center button icon with the new player's state, then replays a play/pause
		// request that doPauseResume recorded while no player was set.
		mPlayer = mediaPlayerControl;

		updatePausePlay();

		if (isPlayerNullNeedPlay) {
			doPauseResume();
		}
	}

	@Override
	public void show() {
		show(DEFAULT_TIMEOUT);
	}

	@Override
	public void show(int timeout) {
		// arg1 carries the auto-hide timeout to ShowHandler; a timeout of 0 shows the controls
		// without scheduling FADE_OUT.
		Message message = mShowHandler.obtainMessage();
		message.arg1 = timeout;
		message.what = SHOW_CONTROLLER;
		if (mShowHandler.hasMessages(SHOW_CONTROLLER)) {
			mShowHandler.removeMessages(SHOW_CONTROLLER);
		}
		// Any earlier pending show is replaced, so rapid calls collapse into one show 300 ms after
		// the last call.
		mShowHandler.sendMessageDelayed(message, 300);
	}

	@Override
	public void hide() {
		DebugTool.warn("mVideoPlayView:----->" + isCanHide + "," + Thread.currentThread().getId());
		Message message = mShowHandler.obtainMessage();
		message.what = HIDE_CONTROLLER;
		if (mShowHandler.hasMessages(HIDE_CONTROLLER)) {
			mShowHandler.removeMessages(HIDE_CONTROLLER);
		}
		// hide() is also what FADE_OUT calls, so an auto-hide lands about 300 ms after the
		// timeout; with the default that is 5300 ms after the show message is handled.
		mShowHandler.sendMessageDelayed(message, 300);
	}

	@Override
	public boolean isShowing() {
		return isShowing;
	}

	@Override
	public void setEnabled(boolean b) {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void setAnchorView(View view) {
		// Building the controls waits for the anchor; start() also defers playback until this
		// field is set.
		mAnchor = view;
		addViews();
	}

	protected void addViews() {
		// initControllerView must run before initPortraitPlayControllerView, because it creates
		// mRoot, into which the pause button and bottom bar are added.
		super.addViews();
		initControllerView();
		initPortraitPlayControllerView();
	}

	@Override
	public void completion() {
		// Playback is stopped and every child removed before the replay overlay is laid on top;
		// the overlay's button removes it and calls play().
		stop();
		mVideoPlayView.removeAllViews();
		initView(mContext);
		mCompletionLayout = new RelativeLayout(mContext);
		mCompletionLayout.setBackgroundColor(0xCC05101C);
		LayoutParams completionLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mVideoPlayView.addView(mCompletionLayout, completionLayoutParams);
		RelativeLayout layout = new RelativeLayout(mContext);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mCompletionLayout.addView(layout,layoutParams);

		TextView resetPlayTxt = new TextView(mContext);
		resetPlayTxt.setText(R.string.home_reset_play);
		resetPlayTxt.setTextSize(12.0f);
		resetPlayTxt.setTextColor(Color.WHITE);
		resetPlayTxt.setGravity(Gravity.CENTER);
		resetPlayTxt.setBackgroundResource(R.drawable.bg_round_white_stroke);
		LayoutParams resetPlayTxtLayoutParams = new LayoutParams(
				DensityUtils.dp2px(mContext,62), DensityUtils.dp2px(mContext,33));
		layout.addView(resetPlayTxt,resetPlayTxtLayoutParams);
		resetPlayTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mVideoPlayView.removeView(mCompletionLayout);
				play();
			}
		});


	}

	@Override
	public void loadStatus(PlayViewParentController.PlayStatusType playStatusType) {
		super.loadStatus(playStatusType);
		// LOAD_FAIL and TIMEOUT both lead to the retry overlay; during buffering the center button
		// is hidden so it does not overlap the loading indicator, and it reappears when buffering
		// ends.
		switch (playStatusType){
			case LOAD_FAIL:
			case TIMEOUT:
				loadFailLayout();
				break;
			case BUFFER:
				mPauseButton.setVisibility(View.GONE);
				break;
			case BUFFER_FINISH:
				mPauseButton.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Same teardown as completion: stop, clear the view, re-run initView, then overlay a logo, a
	 * hint and a retry button whose click removes the overlay and calls play().
	 */
	private void loadFailLayout() {
		stop();
		mVideoPlayView.removeAllViews();
		initView(mContext);
		mLoadFailParentLayout = new RelativeLayout(mContext);
		mLoadFailParentLayout.setBackgroundColor(0xCC05101C);
		LayoutParams loadFailParentLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mVideoPlayView.addView(mLoadFailParentLayout, loadFailParentLayoutParams);

		LinearLayout loadFailLayout = new LinearLayout(mContext);
		loadFailLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams loadFailLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadFailLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLoadFailParentLayout.addView(loadFailLayout,loadFailLayoutParams);

		ImageView loadFailImg = new ImageView(mContext);
		loadFailImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		loadFailImg.setImageResource(R.mipmap.video_logo);
		LinearLayout.LayoutParams loadFailImgParams = new LinearLayout.LayoutParams(
				DensityUtils.dp2px(mContext,82), DensityUtils.dp2px(mContext,85));
		loadFailImgParams.rightMargin = DensityUtils.dp2px(mContext,10);
		loadFailLayout.addView(loadFailImg, loadFailImgParams);

		LinearLayout loadFailTxtLayout = new LinearLayout(mContext);
		loadFailTxtLayout.setGravity(Gravity.CENTER_VERTICAL);
		loadFailTxtLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams loadFailTxtLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadFailTxtLayoutParams.leftMargin = DensityUtils.dp2px(mContext,10);
		loadFailLayout.addView(loadFailTxtLayout,loadFailTxtLayoutParams);

		TextView loadFailHintTxt = new TextView(mContext);
		loadFailHintTxt.setTextColor(0x80FFFFFF);
		loadFailHintTxt.setTextSize(12.0f);
		loadFailHintTxt.setText(R.string.home_video_load_fail);
		LinearLayout.LayoutParams loadFailHintTxtParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadFailHintTxtParams.bottomMargin = DensityUtils.dp2px(mContext,12);
		loadFailHintTxtParams.gravity = Gravity.CENTER;
		loadFailTxtLayout.addView(loadFailHintTxt, loadFailHintTxtParams);

		TextView loadFailResetTxt = new TextView(mContext);
		loadFailResetTxt.setTextColor(Color.WHITE);
		loadFailResetTxt.setTextSize(15.0f);
		loadFailResetTxt.setText(R.string.home_reset_play_load);
		loadFailResetTxt.setBackgroundResource(R.drawable.bg_round_white_stroke);
		loadFailResetTxt.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams loadFailResetTxtParams = new LinearLayout.LayoutParams(
				DensityUtils.dp2px(mContext,85), DensityUtils.dp2px(mContext,33));
		loadFailResetTxtParams.gravity = Gravity.CENTER;
		loadFailTxtLayout.addView(loadFailResetTxt,loadFailResetTxtParams);
		loadFailResetTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mVideoPlayView.removeView(mLoadFailParentLayout);
				play();
			}
		});

	}


	public boolean isCanHide() {
		return isCanHide;
	}

	public void setCanHide(boolean canHide) {
		// Only when hiding goes from allowed to forbidden does this start a thread, which sleeps
		// one second and then logs the flag; it changes no state.
		if (isCanHide && !canHide) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(1000);
					DebugTool.warn("mVideoPlayView:---->Thread:"+isCanHide+","+Thread.currentThread().getId());
				}
			}).start();
		}

		isCanHide = canHide;
		DebugTool.warn("mVideoPlayView:---->setCanHide::::"+isCanHide+","+Thread.currentThread().getId());
		// Allowing hide again takes the shown flag from the root's visibility and restarts the full
		// DEFAULT_TIMEOUT countdown; forbidding it cancels any pending fade.
		if (isCanHide) {
			isShowing = mRoot != null && mRoot.getVisibility() == View.VISIBLE;
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendEmptyMessageDelayed(FADE_OUT, DEFAULT_TIMEOUT);
		} else {
			mHandler.removeMessages(FADE_OUT);
		}
	}

	private void disableUnsupportedButtons() {
		try {

			// Runs each time the controls are shown; a player that reports it cannot pause gets a
			// disabled center button.
			if (mPauseButton != null && !mPlayer.canPause()) {
				mPauseButton.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError ex) {
			// We were given an old version of the interface, that doesn't have
			// the canPause/canSeekXYZ methods. This is OK, it just means we
			// assume the player can do the appropriate thing.
		}



	}



	public int getCurrentPlayTime() {
		// Position in milliseconds cast to int, or 0 before a player is set.
		return mPlayer == null ? 0 : (int) mPlayer.getCurrentPosition();
	}

	private void initControllerView() {
		// The root id doubles as a built flag: when the controller root is already in the view
		// tree nothing is rebuilt, which keeps repeated addViews calls from stacking duplicates.
		if (mVideoPlayView.findViewById(R.id.video_play_controller_root) != null) {
			return;
		}
		if(mPreviewImg==null){
			mPreviewImg = new ImageView(mContext);
		}
		if(mPreviewImg!=null&&mPreviewImg.getParent()!=null){
			((ViewGroup)mPreviewImg.getParent()).removeView(mPreviewImg);
		}
		// The cover stays hidden if the player is already playing or a previous start hid it, e.g.
		// when the views are rebuilt mid-playback; otherwise it covers the video until start().
		mPreviewImg.setVisibility(mPlayer!=null && mPlayer.isPlaying() || isPreviewGone?View.GONE : View.VISIBLE);
		DebugTool.warn("mPreviewImg:init:"+System.currentTimeMillis());
		RelativeLayout.LayoutParams previewImgParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT
				, LayoutParams.MATCH_PARENT);
		// The cover is added before mRoot, so the root and its controls draw on top of it.
		mVideoPlayView.addView(mPreviewImg, previewImgParams);
		if(!TextUtils.isEmpty(mPreviewUrl)){
			GlideImgManager.loadImage(mContext, mPreviewUrl,  mPreviewImg,
					new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE,0));
		}

		mRoot = new RelativeLayout(mContext);
		mRoot.setId(R.id.video_play_controller_root);
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT
				, LayoutParams.MATCH_PARENT);
		rootLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mVideoPlayView.addView(mRoot, rootLayoutParams);

		mLoadingLayout = new RelativeLayout(mContext);
		mLoadingLayout.setBackgroundResource(R.drawable.bg_round_dark_transparency);
		LayoutParams mLoadingLayoutParams = new LayoutParams(DensityUtils.dp2px(mContext,57), DensityUtils.dp2px(mContext,45));
		mLoadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRoot.addView(mLoadingLayout, mLoadingLayoutParams);

		mLoadingView = new ProgressBar(mContext);
		LayoutParams proParams = new LayoutParams(DensityUtils.dp2px(mContext,25), DensityUtils.dp2px(mContext,25));
		proParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mLoadingLayout.addView(mLoadingView, proParams);
		if (mControllerPlayViewListener != null) {
			mControllerPlayViewListener.playStatusChange(PlayViewParentController.PlayStatusType.PREPARE);
		}
		// The loading layout, not just the spinner, is what gets passed as the buffering
		// indicator.
		setBufferingIndicator(mLoadingLayout);
		// Reset after the cover visibility was computed, so the next rebuild decides again from
		// the player state.
		isPreviewGone = false;
	}


	public void initPortraitPlayControllerView() {
		// Like initControllerView, skips the build when the bottom bar's id is already present;
		// the pause button is reused and detached from any old parent first.
		if (mVideoPlayView.findViewById(R.id.video_play_controller_view) != null) {
			return;
		}
		if (mPauseButton == null) {
			mPauseButton = new ImageView(mContext);
		}
		if (mPauseButton.getParent() != null) {
			((ViewGroup) mPauseButton.getParent()).removeView(mPauseButton);
		}
		LayoutParams pauseButtonParams = new LayoutParams(DensityUtils.dp2px(mContext,50), DensityUtils.dp2px(mContext,50));
		pauseButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRoot.addView(mPauseButton, pauseButtonParams);
		// Starts hidden; loadStatus shows it on BUFFER_FINISH and hides it on BUFFER.
		mPauseButton.setVisibility(View.GONE);
		mPauseButton.setScaleType(ImageView.ScaleType.FIT_XY);
		mPauseButton.setImageResource(mPlayRes);
		mPauseButton.setBackgroundColor(0x00000000);
		if (mPauseButton != null) {
			mPauseButton.requestFocus();
			mPauseButton.setOnClickListener(mPauseListener);
		}



		mPortraitPlayControllerView = new LinearLayout(mContext);
		mPortraitPlayControllerView.setId(R.id.video_play_controller_view);
		mPortraitPlayControllerView.setPadding(DensityUtils.dp2px(mContext,15), 0
				, DensityUtils.dp2px(mContext,15), 0);
		mPortraitPlayControllerView.setOrientation(LinearLayout.HORIZONTAL);
		mPortraitPlayControllerView.setBackgroundColor(mContext.getResources().getColor(R.color.few_transparency));
		RelativeLayout.LayoutParams linearLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT
				, LayoutParams.WRAP_CONTENT);
		linearLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRoot.addView(mPortraitPlayControllerView, linearLayout);
		mCurrentTime = new TextView(mContext);
		mCurrentTime.setTextSize(12.0f);
		mCurrentTime.setTextColor(mContext.getResources().getColor(R.color.theme_white));
		mCurrentTime.setText("00:00");
		LinearLayout.LayoutParams currentTimeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		currentTimeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		mPortraitPlayControllerView.addView(mCurrentTime, currentTimeLayoutParams);

		// Inflated without a parent, so the bar gets LinearLayout params only when added to the
		// row; the cast below relies on that addView happening first.
		mProgress = (SeekBar) View.inflate(mContext, R.layout.layout_video_play_seek_bar, null);
		mPortraitPlayControllerView.addView(mProgress);
		LinearLayout.LayoutParams progressLayoutParams = (LinearLayout.LayoutParams) mProgress.getLayoutParams();
		progressLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		progressLayoutParams.weight = 1;
		mProgress.setLayoutParams(progressLayoutParams);

		if (mProgress != null) {
			if (mProgress instanceof SeekBar) {
				SeekBar seeker = mProgress;
				seeker.setOnSeekBarChangeListener(mSeekListener);
				seeker.setThumbOffset(1);
			}
			// The bar works in thousandths of the duration; setProgress and the seek listener both
			// scale by 1000 to match this maximum.
			mProgress.setMax(1000);
		}

		mEndTime = new TextView(mContext);
		mEndTime.setTextSize(12.0f);
		mEndTime.setText("00:00");
		mEndTime.setTextColor(mContext.getResources().getColor(R.color.theme_white));

		LinearLayout.LayoutParams endTimeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		endTimeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		mPortraitPlayControllerView.addView(mEndTime, endTimeLayoutParams);

	}

	public void setVideoCover(String url) {
		// The URL is kept so a later rebuild in initControllerView loads the same cover into the
		// new image.
		mPreviewUrl = url;
		if(!TextUtils.isEmpty(mPreviewUrl)){
			GlideImgManager.loadImage(mContext, mPreviewUrl,  mPreviewImg,
					new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE,0));
		}
	}

	public void doPauseResume() {
		// Without a player the request is a toggle: one call records a pending play, a second call
		// cancels it, and setMediaPlayer acts on whatever is left.
		if (mPlayer == null) {
			isPlayerNullNeedPlay = isPlayerNullNeedPlay?false:true;
			return;
		}
		isPlayerNullNeedPlay = false;
		if (mPlayer.isPlaying()) {
			pause();
			// Pausing stops the PLAY_LISTENER reports; ShowHandler restarts them the next time the
			// controls are shown while playing.
			if (mHandler.hasMessages(PLAY_LISTENER)) {
				mHandler.removeMessages(PLAY_LISTENER);
			}
		} else {
			start();
		}
		updatePausePlay();
	}

	@Override
	public void start() {
		// Without an anchor the start is deferred: any pending START_HANDLER_WHAT is replaced by a new
		// one 100 ms later.
		if (mAnchor == null) {
			if (mStartHandler == null) {
				mStartHandler = new StartHandler();
			}
			if (mStartHandler.hasMessages(START_HANDLER_WHAT)) {
				mStartHandler.removeMessages(START_HANDLER_WHAT);
			}
			mStartHandler.sendEmptyMessageDelayed(START_HANDLER_WHAT, 100);
			DebugTool.warn("mAnchor:start:"+System.currentTimeMillis());
			return;
		}
		super.start();
		// After a real start the cover is hidden and isPreviewGone stays true, so a rebuild does
		// not show it again.
		if (mPreviewImg != null) {
			mPreviewImg.setVisibility(View.GONE);
			isPreviewGone = true;
		}
	}

	/**
	 * 中间播放按钮同步
	 */
	protected void updatePausePlay() {
		if (mRoot == null || mPauseButton == null){
			return;
		}
		// Shows the pause icon while playing and the play icon otherwise.
		if (mPlayer.isPlaying()) {
			mPauseButton.setImageResource(mPauseRes);
		} else {
			mPauseButton.setImageResource(mPlayRes);
		}
	}

	protected long setProgress() {
		if (mPlayer == null || mDragging) {
			return 0;
		}
		long position = mPlayer.getCurrentPosition();
		long duration = mPlayer.getDuration();
		// Example: position 30000 ms of duration 120000 ms gives 1000 * 30000 / 120000 = 250 on
		// the bar; a buffer percentage of 40 gives secondary progress 400.
		if (duration > 0) {
			long pos = 1000L * position / duration;
			mProgress.setProgress((int) pos);
			int percent = mPlayer.getBufferPercentage();
			mProgress.setSecondaryProgress(percent * 10);

			if (mControllerPlayViewListener != null) {
				// The listener receives the 0 to 1000 bar value as its first argument, not
				// milliseconds, alongside the duration in milliseconds.
				mControllerPlayViewListener.playProgress((int)pos, (int)duration);
			}
		}

		// Cached even when the duration is 0 or negative; the labels are then formatted from that
		// value.
		mDuration = duration;

		if (mEndTime != null)
			mEndTime.setText(StringUtil.generateTimeFromSymbol(mDuration));
		if (mCurrentTime != null)
			mCurrentTime.setText(StringUtil.generateTimeFromSymbol(position));

		return position;
	}

	public long getDuration() {
		return mDuration;
	}

	@Override
	public void stop() {
		super.stop();
		// Pending fade, progress, listener and deferred-start messages are all dropped so none
		// fires after stopping; an exception while removing them is printed and does not stop the
		// call.
		if (mHandler != null) {
			try {
				mHandler.removeMessages(FADE_OUT);
				mHandler.removeMessages(SHOW_PROGRESS);
				mHandler.removeMessages(PLAY_LISTENER);
				mStartHandler.removeMessages(START_HANDLER_WHAT);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
				case FADE_OUT:
					hide();
					break;
				case SHOW_PROGRESS:
					pos = setProgress();
					if (!mDragging && isShowing) {
						msg = obtainMessage(SHOW_PROGRESS);
						// The next tick is aligned to the next whole second of playback: at
						// position 12345 ms the delay is 1000 - 345 = 655 ms. Ticking stops while
						// dragging or hidden.
						sendMessageDelayed(msg, 1000 - (pos % 1000));
						updatePausePlay();
					}
					break;
				case PLAY_LISTENER:
					long position = mPlayer.getCurrentPosition();
					// Runs on every tick whether or not the controls are visible, and reports
					// milliseconds here, unlike setProgress.
					if (mControllerPlayViewListener != null && mBeforePosition != position) {
						long duration = mPlayer.getDuration();
						mControllerPlayViewListener.playProgress((int)position, (int)duration);
					}
					mBeforePosition = position;
					sendEmptyMessageDelayed(PLAY_LISTENER, 1000-(position % 1000));
					break;
			}
		}
	};

	protected View.OnClickListener mPauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doPauseResume();
			show(DEFAULT_TIMEOUT);
		}
	};
	private Runnable mLastSeekBarRunnable;
	protected static final int SEEK_TO_POST_DELAY_MILLIS = 200;

	protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			// A one-hour timeout keeps the controls up for the whole drag; the ticks are stopped
			// so they do not move the bar under the finger.
			show(3600000);
			mHandler.removeMessages(SHOW_PROGRESS);
			if (mHandler.hasMessages(PLAY_LISTENER)) {
				mHandler.removeMessages(PLAY_LISTENER);
			}
			// The music stream stays muted until onStopTrackingTouch unmutes it.
			mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (fromuser) {
				// Example: mDuration 120000 ms at bar value 250 gives 120000 * 250 / 1000 = 30000
				// ms.
				final long newposition = (mDuration * progress) / 1000;
				String time = StringUtil.generateTimeFromSymbol(newposition);
				// Only the last change within 200 ms triggers a seek: each change cancels the
				// previous pending seek and posts a new one.
				mHandler.removeCallbacks(mLastSeekBarRunnable);
				mLastSeekBarRunnable = new Runnable() {
					@Override
					public void run() {
						mPlayer.seekTo(newposition);
					}
				};
				mHandler.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
				mCurrentTime.setText(time);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			// The final seek, the default auto-hide and the unmute all happen here; mDragging is
			// cleared before the progress tick is re-posted, since setProgress returns 0 while it
			// is set.
			if (!mPlayer.isPlaying()) {
				start();
			}

			mPlayer.seekTo(mDuration * bar.getProgress() / 1000);
			show(DEFAULT_TIMEOUT);

			mHandler.removeMessages(SHOW_PROGRESS);
			mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
			mDragging = false;
			mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);

			if (mControllerPlayViewListener != null) {
				mControllerPlayViewListener.onSeekUp((int)mPlayer.getCurrentPosition(), (int)mPlayer.getDuration());
			}
			// The listener tick is dropped here; the show posted above starts it again about 300
			// ms later if playback is running.
			if (mHandler.hasMessages(PLAY_LISTENER)) {
				mHandler.removeMessages(PLAY_LISTENER);
			}
		}
	};

	protected class ShowHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_CONTROLLER:
					// Only a hidden root is made visible and reported through onShown; an already
					// shown root just gets its icon, progress and countdown refreshed below.
					if (!isShowing && mRoot != null) {
						if (mAnchor != null && mAnchor.getWindowToken() != null) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
								mAnchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
							}
						}
						if (mPauseButton != null)
							mPauseButton.requestFocus();

						disableUnsupportedButtons();
						mRoot.setVisibility(View.VISIBLE);
						isShowing = true;
						if (mControllerPlayViewListener != null) {
							mControllerPlayViewListener.onShown();
						}
					}
					updatePausePlay();
					// cause the progress bar to be updated even if isShowing
					// was already true. This happens, for example, if we're
					// paused with the progress bar showing the user hits play.
					mHandler.sendEmptyMessage(SHOW_PROGRESS);
					// Starts the listener tick only if none is pending, so repeated shows do not
					// run several tick chains at once.
					if (!mHandler.hasMessages(PLAY_LISTENER) && isPlaying()) {
						mHandler.sendEmptyMessage(PLAY_LISTENER);
					}
					long timeout = msg.arg1;
					// Each show restarts the countdown from the given timeout, so user activity
					// keeps the controls up.
					if (timeout != 0) {
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendEmptyMessageDelayed(FADE_OUT, timeout);
					}
					break;
				case HIDE_CONTROLLER:
					// Hiding is skipped while setCanHide(false) is in effect; the progress tick is
					// removed so it stops refreshing hidden controls.
					if (isShowing && isCanHide && mRoot != null) {
						if (mAnchor != null) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							}
						}
						try {
							mHandler.removeMessages(SHOW_PROGRESS);
							mRoot.setVisibility(View.GONE);
						} catch (IllegalArgumentException ex) {
							DebugTool.warn("MediaController already removed");
						}
						isShowing = false;
						if (mControllerPlayViewListener != null) {
							mControllerPlayViewListener.onHidden();
						}
					}
					break;
			}
		}
	}

	/**
	 * Handles SHOW_CONTROLLER and HIDE_CONTROLLER, which show() and hide() post with a 300 ms
	 * delay.
	 */
	protected Handler mShowHandler = new ShowHandler();

}
