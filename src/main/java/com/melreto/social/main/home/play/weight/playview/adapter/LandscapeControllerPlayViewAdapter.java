/*
 * Adds a landscape control bar and a landscape title bar to a video play view, alongside the
 * portrait controller the base adapter builds, and switches between them. The landscape bar is a
 * bottom strip holding the current time, a seek bar, the total time and a shrink button; the title
 * bar holds a back arrow and the video title. Portrait or landscape mode is kept in isPortScreen,
 * which changeScreenLayoutParams, show, hide and completion all read to decide which controls are
 * visible. The button clicks go to the registered LandscapeControllerPlayViewListener. setProgress
 * keeps the landscape seek bar and time labels in step with the player.
 */
package com.melreto.social.main.home.play.weight.playview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.home.play.weight.playview.ControllerVideoPlayView;
import com.melreto.social.main.home.play.weight.playview.listener.LandscapeControllerPlayViewListener;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.StringUtil;

/**
 * 横屏竖屏播放器模板
 */

public class LandscapeControllerPlayViewAdapter extends ControllerPlayViewAdapter {
    /**
     * Outer vertical container for the landscape bar, pinned to the bottom of the play view. It
     * stays null until initLandscapePlayControllerView runs, so changeScreenLayoutParams, show and
     * hide all null-check it first.
     */
    private LinearLayout        mLandscapePlayControllerView;
    private LinearLayout        mLandscapePlayControllerLayout;        // 播放控制器整体布局
    private ImageButton         mFullScreenBtn;        // 全屏按钮
    private ImageButton         mLandFullScreenBtn;        // 缩小按钮
    private TextView            mLandCurrentTime;        // 当前进度时间
    private SeekBar             mLandProgress;            // 进度条
    private TextView            mLandAllTime;            // 进度总时间
    /**
     * The same object passed to the base class, kept here with its landscape type so the
     * full-screen and back clicks can reach it.
     */
    private LandscapeControllerPlayViewListener mLandscapeControllerPlayViewListener;
    /**
     * Starts true, so the first build of the landscape views hides them and leaves the portrait
     * controller showing.
     */
    private boolean             isPortScreen         = true;    // 是否是竖屏
    private RelativeLayout      mLandTitleLayout;
    private TextView            mLandTitleTxt;
    /**
     * Holds the title until mLandTitleTxt exists, so a title set before the views are built is
     * still shown.
     */
    private String              mTitleStr;

    public LandscapeControllerPlayViewAdapter(ControllerVideoPlayView videoPlayView, Context context) {
        super(videoPlayView, context);
    }

