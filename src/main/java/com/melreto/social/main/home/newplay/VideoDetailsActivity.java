/*
 * Plays one video in a player view above a RecyclerView of the video's details, related items and
 * comments, with a presenter that loads data and answers through the view-interface callbacks. The
 * media id comes from a protocol launch or the "mMediaId" extra. The same three loads (intro plus
 * video check, hot comments, the first 20 normal comments) start from onCreate, onNewIntent and a
 * tap on a related item. loadVideoInfoFinish hands the URL to the player and calls playVideo,
 * which decides whether to play based on the network, wifi and user settings. Like, collect,
 * share, download and comment actions go to the presenter, and their Finish or Error callbacks
 * update the cached VideoDetailsBean, the adapter and the player. Rotation requested by
 * toggleScreen is laid out in onConfigurationChanged, while the looping and background-play
 * switches persist through CacheUtil keys.
 */
package com.melreto.social.main.home.newplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.DownloadCacheVideoInfo;
import com.melreto.social.bean.DownloadVideoInfo;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.customview.SlideSwitch;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.model.BehaviorBean;
import com.melreto.social.main.home.newplay.adapter.VideoDetailsAdapter;
import com.melreto.social.main.home.newplay.adapter.VideoDetailsBarrageAdapter;
import com.melreto.social.main.home.newplay.adapter.VideoDetailsCommentAdapter;
import com.melreto.social.main.home.newplay.impl.VideoDetailsViewImpl;
import com.melreto.social.main.home.newplay.model.bean.VideoDetailsBean;
import com.melreto.social.main.home.newplay.model.bean.VideoDetailsMediaInfoBean;
import com.melreto.social.main.home.newplay.presenter.VideoDetailsPresenter;
import com.melreto.social.main.home.play.weight.playview.VideoDetailsPlayView;
import com.melreto.social.main.home.play.weight.playview.controller.PlayViewParentController;
import com.melreto.social.main.home.play.weight.playview.listener.VideoDetailsPlayViewListener;
import com.melreto.social.main.images.ImageCommentDetailActivity;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.views.CommonRewardDialog;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.street.bean.CommentDetailChangeEvent;
import com.melreto.social.main.street.bean.CommentListInfo;
import com.melreto.social.main.street.bean.CommentResultInfo;
import com.melreto.social.main.street.bean.CommonCommentInfo;
import com.melreto.social.main.street.customview.CommonCommentDialog;
import com.melreto.social.main.street.manager.CommentDetailManager;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.main.user.event.PersonalCollectEvent;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.upload.DownloadTasksManager;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.CacheUtil;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.NetUtil;
import com.melreto.social.utils.ScreenUtils;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.VideoPlayRecordUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页视频详情
 */
public class VideoDetailsActivity extends BaseActivityEx implements VideoDetailsViewImpl, View.OnClickListener, VideoDetailsCommentAdapter.OnCommentItemClickListener, VideoDetailsBarrageAdapter.OnBarrageItemClickListener {

    /**
     * Kept so that onConfigurationChanged can add or clear FLAG_FULLSCREEN on the same window that
     * onCreate set up.
     */
    private Window mWindow;
    /**
     * Player view whose events all arrive at mHomeVideoPlayViewListener; it is assigned in
     * initView, and the layout helpers and keyboard listener depend on it.
     */
    private VideoDetailsPlayView mVideoPlayView;
    private ImageView mBackImg;
    /**
     * Visible in portrait while the player controls are showing or the player is in replay mode;
     * always hidden in landscape.
     */
    private ImageView mMenuImg;//按钮

    /**
     * Filled with the media name when the intro data finishes loading.
     */
    private TextView mTitleTxt;
    private View mTitleView;
    /**
     * Switched between the highlighted and plain collect mipmaps according to the media's isIsFav
     * flag.
     */
    private ImageView mCollectImg;
    /**
     * Container into which CommentDetailManager inflates a comment's detail view.
     */
    private FrameLayout mFrameLayout;

    /**
     * presenter
     */
    private VideoDetailsPresenter mVideoDetailsPresenter;

    /**
     * 竖屏
     */
    public boolean isPortScreen;

    /**
     * 媒体id
     */
    private int mMediaId;

    /**
     * 列表
     */
    private RecyclerView mRecyclerView;

    /**
     * recyclerview lm
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * 适配器
     */
    private VideoDetailsAdapter mVideoDetailsAdapter;

    /**
     * 视频详情数据
     */
    private VideoDetailsBean mVideoDetailsIntroBean;

    /**
     * 是否本地播放
     */
    private boolean isLocalPlay;

    /**
     * 是否手动点过播放（用于判断当前不是wifi网络）
     */
    private boolean isSurePlay;

    /**
     * 播放控件是否已回调过首次隐藏
     */
    private boolean isPlayViewInitFinish;

    /**
     * 页面的下拉刷新布局
     */
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * Created once in onCreate, registered with HomeAPIManager there and unregistered in
     * onDestroy; it reloads the intro data after a login finishes.
     */
    private VideoDetailsLoginBroadcastReceiver mVideoDetailsLoginBroadcastReceiver;

    /**
     * 当前媒体是否已上报过播放
     */
    private boolean isCurrentMediaPlayed;

    /**
     * 横屏状态下popwindow布局
     */
    private View mLandMenuLayout;

    /**
     * CacheUtil key for the background-play switch; onCreate reads it into isBackPlay, and the
     * landscape menu switch writes it.
     */
    private final String CACHE_KEY_BACK_PLAY = "CACHE_KEY_BACK_PLAY";//后台播放
    /**
     * CacheUtil key for looping; it is read on every START status and when the landscape menu is
     * first built, and written by that menu's switch.
     */
    private final String CACHE_KEY_LOOPING = "CACHE_KEY_LOOPING";//循环

    /**
     * 是否展示弹幕
     */
    private boolean isOpenBarrage = true;

    /**
     * 是否允许后台播放
     */
    private boolean isBackPlay = false;

    private TextView tvNoBarrage;

