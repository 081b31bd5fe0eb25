/*
 * Wraps the base controller adapter for the video detail player. It builds a landscape control bar
 * (times, seek bar, behavior buttons, title bar with back and menu, lock button), a portrait bar
 * with pause, big play and full-screen buttons, and a danmaku layer drawn over the play view.
 * show() and hide() post debounced messages to mShowHandler, which then changes views for the
 * current orientation according to isPortScreen, isLock and isReplayMode. Shared views such as the
 * big play button, pause button, lock button and behavior layout are detached and re-added
 * whenever the orientation changes, because a view can have only one parent. Button taps are
 * forwarded to the VideoDetailsPlayViewListener given to setPlayViewParentListener. Completion
 * rebuilds the views and lays a replay and share overlay on top.
 */
package com.melreto.social.main.home.play.weight.playview.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.home.model.BehaviorBean;
import com.melreto.social.main.home.model.VideoPlayBarrageBean;
import com.melreto.social.main.home.play.weight.HomePlayBehaviorView;
import com.melreto.social.main.home.play.weight.playview.VideoDetailsPlayView;
import com.melreto.social.main.home.play.weight.playview.controller.PlayViewParentController;
import com.melreto.social.main.home.play.weight.playview.listener.VideoDetailsPlayViewListener;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.StringUtil;

import java.io.InputStream;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 视频详情页面播放器中间层
 */
public class VideoDetailsPlayViewAdapter extends ControllerPlayViewAdapter implements View.OnClickListener {

    /**
     * Receives the actions this adapter forwards. The back, menu and big-play handlers call it
     * without a null check, so setPlayViewParentListener must run before those views can be
     * tapped.
     */
    private VideoDetailsPlayViewListener mVideoDetailsPlayViewListener;
    //视频状态动画布局Layout
    private LinearLayout mBehaviorLayout;
    /**
     * The four behavior views are filled by setBehaviorData and animated by the matching activate
     * method; all stay null until initBehaviorLayout has inflated the layout.
     */
    private HomePlayBehaviorView mLikeBehaviorView;//点赞的动画
    private HomePlayBehaviorView mCollectBehaviorView;//收藏的动画
    private HomePlayBehaviorView mDownloadBehaviorView;//下载的动画
    private HomePlayBehaviorView mShareBehaviorView;//分享的动画
    /**
     * The like, collect, share, download and pay images all use this adapter's onClick, which
     * dispatches on the view id.
     */
    private ImageView mLikeImg;//点赞按钮
    private ImageView mCollectImg;
    private ImageView mDownloadImg;
    private ImageView mShareImg;
    private ImageView mPayImg;
    /**
     * Only changeScreenLayoutParams changes this flag. The show and hide handlers, setVideoPath,
     * completion and the add helpers read it to choose which views to touch.
     */
    private boolean isPortScreen = true;//屏幕是否是竖屏
    private TextView mScreenTxt;//屏幕中间显示的文字
    /**
     * Toggled by the lock button's click handler and reset to false by completion(). While it is
     * true, SHOW_CONTROLLER reveals only the lock button.
     */
    private boolean isLock = false;//是否被锁定
    /**
     * Set to true by completion() and back to false when the replay text is tapped. While it is
     * true, hiding keeps the landscape title bar, and switching to landscape shows the title and
     * back button even when the controls are hidden.
     */
    private boolean isReplayMode = false;
    /**
     * A vertical container pinned to the bottom of the play view, holding the progress row and
     * then the controller row.
     */
    private LinearLayout mLandscapePlayControllerView;//播放器底部操作栏父布局
    private LinearLayout mLandscapePlayControllerLayout;//播放栏中间布局
    private LinearLayout mLandscapeProgressLayout;//播放栏进度条布局
    private TextView mLandCurrentTime;//播放栏当前时间
    private TextView mLandEndTime;//播放栏结束时间
    /**
     * Its range is 0..1000, set in initLandscapePlayControllerView; setProgress fills it in
     * thousandths of the duration.
     */
    private SeekBar mLandProgress;//播放栏进度条
    /**
     * A weighted slot at the end of the landscape controller row; in landscape the behavior layout
     * is moved into it.
     */
    private RelativeLayout mLandBehaviorLayout;//播放栏动画父布局
    private RelativeLayout mLandTitleLayout;//播放栏头部布局
    private ImageView mLandBackImg;//头部返回按钮
    private TextView mLandTitleTxt;//头部标题
    /**
     * Attached to the play view only in landscape; switching to portrait detaches it.
     */
    private ImageView mLockBtn;//锁定按钮
    /**
     * Kept so the title can be restored when initLandscapePlayControllerView recreates
     * mLandTitleTxt.
     */
    private String mTitleStr;//播放标题
    /**
     * Used to create views, convert dp sizes and look up the audio service. initView and
     * setContext overwrite it.
     */
    private Context mContext;

    //弹幕
    private DanmakuView mDanmakuView;
    /**
     * Built from a null stream, so it parses nothing. addDanmaku reads the display density from
     * its displayer.
     */
    private BaseDanmakuParser mParser;
    /**
     * Holds the style settings for the danmaku view, and its factory creates the live items in
     * addDanmaku.
     */
    private DanmakuContext mDanmakuContext;

    /**
     * Lives in mRoot in portrait and in mVideoPlayView in landscape. loadStatus uses its current
     * parent to decide which controller's visibility it follows.
     */
    private ImageView mBigPlayBtn;//中间的大播放/暂停按钮
    /**
     * Shown only in portrait; switching to landscape hides it.
     */
    private ImageButton mFullScreenBtn;//全屏按钮