    /**
     * 切换屏幕布局
     */
    public void changeScreenLayoutParams(boolean portScreen) {

        // The flag is stored even when the views are not built yet, so
        // initLandscapePlayControllerView later applies the right mode.
        isPortScreen = portScreen;
        if (null != mLandscapePlayControllerView) {
            if (isPortScreen) {
                mLandscapePlayControllerView.setVisibility(View.GONE);
                mLandTitleLayout.setVisibility(View.GONE);
                // Uses isShowing() so a rotation keeps the controller hidden if it was hidden, and
                // only the matching orientation's controls can become visible.
                mPortraitPlayControllerView.setVisibility(isShowing() ? View.VISIBLE : View.GONE);
            } else {
                mLandscapePlayControllerView.setVisibility(isShowing() ? View.VISIBLE : View.GONE);
                mLandTitleLayout.setVisibility(isShowing() ? View.VISIBLE : View.GONE);
                mPortraitPlayControllerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否是竖屏
     */
    public boolean isPortScreen() {
        return isPortScreen;
    }

    public void setVideoTitle(String titleStr) {
        this.mTitleStr = titleStr;
        if (null != mLandTitleTxt) {
            mLandTitleTxt.setText(titleStr);
        }
    }

    @Override
    protected void addViews() {
        super.addViews();
        // Builds the landscape views after the base class has added its own views.
        initLandscapePlayControllerView();
    }

    public void setPlayViewParentListener(LandscapeControllerPlayViewListener playViewParentListener) {
        // Registers the listener with the base class and keeps the typed reference used by the
        // full-screen and back buttons.
        super.setPlayViewParentListener(playViewParentListener);
        this.mLandscapeControllerPlayViewListener = playViewParentListener;
    }

    /**
     * 设置进度
     */
    @Override
    protected long setProgress() {
        // Returns 0 without touching the bar while the user drags the thumb, so the bar does not
        // jump back under their finger.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        // Guards the division. When the duration is zero or negative the bars are left as they
        // are, but the time labels below are still updated.
        if (duration > 0) {
            // use long to avoid overflow
            long pos = 1000L * position / duration;
            // The position is scaled to the 0 to 1000 range set by setMax(1000). For example,
            // 30000 ms played of 120000 ms gives 1000 × 30000 / 120000 = 250.
            mLandProgress.setProgress((int) pos);

            int percent = mPlayer.getBufferPercentage();
            // The buffer percentage (0 to 100) times 10 puts the secondary bar on the same 0 to
            // 1000 scale; 40% becomes 400.
            mLandProgress.setSecondaryProgress(percent * 10);
        }

        // Stored even when it is not positive, so the total-time label always shows what the
        // player reported.
        mDuration = duration;
        mLandCurrentTime.setText(StringUtil.generateTimeFromSymbol(position));
        mLandAllTime.setText(StringUtil.generateTimeFromSymbol(mDuration));

        // The return value comes from the base class; this override only adds the landscape
        // updates.
        return super.setProgress();
    }

    @Override
    public void show() {
        super.show();
        if (isPortScreen) {
            if (null != mPortraitPlayControllerView) {
                mPortraitPlayControllerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != mLandscapePlayControllerView) {
                // In landscape the title bar is shown together with the bottom bar.
                mLandTitleLayout.setVisibility(View.VISIBLE);
                mLandscapePlayControllerView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void hide() {
        super.hide();
        if (isPortScreen) {
            if (null != mPortraitPlayControllerView) {
                mPortraitPlayControllerView.setVisibility(View.GONE);
            }
        } else {
            if (null != mLandscapePlayControllerView) {
                // Hides the title bar together with the landscape bar, so neither stays on screen
                // by itself.
                mLandTitleLayout.setVisibility(View.GONE);
                mLandscapePlayControllerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化竖屏播放器控制器相关控件
     */
    @Override
    public void initPortraitPlayControllerView() {
        super.initPortraitPlayControllerView();
        // The id check stops a second full-screen button from being added if this runs again. The
        // button is given the very id that the check looks for.
        if (null == mVideoPlayView.findViewById(R.id.video_play_landscape_controller_view)) {
            // 添加全屏按钮
            mFullScreenBtn = new ImageButton(mContext);
            mFullScreenBtn.setId(R.id.video_play_landscape_controller_view);
            int padding2 = DensityUtils.dp2px(mContext, 2);
            mFullScreenBtn.setPadding(padding2, padding2, padding2, padding2);
            mFullScreenBtn.setBackgroundColor(Color.TRANSPARENT);
            mFullScreenBtn.setImageResource(R.mipmap.fangda);
            mFullScreenBtn.setScaleType(ScaleType.CENTER_INSIDE);

            // The button is 15dp square with a 10dp left margin, vertically centred in the
            // portrait controller row.
            android.widget.LinearLayout.LayoutParams fullScreenBtnLayoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(mContext, 15), DensityUtils.dp2px(mContext, 15));
            fullScreenBtnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            fullScreenBtnLayoutParams.leftMargin = DensityUtils.dp2px(mContext, 10);
            mPortraitPlayControllerView.addView(mFullScreenBtn, fullScreenBtnLayoutParams);
            mFullScreenBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLandscapeControllerPlayViewListener != null) {
                        // Forwards the click only when a listener is registered; the listener
                        // decides how to change orientation.
                        mLandscapeControllerPlayViewListener.onFullSrceenBtnClick(v);
                    }

                }
            });
        }
    }

    @Override
    public void completion() {
        super.completion();
        // Sizes the title bar 50dp tall inside the completion layout, and shows it there only in
        // landscape.
        RelativeLayout.LayoutParams landTitleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 50));
        mCompletionLayout.addView(mLandTitleLayout, landTitleLayoutParams);
        mLandTitleLayout.setVisibility(isPortScreen ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化横屏播放器控制布局
     */
    public void initLandscapePlayControllerView() {
        // Checks for the bar's id so that repeated addViews calls do not build the landscape views
        // twice.
        if (null == mVideoPlayView.findViewById(R.id.video_play_landscape_layout)) {
            mLandscapePlayControllerView = new LinearLayout(mContext);
            mLandscapePlayControllerView.setId(R.id.video_play_landscape_layout);
            mLandscapePlayControllerView.setOrientation(LinearLayout.VERTICAL);
            mLandscapePlayControllerView.setBackgroundColor(mContext.getResources().getColor(R.color.few_transparency));
            RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the bar to the bottom edge of the RelativeLayout-based play view.
            linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mVideoPlayView.addView(mLandscapePlayControllerView, linearLayoutParams);

            // 播放控制器整体布局
            mLandscapePlayControllerLayout = new LinearLayout(mContext);
            mLandscapePlayControllerLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 50));
            mLandscapePlayControllerView.addView(mLandscapePlayControllerLayout, layoutParams);

            // 添加当前进度时间TextView对象
            mLandCurrentTime = new TextView(mContext);
            mLandCurrentTime.setTextSize(12);
            mLandCurrentTime.setTextColor(mContext.getResources().getColor(
                    R.color.theme_white));
            mLandCurrentTime.setText("00:00");
            android.widget.LinearLayout.LayoutParams currentTimeLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            currentTimeLayoutParams.setMargins(DensityUtils.dp2px(mContext, 10), 0, 0,
                    0);
            currentTimeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            mLandscapePlayControllerLayout.addView(mLandCurrentTime, currentTimeLayoutParams);

            // 添加播放进度条
            mLandProgress = (SeekBar) View.inflate(mContext,
                    R.layout.layout_video_play_seek_bar, null);
            mLandscapePlayControllerLayout.addView(mLandProgress);
            android.widget.LinearLayout.LayoutParams progressLayoutParams = (android.widget.LinearLayout.LayoutParams) mLandProgress
                    .getLayoutParams();
            progressLayoutParams.weight = 1.0f;
            // Width 0 with weight 1 makes the seek bar fill all space left between the two time
            // labels.
            progressLayoutParams.width = 0;
            progressLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            progressLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            mLandProgress.setLayoutParams(progressLayoutParams);
            if (null != mLandProgress) {
                if (mLandProgress instanceof SeekBar) {
                    SeekBar seeker = mLandProgress;
                    // Shares the base class's seek listener, so dragging this bar seeks the same
                    // way as the portrait bar.
                    seeker.setOnSeekBarChangeListener(mSeekListener);
                    seeker.setThumbOffset(1);
                }
                // The 1000 maximum matches the scale used in setProgress.
                mLandProgress.setMax(1000);
            }

            // 添加进度总时间
            mLandAllTime = new TextView(mContext);
            mLandAllTime.setTextSize(12);
            mLandAllTime.setTextColor(mContext.getResources().getColor(
                    R.color.theme_white));
            mLandAllTime.setText("00:00");
            android.widget.LinearLayout.LayoutParams mLandAllTimeLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLandAllTimeLayoutParams.setMargins(0, 0, DensityUtils.dp2px(mContext, 10),
                    0);
            mLandAllTimeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            mLandscapePlayControllerLayout.addView(mLandAllTime, mLandAllTimeLayoutParams);

            mLandFullScreenBtn = new ImageButton(mContext);
            int padding7 = DensityUtils.dp2px(mContext, 7);
            mLandFullScreenBtn.setPadding(padding7, padding7, padding7, padding7);
            mLandFullScreenBtn.setBackgroundColor(Color.TRANSPARENT);
            mLandFullScreenBtn.setImageResource(R.mipmap.suoxiao);
            mLandFullScreenBtn.setScaleType(ScaleType.CENTER_INSIDE);

            // The shrink button is 50dp wide and as tall as the 50dp row.
            android.widget.LinearLayout.LayoutParams fullScreenBtnLayoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(mContext, 50), ViewGroup.LayoutParams.MATCH_PARENT);
            fullScreenBtnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            mLandscapePlayControllerLayout.addView(mLandFullScreenBtn,
                    fullScreenBtnLayoutParams);
            mLandFullScreenBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLandscapeControllerPlayViewListener.onFullSrceenBtnClick(v);

                }
            });