    /**
     * 适配器列表某一条点击
     */
    private VideoDetailsAdapter.OnVideoDetailsItemClickListener mOnVideoDetailsItemClickListener = new VideoDetailsAdapter.OnVideoDetailsItemClickListener() {
        @Override
        public void onClickMediaItem(int mediaId) {
            // The field must change before the loads, because later callbacks such as like,
            // collect, delete and report all read mMediaId rather than an argument.
            VideoDetailsActivity.this.mMediaId = mediaId;
            mVideoDetailsPresenter.loadIntroDataAndCheckVideo(mMediaId);
            mVideoDetailsPresenter.loadHotCommentData(mMediaId);
            // Offset 0 and size 20 ask for the first page of normal comments, the same request
            // made on create, on new intent and on pull-to-refresh.
            mVideoDetailsPresenter.loadNormalCommentData(mMediaId, 0, 20);
            EventReport.reportEvent("play.similar.recommend", String.valueOf(mMediaId));
        }

        @Override
        public void onClickLikeItem() {
            // Before the intro bean arrives, the bean is null and the like is sent anyway; only an
            // already-liked, loaded media gets the toast instead of a request.
            VideoDetailsBean.MediaInfoBean mediaInfoBean = mVideoDetailsIntroBean != null ? mVideoDetailsIntroBean.getMediaInfo() : null;
            if (mediaInfoBean != null && mediaInfoBean.isIsLike()) {
                ToastTool.showShort(VideoDetailsActivity.this, R.string.video_details_liked);
            } else {
                EventReport.reportEvent("play.praise", String.valueOf(mMediaId));
                mVideoDetailsPresenter.commitLike(mMediaId);
            }
        }

        @Override
        public void onClickDownloadItem() {
            // The presenter takes the whole bean, so a download tap before the intro loads does
            // nothing.
            if (mVideoDetailsIntroBean != null) {
                EventReport.reportEvent("play.download", String.valueOf(mMediaId));
                mVideoDetailsPresenter.commitDownload(mVideoDetailsIntroBean);
            }
        }

        @Override
        public void onConcernUserClickItem(int uid, boolean isConcern) {

        }

        @Override
        public void onUserClickItem(int uid) {
            //详情页播放点击头像，暂停视频
            if (!isBackPlay && mVideoPlayView != null && mVideoPlayView.isPlaying()) {
                mVideoPlayView.pause();
            }
            ActivityUtils.startPersonalSheet(VideoDetailsActivity.this, "" + uid);
        }

        @Override
        public void onCommentLikeClickItem(CommonCommentInfo commentInfo) {

        }

        @Override
        public void onCommentDeleteClickItem(CommonCommentInfo commentInfo) {

        }

        @Override
        public void onCommentDetailsClick(CommonCommentInfo commentInfo) {
            // Shows the comment's detail inside mFrameLayout, keyed by the comment id, the media
            // id and the commenter's nickname; a share inside that view reuses shareVideo.
            CommentDetailManager.getInstance().inflateFramelayout(VideoDetailsActivity.this, mFrameLayout, R.id.video_details_frame_layout, commentInfo.getId(), mMediaId, commentInfo.getNickname(), new CommentDetailManager.OnshareListener() {
                @Override
                public void onShareClick() {
                    shareVideo();
                }
            });
        }

        @Override
        public void onCommentReplyClick(CommonCommentInfo commentInfo) {
            reply(commentInfo);
        }
    };

    /**
     * 回复评论
     *
     * @param commentInfo
     */
    private void reply(CommonCommentInfo commentInfo) {
        // The reply dialog opens only when verifyLogin passes and mMediaId is not -1; the dialog
        // reports back through mCommentOperate.
        if (PersonalSheetHelper.newInstance().verifyLogin(mContext) && mMediaId != -1) {
            CommonCommentDialog.build(mContext)
                    .operate(mCommentOperate)
                    .workId(mMediaId)
                    .commentId(commentInfo.getId())
                    .replyName(commentInfo.getNickname());
        }
    }

    /**
     * Dialog callbacks: a new top-level comment goes to commitComment, and a reply goes to
     * replyComment.
     */
    private CommonCommentDialog.CommentOperate mCommentOperate =
            new CommonCommentDialog.CommentOperate() {
                @Override
                public void commentAction(String content, int workId) {
                    // The text is saved because the server result carries only the new comment id;
                    // initComment later copies this text into the locally built comment.
                    commentContent = content;
                    mVideoDetailsPresenter.commitComment(workId, content);
                    EventReport.reportEvent("play.input.comment", String.valueOf(workId));
                }

                @Override
                public void replyCommentAction(String content, int workId,
                                               int commentId) {
                    // The reply sends the parent comment id, the current mMediaId and the text,
                    // while the analytics event uses the dialog's workId.
                    mVideoDetailsPresenter.replyComment(commentId, mMediaId, content);
                    EventReport.reportEvent("play.input.comment", String.valueOf(workId));
                }
            };


    /**
     * Text of the last top-level comment submitted; initComment reads it when commitCommitFinish
     * builds the comment shown in the list.
     */
    private String commentContent;