    /**
     * Handles only SHOW_CONTROLLER and HIDE_CONTROLLER, which show() and hide() post with a delay.
     * Timers such as FADE_OUT, SHOW_PROGRESS and PLAY_LISTENER go through mHandler instead.
     */
    private ShowHandler mShowHandler = new ShowHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 显示控制栏
                case SHOW_CONTROLLER:
                    // The auto-hide delay in milliseconds, taken from arg1; 0 leaves any scheduled
                    // FADE_OUT as it is.
                    final long timeout = msg.arg1;
                    // While locked, only the lock button appears; the back button stays hidden and
                    // the other controls are untouched. A non-zero timeout reschedules FADE_OUT,
                    // replacing any pending one.
                    if (isLock) {
                        mLockBtn.setVisibility(View.VISIBLE);
                        mLandBackImg.setVisibility(View.GONE);
                        if (timeout != 0) {
                            mHandler.removeMessages(FADE_OUT);
                            mHandler.sendEmptyMessageDelayed(FADE_OUT, timeout);
                        }
                        return;
                    }
                    // In landscape the back button comes back together with the controls.
                    if (!isPortScreen) {
                        mLandBackImg.setVisibility(View.VISIBLE);
                    }
                    // When the controls are already on screen, only their state is refreshed.
                    // PLAY_LISTENER is queued only if none is pending and playback is running, so
                    // repeated shows don't stack it.
                    if (isShowing) {
                        // 更新暂停状态
                        updatePausePlay();

                        mHandler.sendEmptyMessage(SHOW_PROGRESS);
                        if (!mHandler.hasMessages(PLAY_LISTENER) && isPlaying()) {
                            mHandler.sendEmptyMessage(PLAY_LISTENER);
                        }

                        if (timeout != 0) {
                            mHandler.removeMessages(FADE_OUT);
                            mHandler.sendEmptyMessageDelayed(FADE_OUT, timeout);
                        }
                    } else {
                        // When the controls are not yet shown, the base handling runs first, then
                        // the views for the current orientation are made visible.
                        super.handleMessage(msg);
                        if (isPortScreen) {
                            // mRoot is checked, but the portrait bar and big play button are
                            // assumed to exist by then.
                            if (mRoot != null) {
                                mPortraitPlayControllerView.setVisibility(View.VISIBLE);
                                mBigPlayBtn.setVisibility(View.VISIBLE);
                                mRoot.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mLandscapePlayControllerView != null) {
                                mLandTitleLayout.setVisibility(View.VISIBLE);
                                mLandscapePlayControllerView.setVisibility(View.VISIBLE);
                                mBigPlayBtn.setVisibility(View.VISIBLE);
                                // The locked case returned earlier, so isLock is always false here
                                // and the lock button is always shown.
                                if (!isLock) {
                                    mLockBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    break;
                // 隐藏控制栏
                case HIDE_CONTROLLER:
                    // Locked: the lock and back buttons hide as well. Unlocked landscape: the back
                    // button is set visible, and the landscape branch below never hides it.
                    if (isLock) {
                        mLockBtn.setVisibility(View.GONE);
                        mLandBackImg.setVisibility(View.GONE);
                    } else if (!isPortScreen) {
                        mLandBackImg.setVisibility(View.VISIBLE);
                    }
                    // When the base flag isCanHide is false, the hide is skipped entirely apart
                    // from the lock and back handling above.
                    if (isCanHide) {
                        if (isShowing) {
                            super.handleMessage(msg);
                            if (isPortScreen) {
                                if (mPortraitPlayControllerView != null) {
                                    mPortraitPlayControllerView.setVisibility(View.GONE);
                                    mBigPlayBtn.setVisibility(View.GONE);
                                    mRoot.setVisibility(View.GONE);
                                }
                            } else {
                                if (mLandscapePlayControllerView != null) {
                                    // In replay mode the title bar stays visible beneath the
                                    // completion overlay.
                                    if (!isReplayMode) {
                                        mLandTitleLayout.setVisibility(View.GONE);
                                    }
                                    mLandscapePlayControllerView.setVisibility(View.GONE);
                                    mBigPlayBtn.setVisibility(View.GONE);
                                    mLockBtn.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * mPlayRes and mPauseRes set the icons the base adapter uses for the small pause button.
     * mPauseListener is replaced, so a tap on the big button reaches the host listener instead of
     * toggling playback here.
     */
    public VideoDetailsPlayViewAdapter(VideoDetailsPlayView videoPlayView, Context context) {
        super(videoPlayView, context);
        mPlayRes = R.mipmap.bofang_xiao;
        mPauseRes = R.mipmap.zanting_xiao;
        mPauseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden big button ignores taps, so a click that lands while it is GONE does
                // nothing.
                if (mBigPlayBtn.getVisibility() != View.GONE) {
                    mVideoDetailsPlayViewListener.onPlayClickListener();
                }
            }
        };
    }

    /**
     * 设置当前activity的上下文
     *
     * @param context
     */
    public void setContext(Context context) {
        // Later view creation, dp conversion, the audio service lookup and completion() all use
        // this context.
        mContext = context;
    }

    @Override
    protected void initView(Context context) {
        // The base views are built first. The centered screen text is added hidden and is shown
        // only through setScreenTxtVisible.
        super.initView(context);
        mContext = context;
        mScreenTxt = new TextView(context);
        mScreenTxt.setTextSize(25.0f);
        mScreenTxt.setTextColor(context.getResources().getColor(R.color.theme_white));
        RelativeLayout.LayoutParams screenTxtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        screenTxtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoPlayView.addView(mScreenTxt, screenTxtParams);
        mScreenTxt.setVisibility(View.GONE);

        // The full-size danmaku view is added after the screen text, so in the RelativeLayout it
        // draws above it. The behavior layout is only inflated here and is attached later in
        // landscape.
        initDanmakuView();
        initBehaviorLayout(context);
    }

    /**
     * 清空已输入弹幕（空实现）
     */
    public void clearBarrageEditText() {

    }

    /**
     * 初始化播放反应视图
     */
    private void initBehaviorLayout(Context context) {
        // The layout is inflated once; later initView calls, such as the one from completion(),
        // reuse the same views and listeners.
        if (mBehaviorLayout == null) {
            // attachToRoot is false, so the layout has no parent yet. changeScreenLayoutParams and
            // initLandscapePlayControllerView move it into mLandBehaviorLayout.
            mBehaviorLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_video_behavior, mVideoPlayView, false);
            mLikeImg = (ImageView) mBehaviorLayout.findViewById(R.id.home_video_like_btn);
            mCollectImg = (ImageView) mBehaviorLayout.findViewById(R.id.home_video_collect_btn);
            mShareImg = (ImageView) mBehaviorLayout.findViewById(R.id.home_video_share_btn);
            mDownloadImg = (ImageView) mBehaviorLayout.findViewById(R.id.home_video_download_btn);
            mPayImg = (ImageView)mBehaviorLayout.findViewById(R.id.home_video_pay_btn);
            mLikeBehaviorView = (HomePlayBehaviorView) mBehaviorLayout.findViewById(R.id.home_video_like_behavior_view);
            mCollectBehaviorView = (HomePlayBehaviorView) mBehaviorLayout.findViewById(R.id.home_video_collect_behavior_view);
            mShareBehaviorView = (HomePlayBehaviorView) mBehaviorLayout.findViewById(R.id.home_video_share_behavior_view);
            mDownloadBehaviorView = (HomePlayBehaviorView) mBehaviorLayout.findViewById(R.id.home_video_download_behavior_view);
            //设置监听事件
            mLikeImg.setOnClickListener(this);
            mCollectImg.setOnClickListener(this);
            mShareImg.setOnClickListener(this);
            mDownloadImg.setOnClickListener(this);
            mPayImg.setOnClickListener(this);
        }

    }

    /**
     * 设置积分值
     *
     * @param behaviorBean
     */
    public void setBehaviorData(BehaviorBean behaviorBean) {
        // Only the like view is checked. All four views come from one inflate, so they are either
        // all set or all null. Each receives its value and then starts out hidden.
        if (mLikeBehaviorView != null) {
            mLikeBehaviorView.setIntegral(behaviorBean.getLike());
            mCollectBehaviorView.setIntegral(behaviorBean.getCollect());
            mShareBehaviorView.setIntegral(behaviorBean.getShare());
            mDownloadBehaviorView.setIntegral(behaviorBean.getDownload());

            mLikeBehaviorView.setVisibility(View.GONE);
            mCollectBehaviorView.setVisibility(View.GONE);
            mShareBehaviorView.setVisibility(View.GONE);
            mDownloadBehaviorView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点赞状态
     *
     * @param isLike 是否点赞
     */
    public void setLikeStatus(boolean isLike) {
        // The icon depends only on the flag passed in; nothing here tracks the like state.
        mLikeImg.setImageResource(isLike ? R.mipmap.home_liebiao_shoucang_highlight : R.mipmap.details_video_land_collect);
    }

    /**
     * 设置收藏状态
     *
     * @param isCollect
     */
    public void setCollectStatus(boolean isCollect) {
        // The collect button uses its own highlighted and white icon pair.
        mCollectImg.setImageResource(isCollect ? R.mipmap.btn_share_nor_hl2 : R.mipmap.btn_share_nor_white);
    }

    /**
     * 设置下载状态
     *
     * @param isDownload 是否下载
     */
    public void setDownloadStatus(boolean isDownload) {

        mDownloadImg.setImageResource(R.mipmap.shipinxiangqing_hengxiazai);
    }

    /**
     * 点赞动画
     */
    public void activateLike() {
        // These four activate methods need initView to have run; before that the behavior views
        // are null.
        mLikeBehaviorView.activateAnimator();
    }

    /**
     * 收藏动画
     */
    public void activateCollect() {
        mCollectBehaviorView.activateAnimator();
    }

    /**
     * 下载动画
     */
    public void activateDownload() {
        mDownloadBehaviorView.activateAnimator();
    }

    /**
     * 分享动画
     */
    public void activateShare() {
        mShareBehaviorView.activateAnimator();
    }

    /**
     * 显示/隐藏转发视频红点
     *
     * @param isShow 是否显示
     */
    public void showShareRedPoint(boolean isShow) {
        // The red dot is looked up inside the behavior layout on each call; before inflation the
        // call does nothing.
        if (mBehaviorLayout != null) {
            mBehaviorLayout.findViewById(R.id.home_video_share_red_view).setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setVideoPath(String videoPath) {
        // Before a new path loads, the big button is shown again if the controller for the current
        // orientation is visible. After the base loads the path, the play view is reset.
        if (mBigPlayBtn != null &&
                ((!isPortScreen && mLandscapePlayControllerView != null && mLandscapePlayControllerView.getVisibility() == View.VISIBLE)
                        || (isPortScreen && mPortraitPlayControllerView != null && mPortraitPlayControllerView.getVisibility() == View.VISIBLE))) {
            mBigPlayBtn.setVisibility(View.VISIBLE);
        }
        super.setVideoPath(videoPath);
        mVideoPlayView.reset();
    }

    /**
     * 获得锁定状态
     *
     * @return 是否锁定
     */
    public boolean isLock() {
        return isLock;
    }

    @Override
    public void onClick(View v) {
        // Without a listener every behavior button tap is ignored.
        if (mVideoDetailsPlayViewListener != null) {
            switch (v.getId()) {
                case R.id.home_video_like_btn:
                    mVideoDetailsPlayViewListener.onLikeClickListener();
                    break;
                case R.id.home_video_collect_btn:
                    mVideoDetailsPlayViewListener.onCollectClickListener();
                    break;
                case R.id.home_video_share_btn:
                    mVideoDetailsPlayViewListener.onShareClickListener();
                    break;
                case R.id.home_video_download_btn:
                    mVideoDetailsPlayViewListener.onDownloadClickListener();
                    break;
                case R.id.home_video_pay_btn:
                    mVideoDetailsPlayViewListener.onPayClickListener();
                    break;
            }
        }
    }

    /**
     * 初始化弹幕视图和参数
     */
    private void initDanmakuView() {
        // The danmaku layer fills the whole play view.
        mDanmakuView = new DanmakuView(mContext);
        RelativeLayout.LayoutParams danmakuLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mVideoPlayView.addView(mDanmakuView, danmakuLayoutParams);
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5);

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        //创建弹幕context
        mDanmakuContext = DanmakuContext.create();
        // The chain sets a stroke style of width 3, turns off duplicate merging, and scales both
        // scroll speed and text size by 1.2.
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)//设置弹幕描边
                .setDuplicateMergingEnabled(false)//关闭重复弹幕合并
                .setScrollSpeedFactor(1.2f)//弹幕滚动速度
                .setScaleTextSize(1.2f)//设置文本缩放系数
                .setCacheStuffer(new SimpleTextCacheStuffer(), new BaseCacheStuffer.Proxy() {//自定义弹幕样式

                    @Override
                    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

                    }

                    @Override
                    public void releaseResource(BaseDanmaku danmaku) {

                    }
                })
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        if (mDanmakuView != null) {
            // The parser is built with a null stream, so the view starts with no items and shows
            // only those added later through addDanmaku.
            mParser = createParser(null);
            // Of these callbacks only prepared() acts: it starts drawing once preparation
            // completes.
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    mDanmakuView.start();
                }
            });
            // The callback is set before prepare, so the prepared() notification reaches it.
            mDanmakuView.prepare(mParser, mDanmakuContext);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * 创建弹幕解析器（根据InputStream就，返回数据类型）
     *
     * @param stream
     * @return
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        // With no stream, the parser returns an empty Danmakus collection.
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        // Loads the stream with the library's Bili-format loader. On IllegalDataException the
        // stack trace is printed, and the parser still loads whatever data source the loader
        // holds.
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;
    }

    /**
     * 切换横竖屏布局
     *
     * @param isPortScreen 是否竖屏
     */
    public void changeScreenLayoutParams(boolean isPortScreen) {
        // The flag is stored first, because the add helpers and the show and hide handlers read
        // it.
        this.isPortScreen = isPortScreen;
        // Portrait: landscape parts are hidden, the portrait bar follows the current showing
        // state, the pause and big buttons move into the portrait layout, and the lock button is
        // detached.
        if (isPortScreen) {
            mLandscapePlayControllerView.setVisibility(View.GONE);
            mLandTitleLayout.setVisibility(View.GONE);
            mLandBackImg.setVisibility(View.GONE);
            mPortraitPlayControllerView.setVisibility(isShowing() ? View.VISIBLE : View.GONE);
            addPauseBtnToPortraitLayout();
            addBigPauseBtnToPortraitLayout();
            if (mLockBtn != null && mLockBtn.getParent() != null) {
                ((ViewGroup) mLockBtn.getParent()).removeView(mLockBtn);
            }
            mFullScreenBtn.setVisibility(View.VISIBLE);
        } else {
            // Landscape: the controller bar follows the showing state, the title and back button
            // also stay visible in replay mode, and portrait-only parts are hidden.
            mLandscapePlayControllerView.setVisibility(isShowing() ? View.VISIBLE : View.GONE);
            mLandTitleLayout.setVisibility(isShowing() || isReplayMode ? View.VISIBLE : View.GONE);
            mLandBackImg.setVisibility(isShowing() || isReplayMode ? View.VISIBLE : View.GONE);
            mPortraitPlayControllerView.setVisibility(View.GONE);
            mFullScreenBtn.setVisibility(View.GONE);
            // addView rejects a view that already has a parent, so the behavior layout is detached
            // from wherever it sits before it goes into the landscape slot.
            if (mBehaviorLayout != null) {
                if (mBehaviorLayout.getParent() != null) {
                    ((ViewGroup) mBehaviorLayout.getParent()).removeView(mBehaviorLayout);
                }
                mLandBehaviorLayout.addView(mBehaviorLayout);
            }
            // The big button is placed first and the lock button second; both are added to
            // mVideoPlayView.
            addBigPauseBtnToLandscapeLayout();
            addLockBtnToLandscapeLayout();
        }
    }

    /**
     * The title is stored so a rebuilt landscape header can restore it, and is applied at once if
     * the header text already exists.
     */
    public void setVideoTitle(String titleStr) {
        this.mTitleStr = titleStr;
        if (mLandTitleTxt != null) {
            mLandTitleTxt.setText(titleStr);
        }
    }

    /**
     * 改变弹幕显示状态,显示/隐藏弹幕
     */
    public void changeShowBarrage() {
        // Does nothing once stop() has released the danmaku view.
        if (mDanmakuView != null) {
            if (isShowBarrage()) {
                mDanmakuView.hide();
            } else {
                mDanmakuView.show();
            }
        }

    }

    /**
     * 判断弹幕是否正在显示
     *
     * @return true 正在显示， false：已隐藏
     */
    public boolean isShowBarrage() {
        // View.isShown also requires every ancestor to be visible. With no danmaku view the method
        // reports true, so changeShowBarrage can't flip anything then.
        return mDanmakuView != null ? mDanmakuView.isShown() : true;
    }

    /**
     * 添加弹幕到弹幕列表，用于显示
     *
     * @param barrageBean 弹幕内容信息
     */
    public void addDanmaku(VideoPlayBarrageBean barrageBean) {
        // Items that arrive while playback is stopped or paused are dropped, not queued.
        if (mPlayer != null && mPlayer.isPlaying()) {
            // The factory may return null, and the view may already be released, so both are
            // checked.
            BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            if (danmaku != null && mDanmakuView != null) {
                danmaku.text = barrageBean.getBarrageInfo().getCommentContent();
                danmaku.padding = DensityUtils.dp2px(mContext, 2);
                danmaku.priority = 1;
                danmaku.isLive = true;
                // The start time is the danmaku clock plus a random 0–999 ms, so items that arrive
                // together are spread out; at a clock of 12000 the start falls between 12000 and
                // 12999.
                danmaku.setTime(mDanmakuView.getCurrentTime() + (int) (Math.random() * 1000));
                // The live time is multiplied by 1000 for the Duration, so 3.5 becomes 3500.
                danmaku.duration = new Duration((long) (barrageBean.getBarrageInfo().getLiveTime() * 1000.0));
                // The size is scaled by display density minus 0.6; with size 14 and density 3.0
                // that gives 14 × 2.4 = 33.6.
                danmaku.textSize = barrageBean.getBarrageInfo().getTextSize() * (mParser.getDisplayer().getDensity() - 0.6f);
                danmaku.textColor = barrageBean.getBarrageInfo().getTextColor();
                // A border color is set only when a logged-in uid exists and equals the sender's
                // uid, parsed as an int; it marks the viewer's own comments.
                if (!TextUtils.isEmpty(BaseMainApp.getInstance().uid) && barrageBean.getUserInfo() != null
                        && barrageBean.getUserInfo().getUid() == Integer.parseInt(BaseMainApp.getInstance().uid)) {
                    danmaku.borderColor = mContext.getResources().getColor(R.color.theme_dark);
                }
                mDanmakuView.addDanmaku(danmaku);
            }
        }
    }

    @Override
    protected void addViews() {
        // The base views come first, then the landscape controller hierarchy is built on top of
        // them.
        super.addViews();
        initLandscapePlayControllerView();
    }

    @Override
    public void pause() {
        // The danmaku view is paused only after preparation has finished.
        super.pause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    public void start() {
        super.start();
        // The danmaku view resumes only if it had been paused; a view that was never paused keeps
        // running.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    @Override
    public void stop() {
        // The danmaku view is released and set to null. Only a later initView, as completion()
        // does, builds a new one.
        super.stop();
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    @Override
    public void show(int timeout) {
        // The timeout rides in arg1 of SHOW_CONTROLLER. A pending show is dropped first, so a burst of
        // calls leads to one show, 300 ms after the last call.
        Message message = mShowHandler.obtainMessage();
        // obtainMessage reuses a pooled Message, and the timeout travels in arg1 for the handler.
        message.arg1 = timeout;
        message.what = SHOW_CONTROLLER;
        if (mShowHandler.hasMessages(SHOW_CONTROLLER)) {
            mShowHandler.removeMessages(SHOW_CONTROLLER);
        }
        mShowHandler.sendMessageDelayed(message, 300);
    }

    @Override
    public void hide() {
        // Logs isCanHide and the calling thread id on every hide request.
        DebugTool.warn("mVideoPlayView:----->" + isCanHide + "," + Thread.currentThread().getId());
        // HIDE_CONTROLLER is debounced the same way as show(): only the last hide in a 300 ms window
        // runs.
        Message message = mShowHandler.obtainMessage();
        message.what = HIDE_CONTROLLER;
        if (mShowHandler.hasMessages(HIDE_CONTROLLER)) {
            mShowHandler.removeMessages(HIDE_CONTROLLER);
        }
        mShowHandler.sendMessageDelayed(message, 300);
    }


    public boolean isReplayMode() {
        return isReplayMode;
    }

    @Override
    public void completion() {
        // The order matters: unlock, enter replay mode, stop (which releases the danmaku view),
        // clear all children, then rebuild base views, screen text and danmaku through initView
        // before the overlay is drawn.
        isLock = false;
        isReplayMode = true;
        stop();
        mVideoPlayView.removeAllViews();
        initView(mContext);
        RelativeLayout completionLayout = new RelativeLayout(mContext);
        completionLayout.setBackgroundColor(0xcc05101c);
        RelativeLayout.LayoutParams completionLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mVideoPlayView.addView(completionLayout, completionLayoutParams);
        // A centered horizontal row holds two 62×33 dp labels; their 20 dp inner margins leave a
        // 40 dp gap between them.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        completionLayout.addView(layout, layoutParams);
        final TextView resetPlayTxt = new TextView(mContext);
        resetPlayTxt.setText(R.string.home_reset_play);
        resetPlayTxt.setTextSize(12.0f);
        resetPlayTxt.setTextColor(0xffffffff);
        resetPlayTxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        resetPlayTxt.setBackgroundResource(R.drawable.bg_round_white_stroke);
        LinearLayout.LayoutParams resetPlayTxtLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 62), DensityUtils.dp2px(mContext, 33));
        resetPlayTxtLayoutParams.rightMargin = DensityUtils.dp2px(mContext, 20);
        layout.addView(resetPlayTxt, resetPlayTxtLayoutParams);

        final TextView shareTxt = new TextView(mContext);
        shareTxt.setText(R.string.home_share);
        shareTxt.setTextSize(12.0f);
        shareTxt.setTextColor(0xffffffff);
        shareTxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        shareTxt.setBackgroundResource(R.drawable.bg_round_white_stroke);
        LinearLayout.LayoutParams shareTxtLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 62), DensityUtils.dp2px(mContext, 33));
        shareTxtLayoutParams.leftMargin = DensityUtils.dp2px(mContext, 20);
        layout.addView(shareTxt, shareTxtLayoutParams);

        // removeAllViews detached the title bar and back button, so in landscape both are added
        // back above the overlay and stay reachable.
        if (mLandTitleLayout != null && !isPortScreen) {
            if (mLandTitleLayout.getParent() != null) {
                ((ViewGroup) mLandTitleLayout.getParent()).removeView(mLandTitleLayout);
            }
            RelativeLayout.LayoutParams landTitleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 50));
            mVideoPlayView.addView(mLandTitleLayout, landTitleLayoutParams);
        }
        if (mLandBackImg != null && !isPortScreen) {
            if (mLandBackImg.getParent() != null) {
                ((ViewGroup) mLandBackImg.getParent()).removeView(mLandBackImg);
            }
            RelativeLayout.LayoutParams landBackImgParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 50), DensityUtils.dp2px(mContext, 50));
            landBackImgParams.setMargins(DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 15), 0);
            mVideoPlayView.addView(mLandBackImg, landBackImgParams);
        }
        // show() posts the debounced SHOW_CONTROLLER, so the controls come back about 300 ms
        // later.
        show();
        resetPlayTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay leaves replay mode, resets the play view and starts playback again.
                isReplayMode = false;
                mVideoPlayView.reset();
                play();
            }
        });
        shareTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoDetailsPlayViewListener != null) {
                    mVideoDetailsPlayViewListener.onCompletionShareBtnClick(shareTxt);
                }
            }
        });
        // The empty listener makes the overlay clickable, so taps are consumed and never reach the
        // views below it.
        completionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 将播放器监听器传进父类
     *
     * @param playViewParentListener
     */
    public void setPlayViewParentListener(VideoDetailsPlayViewListener playViewParentListener) {
        // The same object goes to the base as a parent listener and is kept here for the
        // detail-specific callbacks.
        super.setPlayViewParentListener(playViewParentListener);
        this.mVideoDetailsPlayViewListener = playViewParentListener;
    }

    @Override
    public long setProgress() {
        // With no player, or while the seek bar is being dragged, the bar is left alone and 0 is
        // returned.
        long position = 0;
        if (mPlayer == null || mDragging) {
            return position;
        }
        position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (duration > 0) {
            // use long to avoid overflow
            long pos = 1000L * position / duration;
            mLandProgress.setProgress((int) pos);
            // The buffer percentage (0–100) is multiplied by 10 to fit the 0–1000 scale, so 45%
            // becomes 450.
            int percent = mPlayer.getBufferPercentage();
            mLandProgress.setSecondaryProgress(
                    (percent * 10));
        }

        // The duration is stored even when it is not positive; skipPlayPosition scales seeks by
        // it.
        mDuration = duration;

        mLandCurrentTime.setText(StringUtil.generateTimeFromSymbol(position));
        mLandEndTime.setText(StringUtil.generateTimeFromSymbol(mDuration));

        // The base also updates its own views, and its return value is the one handed back.
        position = super.setProgress();
        return position;
    }

    /**
     * 将暂停按钮添加到竖版屏幕
     */
    public void addPauseBtnToPortraitLayout() {
        // The pause button moves to index 0 of the portrait bar at 18 dp, with a 15 dp gap to its
        // right.
        if (mPauseButton != null && mPauseButton.getParent() != null) {
            ((ViewGroup) mPauseButton.getParent()).removeView(mPauseButton);
        }
        LinearLayout.LayoutParams pauseButtonParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 18), DensityUtils.dp2px(mContext, 18));
        pauseButtonParams.gravity = Gravity.CENTER_VERTICAL;
        pauseButtonParams.rightMargin = DensityUtils.dp2px(mContext, 15);
        mPortraitPlayControllerView.addView(mPauseButton, 0, pauseButtonParams);
        mPortraitPlayControllerView.setPadding(DensityUtils.dp2px(mContext, 12), DensityUtils.dp2px(mContext, 11)
                , DensityUtils.dp2px(mContext, 12), DensityUtils.dp2px(mContext, 11));
        mPortraitPlayControllerView.setBackgroundResource(R.drawable.bg_gradual_down_dark);
        // setBackgroundColor replaces the drawable set on the previous line, so the bar ends up
        // transparent.
        mPortraitPlayControllerView.setBackgroundColor(Color.TRANSPARENT);
        mPortraitPlayControllerView.requestLayout();
        mPauseButton.setScaleType(ImageView.ScaleType.FIT_XY);
        mPauseButton.setImageResource(mPlayRes);
        mPauseButton.setBackgroundColor(Color.TRANSPARENT);
        // The small pause button is kept hidden; loadStatus hides it again after each status
        // change.
        mPauseButton.setVisibility(View.GONE);
    }

    /**
     * 添加到竖屏大播放按钮
     */
    public void addBigPauseBtnToPortraitLayout() {
        if (mBigPlayBtn != null && mBigPlayBtn.getParent() != null) {
            ((ViewGroup) mBigPlayBtn.getParent()).removeView(mBigPlayBtn);
        }
        RelativeLayout.LayoutParams bigPlayBtnParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 50), DensityUtils.dp2px(mContext, 50));
        bigPlayBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // After addView the parent is always mRoot, so the condition below reduces to whether the
        // portrait bar is GONE.
        mRoot.addView(mBigPlayBtn, bigPlayBtnParams);
        if (mBigPlayBtn.getParent() != null && mBigPlayBtn.getParent() == mRoot && mPortraitPlayControllerView.getVisibility() == View.GONE) {
            mBigPlayBtn.setVisibility(View.GONE);
        } else {
            mBigPlayBtn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 将暂停按钮添加到横屏布局
     */
    public void addPauseBtnToLandscapeLayout() {
        if (mPauseButton != null && mPauseButton.getParent() != null) {
            ((ViewGroup) mPauseButton.getParent()).removeView(mPauseButton);
        }
        // Landscape pause button: 22 dp, first in the controller row, 14 dp from the left edge and
        // 30 dp before the current time.
        LinearLayout.LayoutParams pauseButtonParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 22), DensityUtils.dp2px(mContext, 22));
        pauseButtonParams.gravity = Gravity.CENTER_VERTICAL;
        pauseButtonParams.leftMargin = DensityUtils.dp2px(mContext, 14);
        pauseButtonParams.rightMargin = DensityUtils.dp2px(mContext, 30);
        mLandscapePlayControllerLayout.addView(mPauseButton, 0, pauseButtonParams);
    }

    /**
     * 添加大暂停/播放按钮到横屏
     */
    public void addBigPauseBtnToLandscapeLayout() {
        if (mBigPlayBtn != null && mBigPlayBtn.getParent() != null) {
            ((ViewGroup) mBigPlayBtn.getParent()).removeView(mBigPlayBtn);
        }
        RelativeLayout.LayoutParams bigPlayBtnParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 50), DensityUtils.dp2px(mContext, 50));
        bigPlayBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // In landscape the big button sits centered in the play view, and its visibility follows
        // the landscape bar.
        mVideoPlayView.addView(mBigPlayBtn, bigPlayBtnParams);
        if (mBigPlayBtn.getParent() != null && mBigPlayBtn.getParent() == mVideoPlayView && mLandscapePlayControllerView.getVisibility() == View.GONE) {
            mBigPlayBtn.setVisibility(View.GONE);
        } else {
            mBigPlayBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加锁定/开锁按钮
     */
    public void addLockBtnToLandscapeLayout() {
        if (mLockBtn != null && mLockBtn.getParent() != null) {
            ((ViewGroup) mLockBtn.getParent()).removeView(mLockBtn);
        }
        // The lock button is 50 dp, vertically centered against the right edge with a 12 dp right
        // margin.
        RelativeLayout.LayoutParams bigPlayBtnParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 50), DensityUtils.dp2px(mContext, 50));
        bigPlayBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bigPlayBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bigPlayBtnParams.bottomMargin = DensityUtils.dp2px(mContext, 10);
        bigPlayBtnParams.rightMargin = DensityUtils.dp2px(mContext, 12);
        mVideoPlayView.addView(mLockBtn, bigPlayBtnParams);
        // Hidden only when the controls are hidden and the screen is unlocked; otherwise it keeps
        // its previous visibility.
        if (mLandscapePlayControllerView.getVisibility() == View.GONE && !isLock) {
            mLockBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化竖屏播放控制栏，添加大播放按钮和全屏按钮
     */
    @Override
    public void initPortraitPlayControllerView() {
        // The base builds the portrait bar; the pause button is then moved into it and the loading
        // layout is hidden.
        super.initPortraitPlayControllerView();
        addPauseBtnToPortraitLayout();
        mLoadingLayout.setVisibility(View.GONE);

        // The big button is created once with a fixed id, and later calls reuse it and only move
        // it.
        if (mBigPlayBtn == null) {
            mBigPlayBtn = new ImageView(mContext);
            mBigPlayBtn.setId(R.id.video_play_landscape_play_btn);
        }
        addBigPauseBtnToPortraitLayout();
        mBigPlayBtn.setImageResource(R.mipmap.bofang);
        // mBigPlayBtn is always non-null at this point. Its click goes to mPauseListener from the
        // constructor.
        if (mBigPlayBtn != null) {
            mBigPlayBtn.requestFocus();
            mBigPlayBtn.setOnClickListener(mPauseListener);
        }
        // The full-screen button is created once, detached from any old parent and re-added to
        // mRoot on each call.
        if (mFullScreenBtn == null) {
            mFullScreenBtn = new ImageButton(mContext);
        }
        if (mFullScreenBtn != null && mFullScreenBtn.getParent() != null) {
            ((ViewGroup) mFullScreenBtn.getParent()).removeView(mFullScreenBtn);
        }
        int padding7 = DensityUtils.dp2px(mContext, 7);
        mFullScreenBtn.setPadding(padding7, padding7, padding7, padding7);
        mFullScreenBtn.setBackgroundColor(Color.TRANSPARENT);
        mFullScreenBtn.setImageResource(R.mipmap.fangda);
        mFullScreenBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams fullScreenBtnLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 30), DensityUtils.dp2px(mContext, 30));
        // ABOVE refers to the portrait bar's id, so the button sits just above the bar on the
        // right.
        fullScreenBtnLayoutParams.addRule(RelativeLayout.ABOVE, mPortraitPlayControllerView.getId());
        fullScreenBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fullScreenBtnLayoutParams.rightMargin = DensityUtils.dp2px(mContext, 10);
        mRoot.addView(mFullScreenBtn, fullScreenBtnLayoutParams);
        mFullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoDetailsPlayViewListener != null) {
                    mVideoDetailsPlayViewListener.onFullSrceenBtnClick(v);
                }
            }
        });
    }

    @Override
    public void loadStatus(PlayViewParentController.PlayStatusType playStatusType) {
        // BUFFER hides the big button. BUFFER_FINISH shows it again only if the controller that
        // matches its current parent is visible. The small pause button is hidden after every
        // status.
        super.loadStatus(playStatusType);
        switch (playStatusType) {
            case BUFFER:
                mBigPlayBtn.setVisibility(View.GONE);
                break;
            case BUFFER_FINISH:
                if (mBigPlayBtn != null && mBigPlayBtn.getParent() != null
                        && mBigPlayBtn.getParent() == mRoot
                        && mPortraitPlayControllerView != null && mPortraitPlayControllerView.getVisibility() == View.VISIBLE) {
                    mBigPlayBtn.setVisibility(View.VISIBLE);
                }

                if (mBigPlayBtn != null && mBigPlayBtn.getParent() != null
                        && mBigPlayBtn.getParent() == mVideoPlayView
                        && mLandscapePlayControllerView != null && mLandscapePlayControllerView.getVisibility() == View.VISIBLE) {
                    mBigPlayBtn.setVisibility(View.VISIBLE);
                }
                break;
        }
        mPauseButton.setVisibility(View.GONE);
    }

    /**
     * 改变播放状态时更改对应屏幕下的播放状态图标
     */
    @Override
    protected void updatePausePlay() {
        // The big button's icon follows the player's state; if mRoot or the button is still
        // missing, only the base update runs.
        super.updatePausePlay();
        if (mRoot == null || mBigPlayBtn == null)
            return;
        if (mPlayer.isPlaying()) {
            mBigPlayBtn.setImageResource(R.mipmap.zantin);
        } else {
            mBigPlayBtn.setImageResource(R.mipmap.bofang);
        }
    }

    /**
     * 初始化播放控制view
     */
    public void initLandscapePlayControllerView() {
        // Each view is created once, detached from its current parent, then re-added, so the
        // method can run again over views that already exist.
        if (mLandscapePlayControllerView == null) {
            mLandscapePlayControllerView = new LinearLayout(mContext);
        }
        removeThisView(mLandscapePlayControllerView);
        mLandscapePlayControllerView.setOrientation(LinearLayout.VERTICAL);
        mLandscapePlayControllerView.setId(R.id.video_play_landscape_controller_view);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mVideoPlayView.addView(mLandscapePlayControllerView, linearLayoutParams);

        if (mLandscapeProgressLayout == null) {
            mLandscapeProgressLayout = new LinearLayout(mContext);
        }
        removeThisView(mLandscapeProgressLayout);
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        progressLayoutParams.bottomMargin = DensityUtils.dp2px(mContext, 10);
        mLandscapePlayControllerView.addView(mLandscapeProgressLayout);

        // mLandProgress是控制进度的控件
        if (mLandProgress != null) {
            if (mLandProgress instanceof SeekBar) {
                SeekBar seeker = mLandProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
                seeker.setThumbOffset(1);
            }
            mLandProgress.setMax(1000);
        }

        // 加载中间控制布局
        if (mLandscapePlayControllerLayout == null) {
            mLandscapePlayControllerLayout = new LinearLayout(mContext);
        }
        removeThisView(mLandscapePlayControllerLayout);
        mLandscapePlayControllerLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLandscapePlayControllerLayout.setBackgroundResource(R.drawable.bg_gradual_down_dark);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 50));
        mLandscapePlayControllerView.addView(mLandscapePlayControllerLayout, layoutParams);

        // 当前播放时间
        if (mLandCurrentTime == null) {
            mLandCurrentTime = new TextView(mContext);
        }
        removeThisView(mLandCurrentTime);
        mLandCurrentTime.setTextSize(13);
        mLandCurrentTime.setTextColor(mContext.getResources().getColor(R.color.theme_white));
        mLandCurrentTime.setText("00:00");
        LinearLayout.LayoutParams currentTimeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        currentTimeLayoutParams.setMargins(DensityUtils.dp2px(mContext, 12), 0, DensityUtils.dp2px(mContext, 10), 0);
        currentTimeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLandscapePlayControllerLayout.addView(mLandCurrentTime, currentTimeLayoutParams);

        // 播放进度
        if (mLandProgress == null) {
            // On first creation the seek bar is inflated from a layout and wired the same way.
            mLandProgress = (SeekBar) View.inflate(mContext, R.layout.layout_video_play_land_seek_bar, null);
            mLandProgress.setOnSeekBarChangeListener(mSeekListener);
            mLandProgress.setThumbOffset(1);
            mLandProgress.setMax(1000);
        }
        removeThisView(mLandProgress);
        mLandscapePlayControllerLayout.addView(mLandProgress);
        LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) mLandProgress.getLayoutParams();
        progressParams.gravity = Gravity.CENTER_VERTICAL;
        // The seek bar gets a fixed 376 dp width via the dp2px overload that takes no context.
        progressParams.width = DensityUtils.dp2px(376f);
        mLandProgress.setLayoutParams(progressParams);

        // 结束播放时间
        if (mLandEndTime == null) {
            mLandEndTime = new TextView(mContext);
        }
        removeThisView(mLandEndTime);
        mLandEndTime.setTextSize(13);
        mLandEndTime.setTextColor(mContext.getResources().getColor(R.color.theme_white));
        mLandEndTime.setText("00:00");
        LinearLayout.LayoutParams endTimeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        endTimeLayoutParams.setMargins(DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 12), 0);
        endTimeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLandscapePlayControllerLayout.addView(mLandEndTime, endTimeLayoutParams);

        // 行为布局
        if (mLandBehaviorLayout == null) {
            mLandBehaviorLayout = new RelativeLayout(mContext);
        }
        removeThisView(mLandBehaviorLayout);
        // Weight 1 with zero width lets the behavior slot take whatever width the time labels and
        // seek bar leave.
        LinearLayout.LayoutParams landBehaviorLayoutLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        landBehaviorLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLandscapePlayControllerLayout.addView(mLandBehaviorLayout, landBehaviorLayoutLayoutParams);

        // 头部布局
        if (mLandTitleLayout == null) {
            mLandTitleLayout = new RelativeLayout(mContext);
        }
        // The title layout is emptied because its text and menu button are recreated further down
        // on every call.
        mLandTitleLayout.removeAllViews();
        if (mLandTitleLayout.getParent() != null) {
            ((ViewGroup) mLandTitleLayout.getParent()).removeView(mLandTitleLayout);
        }
        mLandTitleLayout.setBackgroundResource(R.drawable.bg_gradual_up_dark);
        RelativeLayout.LayoutParams landTitleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 50));
        mVideoPlayView.addView(mLandTitleLayout, landTitleLayoutParams);
        // Portrait hides the landscape bar and title. Landscape moves the behavior layout into its
        // slot, filling it with a transparent background, and hides the portrait bar.
        if (isPortScreen) {
            mLandscapePlayControllerView.setVisibility(View.GONE);
            mLandTitleLayout.setVisibility(View.GONE);
        } else {
            if (mBehaviorLayout != null) {
                if (mBehaviorLayout.getParent() != null) {
                    ((ViewGroup) mBehaviorLayout.getParent()).removeView(mBehaviorLayout);
                }
                LinearLayout.LayoutParams behaviorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                mBehaviorLayout.setBackgroundColor(Color.TRANSPARENT);
                mBehaviorLayout.setLayoutParams(behaviorLayoutParams);
                mLandBehaviorLayout.addView(mBehaviorLayout);
                mBehaviorLayout.setVisibility(View.VISIBLE);
            }
            mPortraitPlayControllerView.setVisibility(View.GONE);
        }


        // 头部返回按钮
        mLandBackImg = (ImageView) mVideoPlayView.findViewById(R.id.home_play_video_land_title_back);
        if (mLandBackImg != null) {
            mVideoPlayView.removeView(mLandBackImg);
        } else {
            mLandBackImg = new ImageView(mContext);
        }
        mLandBackImg.setId(R.id.home_play_video_land_title_back);
        mLandBackImg.setImageResource(R.mipmap.back);
        mLandBackImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mLandBackImg.setPadding(0, DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 10));
        RelativeLayout.LayoutParams landBackImgParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 50), DensityUtils.dp2px(mContext, 50));
        landBackImgParams.setMargins(DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 15), 0);
        mVideoPlayView.addView(mLandBackImg, landBackImgParams);
        if (isPortScreen) {
            mLandBackImg.setVisibility(View.GONE);
        }

        // 头部标题
        mLandTitleTxt = new TextView(mContext);
        mLandTitleTxt.setTextColor(mContext.getResources().getColor(R.color.white));
        mLandTitleTxt.setTextSize(15);
        mLandTitleTxt.setLines(1);
        mLandTitleTxt.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams landTitleTxtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        landTitleTxtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        landTitleTxtParams.setMargins(DensityUtils.dp2px(60), 0, DensityUtils.dp2px(60), 0);
        mLandTitleLayout.addView(mLandTitleTxt, landTitleTxtParams);
        if (!TextUtils.isEmpty(mTitleStr)) {
            mLandTitleTxt.setText(mTitleStr);
        }

        // 头部目录
        ImageView landMenuImg = new ImageView(mContext);
        landMenuImg.setId(R.id.home_play_video_land_title_menu);
        landMenuImg.setImageResource(R.mipmap.categories);
        landMenuImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        landMenuImg.setPadding(DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 10), 0);
        RelativeLayout.LayoutParams landMenuImgParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 50), DensityUtils.dp2px(mContext, 50));
        landMenuImgParams.setMargins(DensityUtils.dp2px(mContext, 15), 0, DensityUtils.dp2px(mContext, 5), 0);
        landMenuImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLandTitleLayout.addView(landMenuImg, landMenuImgParams);
        // The menu button on the right forwards to onLandMenuBtnClick, and the back button to
        // onLandBackBtnClick.
        mLandscapePlayControllerView.requestLayout();

        // 设置监听事件
        mLandBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoDetailsPlayViewListener.onLandBackBtnClick(v);
            }
        });
        landMenuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoDetailsPlayViewListener.onLandMenuBtnClick(v);
            }
        });

        // The lock button is created once, and its icon reflects the current lock state. A tap
        // toggles isLock and then hides the controls when locking or shows them when unlocking.
        if (mLockBtn == null) {
            mLockBtn = new ImageView(mContext);
        }
        mLockBtn.setImageResource(isLock ? R.mipmap.shipin_suo : R.mipmap.shipin_kaisuo);
        mLockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLock = !isLock;
                mLockBtn.setImageResource(isLock ? R.mipmap.shipin_suo : R.mipmap.shipin_kaisuo);
                if (isLock) {
                    hide();
                } else {
                    show();
                }
            }
        });
        // The big and lock buttons are attached to the play view only in landscape.
        if (!isPortScreen) {
            addBigPauseBtnToLandscapeLayout();
            addLockBtnToLandscapeLayout();
        }
    }

    /**
     * Detaches a view from its parent so it can be added elsewhere; a null view or one with no
     * parent is ignored.
     */
    private void removeThisView(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 改变播放进度
     *
     * @param skipPosition 千分比进度
     */
    public void skipPlayPosition(long skipPosition) {
        if (mPlayer != null) {
            // skipPosition is in thousandths of the stored duration: with a duration of 200000 ms,
            // 250 seeks to 50000 ms.
            mPlayer.seekTo(mDuration * skipPosition / 1000);
            // Seeking keeps the controls on screen for 5000 ms and clears the dragging flag before
            // SHOW_PROGRESS is queued again.
            show(5000);
            mHandler.removeMessages(SHOW_PROGRESS);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
            // The listener receives the player's position and duration cast to int right after the
            // seek.
            if (mVideoDetailsPlayViewListener != null) {
                mVideoDetailsPlayViewListener.onSeekUp((int) mPlayer.getCurrentPosition(), (int) mPlayer.getDuration());
            }
            // A pending PLAY_LISTENER is removed after a seek.
            if (mHandler.hasMessages(PLAY_LISTENER)) {
                mHandler.removeMessages(PLAY_LISTENER);
            }
        }
    }

    /**
     * The screen text and visibility methods do nothing before initView has created the text view.
     */
    public void setScreenText(String text) {
        if (mScreenTxt != null) {
            mScreenTxt.setText(text);
        }
    }

    public void setScreenTxtVisible(int visible) {
        if (mScreenTxt != null) {
            mScreenTxt.setVisibility(visible);
        }
    }

    public int getScreenTxtVisible() {
        // Reports GONE while the text view does not exist.
        return mScreenTxt == null ? View.GONE : mScreenTxt.getVisibility();
    }

    /**
     * Becomes true after the first changeAppBrightness call and stays true.
     */
    boolean isTouchBrightness = false;

    /**
     * 改变屏幕亮度
     *
     * @param context
     */
    public float changeAppBrightness(Context context, float brightness) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 clears the window override, so the system brightness applies again.
        if (brightness == -1f) {
            lp.screenBrightness = -1f;
        } else {
            // The first adjustment starts from 0.5 when the window has no usable override yet, for
            // example -1 or nearly black. The first call with +0.1 then gives 0.6, not -0.9. Later
            // calls build on whatever the previous call left, except that -1 always restarts from 0.5.
            if (lp.screenBrightness < 0f || (lp.screenBrightness < 0.1f && !isTouchBrightness)) {
                lp.screenBrightness = 0.5f;
            }
            // The step is added and the result clamped: 0.95 + 0.1 is held at 1, and a result at
            // or below 0 becomes a small positive floor instead of 0.
            lp.screenBrightness = lp.screenBrightness + brightness;
            if (lp.screenBrightness >= 1) {
                lp.screenBrightness = 1;
            } else if (lp.screenBrightness <= 0f) {
                lp.screenBrightness = 0.003921569f;
            }
        }
        window.setAttributes(lp);
        // This is set only after a change is applied, so the 0.5 starting point for a nearly
        // black override is used at most once per adapter.
        isTouchBrightness = true;
        return lp.screenBrightness;
    }

    /**
     * 改变播放声音大小
     */
    public float changeAudioSize(boolean isUp) {
        // Each call moves the music stream one step up or down, shows the system volume UI and
        // plays a feedback sound.
        AudioManager mAudioManager = (AudioManager) (mContext.getSystemService(Context.AUDIO_SERVICE));
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, isUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        int mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Returns the new volume as a fraction of the maximum; 7 of 15 gives about 0.47.
        float audioSize = mCurrentVolume / (float) mMaxVolume;
        return audioSize;
    }

    public long getCurrentPosition() {
        // Returns 0 when there is no player.
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }
}