            //控制器设置到正确位置上
            mLandTitleLayout = new RelativeLayout(mContext);
            mLandTitleLayout.setBackgroundColor(0x80000000);
            RelativeLayout.LayoutParams landTitleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 50));
            // Added with no alignment rule, so it sits at the top of the play view, opposite the
            // bottom bar.
            mVideoPlayView.addView(mLandTitleLayout, landTitleLayoutParams);
            // The initial visibility follows the current mode. In portrait both landscape parts
            // are hidden; in landscape the portrait controller is hidden instead.
            if (isPortScreen) {
                mLandscapePlayControllerView.setVisibility(View.GONE);
                mLandTitleLayout.setVisibility(View.GONE);
            } else {
                mPortraitPlayControllerView.setVisibility(View.GONE);
            }

            // 添加返回箭头
            ImageView landBackImg = new ImageView(mContext);
            // The id is needed because the title text is placed to its right with a RIGHT_OF rule.
            landBackImg.setId(R.id.home_play_video_land_title_back);
            landBackImg.setImageResource(R.mipmap.back);
            landBackImg.setScaleType(ScaleType.CENTER_INSIDE);
            landBackImg.setPadding(0, DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 10));
            RelativeLayout.LayoutParams landBackImgParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 50), DensityUtils.dp2px(mContext, 50));
            landBackImgParams.setMargins(DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 15), 0);
            mLandTitleLayout.addView(landBackImg, landBackImgParams);

            // 添加标题文字
            mLandTitleTxt = new TextView(mContext);
            mLandTitleTxt.setTextColor(mContext.getResources().getColor(R.color.white));
            mLandTitleTxt.setTextSize(15);
            RelativeLayout.LayoutParams landTitleTxtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            landTitleTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
            landTitleTxtParams.addRule(RelativeLayout.RIGHT_OF, landBackImg.getId());
            mLandTitleLayout.addView(mLandTitleTxt, landTitleTxtParams);
            // Applies any title stored by setVideoTitle before this view existed.
            mLandTitleTxt.setText(mTitleStr);

            landBackImg.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    mLandscapeControllerPlayViewListener.onLandBackBtnClick(v);
                }
            });
        }
    }

    @Override
    public void setVideoPath(String videoPath) {
        // Detaches the completion and load-fail overlays from their parents before switching
        // videos, so a new video does not start under the previous one's overlays.
        if (null != mCompletionLayout && null != mCompletionLayout.getParent()) {
            ((ViewGroup) mCompletionLayout.getParent()).removeView(mCompletionLayout);
        }
        if (null != mLoadFailParentLayout && null != mLoadFailParentLayout.getParent()) {
            ((ViewGroup) mLoadFailParentLayout.getParent()).removeView(mLoadFailParentLayout);
        }

        super.setVideoPath(videoPath);
    }

}