    /**
     * 播放view的listener
     */
    VideoDetailsPlayViewListener mHomeVideoPlayViewListener = new VideoDetailsPlayViewListener() {
        @Override
        public void onFullSrceenBtnClick(View v) {
            toggleScreen();
        }

        @Override
        public void onEditTextSendBarrage(String textViewContent) {

        }

        @Override
        public void onLandBackBtnClick(View v) {
            onBackPressed();
        }

        @Override
        public void onLandMenuBtnClick(View v) {
            // In landscape the menu opens as a side popup, and the player's own controls are
            // hidden right after it appears.
            showMenuPopupWindow();
            mVideoPlayView.hide();
        }

        @Override
        public void onCompletionShareBtnClick(View v) {
            shareVideo();
        }

        @Override
        public void onLikeClickListener() {
            // The same like rule as the adapter's like item, but this path sends no analytics
            // event.
            VideoDetailsBean.MediaInfoBean mediaInfoBean = mVideoDetailsIntroBean != null ? mVideoDetailsIntroBean.getMediaInfo() : null;
            if (mediaInfoBean != null && mediaInfoBean.isIsLike()) {
                ToastTool.showShort(VideoDetailsActivity.this, R.string.video_details_liked);
            } else {
                mVideoDetailsPresenter.commitLike(mMediaId);
            }
        }

        @Override
        public void onCollectClickListener() {
            if (mVideoDetailsIntroBean != null) {
                // Sends the inverse of the current favorite state; collectFinish flips the local
                // flag once the server accepts.
                mVideoDetailsPresenter.commitCollect(mMediaId, !mVideoDetailsIntroBean.getMediaInfo().isIsFav());
            }
        }

        @Override
        public void onShareClickListener() {
            shareVideo();
        }

        @Override
        public void onDownloadClickListener() {
            mVideoDetailsPresenter.commitDownload(mVideoDetailsIntroBean);
        }

        @Override
        public void onPayClickListener() {
            showReward();
        }

        @Override
        public void onPlayClickListener() {
            playVideo();
        }

        @Override
        public void playProgress(int current, int duration) {
            // While the MusicPlayManager flag is set, the share red dot appears once playback
            // passes half the duration. For example, a duration of 101 gives 101 / 2 = 50 in
            // integer division, so a current position of 51 shows it; shareVideo clears the flag.
            if (MusicPlayManager.getInstance().isVideoShareRedShow()) {
                if (current > duration / 2) {
                    findViewById(R.id.video_details_share_red_view).setVisibility(View.VISIBLE);
                    mVideoPlayView.showShareRedPoint(true);
                }
            }
        }

        @Override
        public void onSeekUp(int current, int duration) {
            // Lets the presenter accept new requests again after the user finishes seeking.
            mVideoDetailsPresenter.setRequesting(false);// 重置可以操作状态
        }

        @Override
        public void onShown() {
            if (isPortScreen) {
                mMenuImg.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHidden() {
            // The first onHidden only sets isPlayViewInitFinish, so the menu button survives the
            // player's initial auto-hide. Later hides remove the button in portrait unless the
            // player is in replay mode.
            if (isPortScreen && isPlayViewInitFinish && !mVideoPlayView.isReplayMode()) {
                mMenuImg.setVisibility(View.GONE);
            }
            isPlayViewInitFinish = true;
        }

        @Override
        public void playStatusChange(PlayViewParentController.PlayStatusType status) {
            // COMPLETION re-enables presenter requests and shows the portrait menu. START re-reads
            // the looping preference so each new play follows the current switch. PAUSE sends an
            // analytics event.
            switch (status) {
                case COMPLETION: // 播放完毕时
                    mVideoDetailsPresenter.setRequesting(false);
                    if (isPortScreen) {
                        mMenuImg.setVisibility(View.VISIBLE);
                    }
                    break;
                case START:
                    mVideoPlayView.setLooping(CacheUtil.getBoolean(mContext, CACHE_KEY_LOOPING, false));
                    break;
                case PAUSE:
                    EventReport.reportEvent("play.pause", String.valueOf(mMediaId));
                    break;
            }
        }

        @Override
        public void playFail(String errorMessage) {

        }
    };
    /**
     * Comment chosen for a reply by onItemClick; checkKeyboardHeight clears it when the keyboard
     * closes.
     */
    private ImageCommentInfo.CommentListBean mReplyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindow = getWindow();
        // Keeps the display awake while this activity's window is visible.
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video_details);
        // Loaded before any lifecycle callback, because onStart, onStop and the profile click all
        // consult isBackPlay.
        isBackPlay = CacheUtil.getBoolean(mContext, CACHE_KEY_BACK_PLAY, false);
        if (mVideoDetailsLoginBroadcastReceiver == null) {
            mVideoDetailsLoginBroadcastReceiver = new VideoDetailsLoginBroadcastReceiver();
        }
        HomeAPIManager.getInstance().registerReceiver(mVideoDetailsLoginBroadcastReceiver);
        // A protocol launch supplies the id through getProtocolId; otherwise the int extra
        // "mMediaId" is used, with 0 meaning no id.
        if (isProtocol()) {
            mMediaId = getProtocolId();
        } else {
            mMediaId = getIntent().getIntExtra("mMediaId", 0);
        }

        // The layout listener dereferences mVideoPlayView, which initView assigns immediately
        // afterwards.
        checkKeyboardHeight(findViewById(R.id.video_details_layout));
        initView();
        // The activity can start already in landscape, so the fullscreen flag and the matching
        // layout are applied here. Both layout helpers need the views from initView to exist
        // first.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isPortScreen = false;
            initLandLayoutParams();
        } else {
            isPortScreen = true;
            initPortLayoutParams();
        }
        // An id of 0 means no media was given; no loads start and the screen stays empty.
        if (mMediaId != 0) {
            mVideoDetailsPresenter.loadIntroDataAndCheckVideo(mMediaId);
            mVideoDetailsPresenter.loadHotCommentData(mMediaId);
            mVideoDetailsPresenter.loadNormalCommentData(mMediaId, 0, 20);
        }

        // Registration lets commentChange receive CommentDetailChangeEvent; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The int extra is tried first. If it gives 0, the protocol id or a String extra is parsed
        // instead: an extra stored as the String "123" yields 0 from getIntExtra and then 123 from
        // parseInt. Any parse exception leaves the id at 0, so nothing reloads.
        this.mMediaId = intent.getIntExtra("mMediaId", 0);
        if (mMediaId == 0) {
            try {
                if (isProtocol(intent)) {
                    mMediaId = getProtocolId(intent);
                } else {
                    mMediaId = Integer.parseInt(intent.getStringExtra("mMediaId"));
                }

            } catch (Exception e) {

            }
        }
        if (mMediaId != 0) {
            mVideoDetailsPresenter.loadIntroDataAndCheckVideo(mMediaId);
            mVideoDetailsPresenter.loadHotCommentData(mMediaId);
            mVideoDetailsPresenter.loadNormalCommentData(mMediaId, 0, 20);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses on leaving the foreground unless the user enabled background play in the
        // landscape menu.
        if (!isBackPlay && mVideoPlayView != null && mVideoPlayView.isPlaying()) {
            mVideoPlayView.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calls start only when background play is on and the player still reports playing.
        if (isBackPlay && mVideoPlayView != null && mVideoPlayView.isPlaying()) {
            mVideoPlayView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver and EventBus subscription are released before super.onDestroy, so no
        // callback reaches a destroyed activity.
        HomeAPIManager.getInstance().unRegisterReceiver(mVideoDetailsLoginBroadcastReceiver);
        EventBus.getDefault().unregister(this);
        DebugTool.error("VideoDetailsActivity", BasicTool.getFormatDate(System.currentTimeMillis()) + "");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK can complete the share or
        // authorization flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Finds and wires every view and sets the first download progress; it needs mMediaId
        // already set, because checkDownloadStatus queries by it.
        mVideoPlayView = (VideoDetailsPlayView) findViewById(R.id.video_details_view);
        mVideoPlayView.setContext(this);
        /**
         * 设置播放状态监听
         */
        mVideoPlayView.setPlayViewParentListener(mHomeVideoPlayViewListener);

        mBackImg = (ImageView) findViewById(R.id.video_back_btn);
        mMenuImg = (ImageView) findViewById(R.id.video_menu_btn);
        mTitleView = findViewById(R.id.video_details_title_view);
        mTitleTxt = (TextView) findViewById(R.id.video_title_txt);

        mBackImg.setOnClickListener(this);
        mMenuImg.setOnClickListener(this);

        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.video_details_view_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.video_details_recycler_view);
        // A vertical list holding the details, related items and comments that VideoDetailsAdapter
        // renders.
        mLinearLayoutManager = new LinearLayoutManager(VideoDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mVideoDetailsAdapter = new VideoDetailsAdapter(this);
        mRecyclerView.setAdapter(mVideoDetailsAdapter);
        mVideoDetailsAdapter.setOnVideoDetailsItemClickListener(mOnVideoDetailsItemClickListener);

        // Pull-to-refresh calls loadIntroData, not the loadIntroDataAndCheckVideo used elsewhere.
        // With no id the spinner is closed at once; otherwise loadIntroDaraFinish or
        // loadIntroDataError closes it.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mMediaId != 0) {
                    mVideoDetailsPresenter.loadIntroData(mMediaId);
                    mVideoDetailsPresenter.loadHotCommentData(mMediaId);
                    mVideoDetailsPresenter.loadNormalCommentData(mMediaId, 0, 20);
                } else {
                    frame.refreshComplete();
                }
            }
        });

        findViewById(R.id.video_details_comment_txt).setOnClickListener(this);
        findViewById(R.id.video_details_comment_img).setOnClickListener(this);
        findViewById(R.id.video_details_share_img).setOnClickListener(this);
        mCollectImg = (ImageView) findViewById(R.id.video_details_collect_img);
        mCollectImg.setOnClickListener(this);

        mFrameLayout = ((FrameLayout) findViewById(R.id.video_details_frame_layout));

        // Sets the adapter's download progress for the id present at startup.
        checkDownloadStatus();
    }

    /**
     * 校验下载状态
     */
    public void checkDownloadStatus() {
        // A row in the DownloadCacheVideoInfo table counts as a finished download and shows 100%.
        // A DownloadVideoInfo row means a download is tracked, so a progress listener is attached.
        // With neither row, progress shows 0.
        CustomGroup<DownloadCacheVideoInfo> cacheVideoInfos = PersistentUtils.getModelList(DownloadCacheVideoInfo.class, "id=" + mMediaId);
        if (cacheVideoInfos != null && cacheVideoInfos.size() > 0) {
            mVideoDetailsAdapter.setDownloadProgress(100);
        } else {
            final CustomGroup<DownloadVideoInfo> videoInfos = PersistentUtils.getModelList(DownloadVideoInfo.class, "id=" + mMediaId);
            if (videoInfos != null && videoInfos.size() > 0) {
                // The listener filters events by task id, so only the download for this media
                // moves the adapter's progress.
                DownloadTasksManager.getInstance().setDownloadTaskListener(new DownloadTasksManager.DownloadTaskListener() {
                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // FileDownloadUtils.generateId derives the task id from the URL and local
                        // path, so computing it from the first stored record matches the task that
                        // FileDownloader created for that pair.
                        int id = FileDownloadUtils.generateId(videoInfos.get(0).getVideoUrl(), videoInfos.get(0).getVideoLocalPath());
                        if (id == task.getId()) {
                            // Float division keeps the fraction: 2,500,000 of 10,000,000 bytes
                            // gives 0.25, shown as 25. With both values 0, the NaN result casts to
                            // 0.
                            mVideoDetailsAdapter.setDownloadProgress((int) ((soFarBytes / (float) totalBytes) * 100));
                        }
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        int id = FileDownloadUtils.generateId(videoInfos.get(0).getVideoUrl(), videoInfos.get(0).getVideoLocalPath());
                        if (id == task.getId()) {
                            mVideoDetailsAdapter.setDownloadProgress(100);
                        }
                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {

                    }

                    @Override
                    public void warn(BaseDownloadTask task) {

                    }
                });
            } else {
                // No download record exists for this id, so progress resets to 0, which also
                // clears the value left by a previous media.
                mVideoDetailsAdapter.setDownloadProgress(0);
            }
        }
    }

    /**
     * 看视频（通过判断网络情况的播放）
     */
    private void playVideo() {
        // The PLAY action is sent once per media; loadVideoInfoFinish and loadVideoInfoError reset
        // the flag when a new video loads.
        if (!isCurrentMediaPlayed) {
            isCurrentMediaPlayed = true;
            // mVideoDetailsIntroBean must already be loaded when playVideo runs; callers reach it
            // from loadVideoInfoFinish or the player's play button.
            HomeAPIManager.getInstance().commitAction(HomeAPIManager.ActionType.PLAY, mVideoDetailsIntroBean.getMediaInfo().getMediaId(), null);
        }
        // With no network and a remote source, a dialog explains the problem, and both of its
        // buttons close the screen.
        if (!NetUtil.isNetworkAvailable(VideoDetailsActivity.this) && !isLocalPlay) {
            CommonSureDialog.show(VideoDetailsActivity.this, getString(R.string.error_not_net), new CommonSureDialog.OnSureClickListener() {
                @Override
                public void onSureClick() {
                    finish();
                }
            }, new CommonSureDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener() {
                    finish();
                }
            });
        } else {
            // The "hasOpen" flag in the "settingSp" preferences allows playback over mobile data
            // without asking.
            SharedPreferences preferences = getSharedPreferences("settingSp", MODE_PRIVATE);
            boolean isMoveNetPlay = preferences.getBoolean("hasOpen", false);
            // The mobile-data warning appears only when all of these hold: no wifi, the setting is
            // off, the source is remote, not yet confirmed on this screen, and the player is not
            // already playing. isSurePlay is never reset, so one confirmation covers later videos
            // on this activity.
            if (!NetUtil.isWifiOpen(VideoDetailsActivity.this) && !isMoveNetPlay && !isLocalPlay && !isSurePlay && !mVideoPlayView.isPlaying()) {
                CommonSureDialog.show(VideoDetailsActivity.this, getString(R.string.home_play_not_wifi_hint), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        // Confirming starts playback through doPauseResume and marks the choice,
                        // so later calls skip the dialog.
                        mVideoPlayView.doPauseResume();
                        isSurePlay = true;
                        //保存埋点视频信息
                        VideoPlayRecordUtils.saveConcernVideoInfo(mVideoDetailsIntroBean.getMediaInfo());
                    }
                }, new CommonSureDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        finish();
                    }
                });
            } else {
                // No warning is needed, so playback starts directly and the video info is saved
                // for play tracking.
                mVideoPlayView.doPauseResume();
                //保存埋点视频信息
                VideoPlayRecordUtils.saveConcernVideoInfo(mVideoDetailsIntroBean.getMediaInfo());
            }
        }
    }

    /**
     * Runs on the main thread. It updates only the reply count of the comment named in the event,
     * after that comment's detail view changed it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentChange(CommentDetailChangeEvent commentDetailChangeEvent) {
        if (mVideoDetailsAdapter != null)
            mVideoDetailsAdapter.singleCommentChange(commentDetailChangeEvent.getCommentId(), commentDetailChangeEvent.getSecondCommentNum());
    }


    /**
     * Creates the presenter on the first call under a lock on the class object; every later call
     * returns the same instance.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (mVideoDetailsPresenter == null) {
            synchronized (VideoDetailsActivity.class) {
                if (mVideoDetailsPresenter == null) {
                    mVideoDetailsPresenter = new VideoDetailsPresenter();
                }
            }
        }
        return mVideoDetailsPresenter;
    }

    @Override
    public void loadIntroDaraFinish(VideoDetailsBean videoDetailsIntroBean) {
        // The bean stored here feeds every later action, such as like, collect, share, reward and
        // the menu. Behavior data is fetched only for a logged-in user.
        this.mVideoDetailsIntroBean = videoDetailsIntroBean;
        mTitleTxt.setText(mVideoDetailsIntroBean.getMediaInfo().getName());
        if (BaseMainApp.getInstance().isLogin) {
            mVideoDetailsPresenter.getBehaviorData(mMediaId);
        }
        mVideoDetailsAdapter.setVideoDetailsBean(mVideoDetailsIntroBean);
        //收藏状态
        mCollectImg.setImageResource(mVideoDetailsIntroBean.getMediaInfo().isIsFav() ? R.mipmap.btn_collect_hl : R.mipmap.btn_collect_pre);

        // Ends a pull-to-refresh, whether this load came from a pull or from another trigger.
        mPtrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void loadIntroDataError(String msg) {
        ToastTool.showShort(this, msg);
        mPtrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void commitCommitFinish(CommentResultInfo resultInfo) {
        // The server returns only the new id, so a local comment is built with that id plus the
        // current user's fields and added to the list without reloading.
        if (resultInfo != null) {
            ToastTool.showShort(AppUtil.getApplicationContext(), R.string.video_details_comment_sned_finish);
            CommonCommentInfo commentInfo = new CommonCommentInfo();
            commentInfo.setId(resultInfo.getCommentId());
            initComment(commentInfo);
            mVideoDetailsAdapter.addNewComment(commentInfo);
        }
    }

    @Override
    public void commitCommitError(String msg) {
        ToastTool.showShort(this, msg);
    }

    @Override
    public void replyCommentFinish(CommentResultInfo resultInfo) {
        if (resultInfo != null) {
            // The adapter receives only the parent comment id and updates that comment's entry
            // itself.
            mVideoDetailsAdapter.replyCommentFinish(resultInfo.getParentCommentId());
            ToastTool.showShort(this, R.string.video_details_comment_sned_finish);
        }
    }

    @Override
    public void replyCommentError(String msg) {
        ToastTool.showShort(this, msg);
    }

    /**
     * Fields are filled only for a logged-in user with a userInfo object; otherwise the comment
     * carries just its id. The uid string must be numeric, or Integer.valueOf throws
     * NumberFormatException.
     */
    private void initComment(CommonCommentInfo commentListBean) {
        if (BaseMainApp.getInstance().isLogin) {
            UserInfo userInfo = BaseMainApp.getInstance().userInfo;
            if (userInfo != null) {
                commentListBean.setUserId(Integer.valueOf(userInfo.getUid()));
                commentListBean.setNickname(userInfo.getNickname());
                commentListBean.setAvatar(userInfo.getAvatar());
                commentListBean.setAuth(userInfo.getAuth());
                commentListBean.setCommentNum(0);
                commentListBean.setCommentTime(getString(R.string.image_browse_just_now_tip));
                commentListBean.setContent(commentContent);
                commentListBean.setLikeNum(0);
            }
        }
    }

    @Override
    public void loadHotCommentFinish(CommentListInfo imageCommentInfo) {
        // Replaces the hot-comment section with the returned list.
        mVideoDetailsAdapter.setHotCommentInfoList(imageCommentInfo.getList());
    }

    @Override
    public void loadHotCommentError(String msg) {

    }

    @Override
    public void loadNormalCommentFinish(CommentListInfo imageCommentInfo) {
        // Visibility follows getNum, but the badge text shows getCommentNum.
        mVideoDetailsAdapter.setCommentInfoList(imageCommentInfo.getList());
        TextView textView = (TextView) findViewById(R.id.video_details_comment_count_txt);
        textView.setVisibility(imageCommentInfo.getNum() > 0 ? View.VISIBLE : View.GONE);
        textView.setText(String.valueOf(imageCommentInfo.getCommentNum()));
    }

    @Override
    public void loadNormalCommentError(String msg) {

    }

    @Override
    public void loadNormalCommentMoreFinish(CommentListInfo imageCommentInfo) {
        // Appends the next page and enables loading more again for the pull layout.
        mVideoDetailsAdapter.addCommentInfoList(imageCommentInfo.getList());
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
    }

    @Override
    public void loadNormalCommentMoreError(String msg) {

    }

    @Override
    public void deleteMediaFinish() {
        // The media no longer exists after a successful delete, so the screen closes.
        ToastTool.showShort(this, R.string.delete_succeed);
        finish();
    }

    @Override
    public void deleteMediaError(String errorMsg) {
        ToastTool.showShort(this, errorMsg);
    }

    @Override
    public void loadVideoInfoFinish(VideoDetailsBean videoDetailsIntroBean, boolean isLocalUrl) {
        // Called when a new video's source is known. It records whether the source is local,
        // re-arms the once-per-media PLAY report, and sets the path, title and cover without
        // starting playback. playVideo then decides whether to start, and the download status is
        // refreshed for the new id.
        isLocalPlay = isLocalUrl;
        isCurrentMediaPlayed = false;
        mVideoPlayView.setVideoPathNotPlay(videoDetailsIntroBean.getMediaInfo().getRemoteUrl());
        mVideoPlayView.setVideoTitle(videoDetailsIntroBean.getMediaInfo().getName());
        mVideoPlayView.setVideoCover(videoDetailsIntroBean.getMediaInfo().getCover());

        playVideo();

        checkDownloadStatus();
    }

    @Override
    public void loadVideoInfoError(String msg) {
        // Re-arms the PLAY report. The dialog is skipped if the activity is already finishing;
        // otherwise both of its buttons close the screen.
        isCurrentMediaPlayed = false;
        if (!isFinishing()) {
            CommonSureDialog.show(VideoDetailsActivity.this, msg, new CommonSureDialog.OnSureClickListener() {
                @Override
                public void onSureClick() {
                    finish();
                }
            }, new CommonSureDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener() {
                    finish();
                }
            }, false);
        }
    }

    @Override
    public void doComplainFinish() {
        ToastTool.showWhiteToast(this, R.string.lbs_action_complain_success);
    }

    @Override
    public void doComplainError(String msg) {
        ToastTool.showWhiteToast(this, R.string.lbs_action_complain_fail);
    }

    @Override
    public void getBehaviorDataFinish(BehaviorBean behaviorBean) {
        // Passes the user's behavior state for this media to the player's controls.
        mVideoPlayView.setBehaviorData(behaviorBean);
    }

    @Override
    public void complainFinish() {
        ToastTool.showShort(this, R.string.lbs_action_complain_success);
    }

    @Override
    public void complainError(String msg) {
        ToastTool.showShort(this, msg);
    }

    @Override
    public void likeFinish() {
        // Updates the cached bean instead of reloading: the like flag turns on and the count
        // rises, for example from 5 to 6. The player then shows the liked state and animation, and
        // the adapter redraws.
        VideoDetailsBean.MediaInfoBean mediaInfoBean = mVideoDetailsIntroBean.getMediaInfo();
        if (mediaInfoBean != null) {
            mediaInfoBean.setIsLike(true);
            mediaInfoBean.setLikeNum(mediaInfoBean.getLikeNum() + 1);
        }
        mVideoPlayView.setLikeStatus(mediaInfoBean.isIsLike());
        mVideoPlayView.activateLike();
        mVideoDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void likeError(String msg) {
        ToastTool.showShort(this, msg);
    }

    @Override
    public void collectFinish() {
        // The local flag is flipped rather than read from the server, and the count moves with it:
        // false to true turns 10 into 11, and true to false turns 10 into 9.
        VideoDetailsBean.MediaInfoBean mediaInfoBean = mVideoDetailsIntroBean.getMediaInfo();
        if (mediaInfoBean != null) {
            mediaInfoBean.setIsFav(!mediaInfoBean.isIsFav());
            int collectNum = mediaInfoBean.getCollectNum();
            mediaInfoBean.setCollectNum(collectNum + (mediaInfoBean.isIsFav() ? 1 : -1));
        }
        mCollectImg.setImageResource(mVideoDetailsIntroBean.getMediaInfo().isIsFav() ? R.mipmap.btn_collect_hl : R.mipmap.btn_collect_pre);
        // The toast and the player's collect icon follow the new state; only a new favorite plays
        // the collect animation.
        if (!mediaInfoBean.isIsFav()) {
            ToastTool.showShort(AppUtil.getApplicationContext(), R.string.home_play_collect_cancel_success);
            mVideoPlayView.setCollectStatus(false);
        } else {
            ToastTool.showShort(AppUtil.getApplicationContext(), R.string.home_play_collect_success);
            mVideoPlayView.setCollectStatus(true);
            mVideoPlayView.activateCollect();
        }
    }

    @Override
    public void collectError(String msg) {
        ToastTool.showShort(this, msg);
    }

    @Override
    public void downloadFinish(String successMessage) {
        ToastTool.showShort(this, successMessage);
        // Re-checking the download status lets the adapter pick up the download record, if one now
        // exists, and follow its progress.
        mVideoPlayView.activateDownload();
        checkDownloadStatus();
    }

    @Override
    public void downloadError(String errorMessage) {
        ToastTool.showShort(this, errorMessage);
    }


    @Override
    public void notLogin() {
        // Called when the presenter finds no login; opens the login screen.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_details_comment_txt://评论
                if (!BaseMainApp.getInstance().isLogin) {
                    mVideoDetailsPresenter.notLogin();
                } else {
                    CommonCommentDialog.build(mContext)
                            .operate(mCommentOperate)
                            .workId(mMediaId);
                }

                break;
            case R.id.video_details_comment_img://跳转到评论位置，已在评论区时回到顶部
                // If the list's first visible row is above the first comment, the list jumps so
                // that comment sits at the top; otherwise it scrolls back to the start. With the
                // first comment at position 4, a first visible row of 1 jumps, and a first visible
                // row of 6 scrolls to 0.
                int commentPosition = mVideoDetailsAdapter.getFirstCommentPosition();
                if (mLinearLayoutManager.findFirstVisibleItemPosition() < commentPosition) {
                    mLinearLayoutManager.scrollToPositionWithOffset(commentPosition, 0);
                } else {
                    mRecyclerView.smoothScrollToPosition(0);
                }

                break;
            case R.id.video_details_collect_img://收藏
                if (mVideoDetailsIntroBean != null) {
                    // The event name is chosen from the state before the toggle, so an
                    // already-favorited media reports a cancel.
                    EventReport.reportEvent(mVideoDetailsIntroBean.getMediaInfo().isIsFav() ? "play.cancel.collect" : "play.collect", String.valueOf(mVideoDetailsIntroBean.getMediaInfo().getMediaId()));
                    mVideoDetailsPresenter.commitCollect(mMediaId, !mVideoDetailsIntroBean.getMediaInfo().isIsFav());
                }
                break;
            case R.id.video_details_share_img://分享
                shareVideo();
                break;
            case R.id.video_back_btn:
                onBackPressed();
                break;
            case R.id.video_menu_btn:
                showMenuPopupWindow();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Portrait stops the player and closes the screen. Landscape returns to portrait unless
        // the player is locked, in which case back does nothing.
        if (isPortScreen || !mVideoPlayView.isLock()) {
            if (!isPortScreen) {
                toggleScreen();
            } else {
                mVideoPlayView.stop();
                finish();
            }
        }
    }

    @Override
    public void onIconItemClick(int uid) {
        // Avatar click from the comment adapter's listener; opens that user's profile.
        ActivityUtils.startPersonalSheet(this, "" + uid);
    }

    /**
     * Stores the comment being answered and toggles the soft keyboard; checkKeyboardHeight clears
     * the stored comment once the keyboard closes.
     */
    @Override
    public void onItemClick(ImageCommentInfo.CommentListBean commentListBean) {
        //回复
        mReplyBean = commentListBean;
        ((InputMethodManager) AppUtil.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onMoreItemClick(ImageCommentInfo.CommentListBean commentListBean) {
        // Opens the full detail screen for this comment.
        ImageCommentDetailActivity.startActivity(this, commentListBean);
    }

    /**
     * Detects the soft keyboard from layout changes, so the player controls stay up while typing
     * and the reply target is cleared once typing ends.
     */
    private void checkKeyboardHeight(final View parentLayout) {

        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                parentLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = parentLayout.getRootView()
                        .getHeight();
                // The gap between the root height and the visible frame's bottom is taken as the
                // keyboard height. For example, 1920 - 1100 = 820 px exceeds 80 dp (240 px at
                // density 3), so the keyboard counts as open.
                int heightDifference = screenHeight - r.bottom;
                DebugTool.warn("checkKeyboardHeight:" + heightDifference);
                if (heightDifference > DensityUtils.dp2px(AppUtil.getApplicationContext(), 80f)) {
                    // The player must not auto-hide its controls while the keyboard is up.
                    mVideoPlayView.setCanHide(false);
                } else {
                    // The keyboard is closed, so the pending reply target is dropped and
                    // auto-hiding is allowed again.
                    mReplyBean = null;
                    if (!mVideoPlayView.isCanHide()) {
                        mVideoPlayView.setCanHide(true);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(int uid) {
        // User click from the barrage adapter; opens that user's profile.
        ActivityUtils.startPersonalSheet(this, "" + uid);
    }

    private void showReward() {
        // mVideoDetailsIntroBean must already be loaded; only a null media info is checked before
        // the reward dialog opens for this media id.
        VideoDetailsBean.MediaInfoBean mediaInfo = mVideoDetailsIntroBean.getMediaInfo();
        if (mediaInfo != null) {
            CommonRewardDialog.build(VideoDetailsActivity.this).workId(mediaInfo.getMediaId()).callBack(new CommonRewardDialog.RewardTask() {
                @Override
                public void rewardSuccess(int rewardType, int count) {
                    ToastTool.showShort(AppUtil.getApplicationContext(), R.string.home_video_pay_success);
                }
            });
        }
    }

    /**
     * 弹出分享窗口并进行相应的分享回调操作分享
     */
    private void shareVideo() {
        // The share needs the network and loaded intro data; each failure shows a toast and
        // returns before any state changes.
        if (!NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())) {
            ToastTool.showShort(this, R.string.personal_show_download_fail_not_net);
            return;
        }
        if (mVideoDetailsIntroBean == null) {
            ToastTool.showShort(this, "分享失败");
            return;
        }

        final VideoDetailsBean.MediaInfoBean mMediaInfoBean = mVideoDetailsIntroBean.getMediaInfo();
        if (mMediaInfoBean != null) {
            // Opening a share clears the red dot on the page and the player, and resets the
            // MusicPlayManager flag so playProgress stops showing it.
            findViewById(R.id.video_details_share_red_view).setVisibility(View.GONE);
            mVideoPlayView.showShareRedPoint(false);
            MusicPlayManager.getInstance().setVideoShareRedShow(false);
            EventReport.reportEvent("play.share", String.valueOf(mVideoDetailsIntroBean.getMediaInfo().getMediaId()));
            TidalPatActionDialog.build(
                    mContext,
                    TidalPatActionDialog.CommonShareInfo.create()
                            .mediaId(mMediaInfoBean.getMediaId())
                            .objectType(1)
                            .content(mMediaInfoBean.getDescribe())
                            .title(mMediaInfoBean.getName())
                            .imgUrl(mMediaInfoBean.getCover())
                            .listener(new TidalPatActionDialog.ShareListener() {
                                @Override
                                public void shareSuccess() {
                                    // The player view is updated on the UI thread, and the cached
                                    // share count rises by one, for example from 3 to 4.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mVideoPlayView.activateShare();
                                            if (mMediaInfoBean != null) {
                                                mMediaInfoBean.setShareNum(mMediaInfoBean.getShareNum() + 1);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void shareFail() {

                                }

                                @Override
                                public void shareCancel() {

                                }
                            })
                            .targetUrl(H5Util.getInstance().getUrl(H5Util.TYPE_MEDIA_DETAIL, String.valueOf(mMediaInfoBean.getMediaId()))),
                    new TidalPatActionDialog.MoreAction() {
                        @Override
                        public boolean showCopyLink() {
                            // Copy-link is enabled; the copied text is the media name followed
                            // directly by the media detail URL, with no separator.
                            return true;
                        }

                        @Override
                        public void copyLink() {
                            copy(mVideoDetailsIntroBean.getMediaInfo().getName() + H5Util.getInstance().getUrl(H5Util.TYPE_MEDIA_DETAIL, String.valueOf(mMediaInfoBean.getMediaId())));
                        }
                    }
            );
        }
    }

    /**
     * Flips isPortScreen and requests the other orientation; the landscape request also sends an
     * analytics event. The layout work happens in onConfigurationChanged, not here.
     */
    public void toggleScreen() {
        if (isPortScreen) {
            isPortScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            EventReport.reportEvent("play.full.screen", String.valueOf(mMediaId));
        } else {
            isPortScreen = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (!isPortScreen) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape adds the fullscreen flag and the full-size player layout, while portrait
        // removes the flag and restores the 16:9 layout. isPortScreen ends up matching the actual
        // orientation either way.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            isPortScreen = false;
            initLandLayoutParams();
        } else {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            initPortLayoutParams();
            isPortScreen = true;
        }
        // After the player relays out for the new orientation, its like, collect and download
        // icons are set again from the cached bean and the download manager.
        mVideoPlayView.changeScreenLayoutParams(isPortScreen);//屏幕旋转
        if (mVideoPlayView != null && mVideoDetailsIntroBean != null && mVideoDetailsIntroBean.getMediaInfo() != null) {
            mVideoPlayView.setLikeStatus(mVideoDetailsIntroBean.getMediaInfo().isIsLike());
            mVideoPlayView.setCollectStatus(mVideoDetailsIntroBean.getMediaInfo().isIsFav());
            mVideoPlayView.setDownloadStatus(DownloadTasksManager.getInstance().checkDownloadExist(mVideoDetailsIntroBean.getMediaInfo().getMediaId()));
        }
    }

    /**
     * 初始化竖屏参数
     */
    private void initPortLayoutParams() {
        // The player's height is 9/16 of the screen width in integer math: a width of 1080 gives
        // 9720 / 16 = 607.
        RelativeLayout.LayoutParams videoPlayViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenWidth() * 9) / 16);
        if (mVideoPlayView != null) {
            mVideoPlayView.setLayoutParams(videoPlayViewParams);
        }
        // The menu button shows only if the player controls are up or replay is offered, matching
        // the onShown and onHidden rules.
        mMenuImg.setVisibility(mVideoPlayView.isShowing() || mVideoPlayView.isReplayMode() ? View.VISIBLE : View.GONE);
        mBackImg.setVisibility(View.VISIBLE);

    }

    /**
     * 初始化横屏参数
     */
    private void initLandLayoutParams() {
        // The landscape player fills the screen; the portrait back and menu buttons are hidden
        // because the player sends its own landscape back and menu clicks.
        RelativeLayout.LayoutParams videoPlayViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 横屏
        mVideoPlayView.setLayoutParams(videoPlayViewParams);
        mBackImg.setVisibility(View.GONE);
        mMenuImg.setVisibility(View.GONE);
    }

    private boolean isSelf() {
        return mVideoDetailsIntroBean != null && BaseMainApp.getInstance().isLogin ? BaseMainApp.getInstance().uid.equals(Integer.valueOf(mVideoDetailsIntroBean.getMediaInfo().getUid())) : false;
    }

    private void handleAction(VideoDetailsMediaInfoBean production, int actionType) {
        switch (actionType) {
            case 0:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_set_cover_success_tip));
                break;
            case 1:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_on_list_success_tip));
                production.updateHomeStatus();
                break;
            case 2:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_top_success_tip));
                production.updateTop(true);
                break;
            case 3:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_cancel_success_tip));
                production.updateTop(false);
                break;
            case 4:
                production.setFav(true);
                EventBus.getDefault().post(PersonalCollectEvent.createCollectTabEvent());
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_collect_success_tip));
                break;
            case 5:
                production.setFav(false);
                EventBus.getDefault().post(PersonalCollectEvent.createCollectTabEvent());
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_cancel_success_tip));
                break;
            case 6:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_report_success_tip));
                EventReport.reportEvent("play.complain", String.valueOf(production.getMediaId()));
                break;
            case 7:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_delete_product_success_tip));
                finish();
                break;
        }
    }

    /**
     * 竖屏状态弹出选择项
     */
    private void showPortActions() {
        // Works only once the media and its owner's info are loaded; otherwise the menu tap does
        // nothing.
        if (mVideoDetailsIntroBean == null || mVideoDetailsIntroBean.getMediaInfo() == null || mVideoDetailsIntroBean.getUserInfo() == null) {
            return;
        }
        mVideoDetailsIntroBean.getMediaInfo();
        // The dialog offers one item: delete for the owner's own media, or report for anyone
        // else's.
        final boolean isSelf = PersonalSheetHelper.newInstance().isSelf(String.valueOf(mVideoDetailsIntroBean.getUserInfo().getUid()));
        String s = isSelf ? AppUtil.getString(R.string.delete) : AppUtil.getString(R.string.image_report_tip);
        CommonSelectDialog.show(VideoDetailsActivity.this, -1, new CommonSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The selected position is not read; isSelf alone decides between deleting and
                // reporting.
                if (isSelf) {
                    CommonSureDialog.show(VideoDetailsActivity.this, AppUtil.getString(R.string.video_details_delete_confirm_hint), new CommonSureDialog.OnSureClickListener() {
                        @Override
                        public void onSureClick() {
                            // Deletion needs a second confirmation; on success, deleteMediaFinish
                            // closes the screen.
                            mVideoDetailsPresenter.deleteMedia(mMediaId);
                        }
                    });
                } else {
                    // Reporting requires the adapter's login check to pass; the result returns
                    // through doComplainFinish or doComplainError.
                    if (mVideoDetailsAdapter.checkIsLogin()) {
                        mVideoDetailsPresenter.doComplain(mMediaId, 1);
                    }
                }
            }
        }, s);
    }

    /**
     * Portrait shows the select dialog. Landscape shows a side popup whose layout is inflated and
     * wired only once, then reused for every later popup.
     */
    public void showMenuPopupWindow() {
        if (isPortScreen) {
            showPortActions();
        } else {
            if (mLandMenuLayout == null) {
                mLandMenuLayout = View.inflate(this, R.layout.layout_home_video_play_land_menu_new, null);
                SlideSwitch slideSwitch = (SlideSwitch) mLandMenuLayout.findViewById(R.id.video_play_land_menu_barrage_switch);
                // The barrage switch changes only the in-memory isOpenBarrage; nothing saves it.
                slideSwitch.setState(isOpenBarrage);
                slideSwitch.setShapeType(2);
                slideSwitch.setColor_theme(getResources().getColor(R.color.theme_pink));
                slideSwitch.setColor_background(getResources().getColor(R.color.color_aa));
                slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
                    @Override
                    public void open() {
                        isOpenBarrage = true;
                    }

                    @Override
                    public void close() {
                        isOpenBarrage = false;
                    }
                });

                // The looping switch starts from the saved value, saves every change, and applies
                // it to the player at once; the START status re-reads the saved value.
                boolean isLooping = CacheUtil.getBoolean(mContext, CACHE_KEY_LOOPING, false);
                SlideSwitch loopingSlideSwitch = (SlideSwitch) mLandMenuLayout.findViewById(R.id.video_play_land_menu_looping_switch);
                loopingSlideSwitch.setState(isLooping);
                loopingSlideSwitch.setShapeType(2);
                loopingSlideSwitch.setColor_theme(getResources().getColor(R.color.theme_pink));
                loopingSlideSwitch.setColor_background(getResources().getColor(R.color.color_aa));
                loopingSlideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
                    @Override
                    public void open() {
                        CacheUtil.putBoolean(mContext, CACHE_KEY_LOOPING, true);
                        mVideoPlayView.setLooping(true);
                    }

                    @Override
                    public void close() {
                        CacheUtil.putBoolean(mContext, CACHE_KEY_LOOPING, false);
                        mVideoPlayView.setLooping(false);
                    }
                });

                SlideSwitch backPlaySlideSwitch = (SlideSwitch) mLandMenuLayout.findViewById(R.id.video_play_land_menu_back_play_switch);
                // The switch takes isBackPlay only when the layout is first built; afterwards the
                // cached layout keeps the switch's own state, which the listener mirrors into
                // isBackPlay and the cache.
                backPlaySlideSwitch.setState(isBackPlay);
                backPlaySlideSwitch.setShapeType(2);
                backPlaySlideSwitch.setColor_theme(getResources().getColor(R.color.theme_pink));
                backPlaySlideSwitch.setColor_background(getResources().getColor(R.color.color_aa));
                backPlaySlideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
                    @Override
                    public void open() {
                        CacheUtil.putBoolean(mContext, CACHE_KEY_BACK_PLAY, true);
                        isBackPlay = true;
                    }

                    @Override
                    public void close() {
                        CacheUtil.putBoolean(mContext, CACHE_KEY_BACK_PLAY, false);
                        isBackPlay = false;
                    }
                });
            }
            // A new 180 dp wide, full-height window is made on every call around the cached
            // layout; the last argument makes it focusable.
            PopupWindow popupWindow = new PopupWindow(mLandMenuLayout, DensityUtils.dp2px(mContext, 180f), ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets every touch reach the popup's content, such as the
                    // switches.
                    return false;
                }
            });

            // Giving the popup a background drawable lets touches outside it dismiss it.
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparency_bg));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            // The popup is pinned to the right edge of the root layout.
            popupWindow.showAtLocation((View) findViewById(R.id.video_details_layout), Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * 自定义的登陆信息广播接收器
     */
    private class VideoDetailsLoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's "type" extra holds a HomeAPIManagerBroadcastType; only a finished
            // login is handled.
            HomeAPIManager.HomeAPIManagerBroadcastType type = (HomeAPIManager.HomeAPIManagerBroadcastType) intent.getExtras().get("type");
            switch (type) {
                case HomeAPIManagerBroadcastTypeLoginFinish:// 登陆
                    // After a login, the intro is reloaded for the current mMediaId and behavior
                    // data is fetched, since loadIntroDaraFinish skipped it while the user was
                    // logged out.
                    mVideoDetailsPresenter.loadIntroData(mMediaId);
                    if (BaseMainApp.getInstance().isLogin) {
                        mVideoDetailsPresenter.getBehaviorData(mMediaId);
                    }
                    break;
            }
        }
    }

}
