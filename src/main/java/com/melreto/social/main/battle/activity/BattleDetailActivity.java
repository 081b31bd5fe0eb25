/*
 * Displays one battle between a host entry (left) and a challenger entry (right), with a header
 * above a three-column grid of ranked entries. The battle id comes from a deep-link "id" query
 * parameter or from the "battleId" extra. The presenter loads the first page of the ranking in
 * onCreate and the battle detail in onResume. onGetBattleDetailSuccess stores the detail, fills
 * the header, attaches the header's click and tab listeners, and blurs the battle cover into the
 * background on a single-thread executor. The detail's media type, 1 or 2, decides whether
 * playback, sharing and recording go to the Tidal screens or the music screens.
 */
package com.melreto.social.main.battle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melreto.social.R;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.Constant;
import com.melreto.social.base.ex.BaseListActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.battle.adapter.BattleMediaRankAdapter;
import com.melreto.social.main.battle.beans.BattleDetailInfo;
import com.melreto.social.main.battle.beans.BattleListInfo;
import com.melreto.social.main.battle.beans.BattleMediaInfo;
import com.melreto.social.main.battle.beans.BattleMusicInfo;
import com.melreto.social.main.battle.presenter.BattleDetailPresenter;
import com.melreto.social.main.battle.utils.MusicShareUtils;
import com.melreto.social.main.battle.views.IBattleDetailView;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.manager.AccompanimentDownloadTask;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.main.tidalpat.view.TidalShareHelper;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.ToastTool;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.qiujuer.genius.blur.StackBlur;

/**
 * 直播打榜界面
 *
 */
public class BattleDetailActivity extends BaseListActivity implements IBattleDetailView ,View.OnClickListener ,
        RadioButton.OnCheckedChangeListener,BattleMediaRankAdapter.BattleMusicItemClickListener{

    /**
     * The battle id is appended directly after "id=" when the rules page is opened.
     */
    private static final String BATTLE_RULE_URL = Constant.BASE_H5_HOST + "battle-rule.html?id=";
    /**
     * Public so other screens can build the same share link; the battle id is appended after
     * "id=".
     */
    public static final String SHARE_URL = Constant.BASE_H5_HOST + "battle-show.html?id=";

    @InjectView(id = R.id.layout_refresh)
    private PtrClassicFrameLayout mPullFrameLayout;
    @InjectView(id = R.id.recycle_view)
    private RecyclerView mRecyclerView;
    @InjectView(id = R.id.title_right_home)
    private ImageView imgShare;
    @InjectView(id = R.id.img_background)
    private ImageView imgBackGround;
    @InjectView(id = R.id.tv_status)
    private TextView tvStatus;
    /**
     * Sent to the presenter as the page limit before the first load.
     */
    private int pageSize = 24;
    /**
     * Ranking tab: 1 is the potential list and 2 is the full list. It is pushed to both the
     * adapter and the presenter in onCheckedChanged and passed on to the detail screens.
     */
    private int type = 1;

    private TextView tvNickRight;
    private TextView tvNickleft;
    private TextView tvPraiseNumLeft;
    private TextView tvPraiseNumRight;
    private TextView tvBattleNow;
    private TextView tvBattleTitle;
    private TextView tvBattleTime;
    private TextView tvBattleDesc;
    private TextView tvBattlePrize;
    private TextView tvBattleRule;
    private LinearLayout linMyMediaList;
    private ImageView imgCoverLeft;
    private ImageView imgCoverRight;
    private ImageView imgLevelLeft;
    private ImageView imgLevelRight;
    private ImageView imgHeadLeft;
    private ImageView imgHeadRight;

    private LinearLayout linPotentail;
    private RadioButton rbtnPotential;
    private RadioButton rbtnAll;
    private View layoutTab;
    private View lineAll;
    private View linePotential;

    /**
     * Once set, onResume stops refetching the detail. It is only set after a fetch made while
     * logged in, so coming back from a login screen triggers one more fetch.
     */
    private boolean hasLoginInit;

    private RecyclerAdapterWithHF withHF;
    private BattleMediaRankAdapter adapter;
    private BattleDetailInfo battleDetailInfo;
    private View viewCdLeft;
    private View viewCdRight;
    /**
     * Battle state copied from the detail. 1 is the only state in which joining is allowed, 2
     * shows the "not started" status and 3 shows the "over" status.
     */
    private int timeOut;

    private BattleDetailPresenter mPresenter;
    private int battleId;
    /**
     * Copied from the detail's type: 2 routes to the music screens and marks the adapter as music,
     * 1 routes to the Tidal screens, and any other value matches neither branch.
     */
    private int battleMediaType;

    /**
     * Kept so that a new join tap can pause the previous download before a new one starts.
     */
    private AccompanimentDownloadTask downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_battle_detail);

        // The id must be read before initView, which hands it to the presenter and starts loading.
        getIntentData();

        /**初始化View*/
        initView();
    }

    /**
     * With ACTION_VIEW the id comes from the data URI. A missing or non-numeric "id" makes
     * parseInt throw NumberFormatException, which yields 0. A null URI leaves the field at its
     * default of 0, and any other action reads the "battleId" extra with 0 as the default.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    battleId = Integer.parseInt(uri.getQueryParameter("id"));
                } catch (NumberFormatException e) {
                    battleId = 0;
                }
            }
        } else {
            battleId = intent.getIntExtra("battleId", 0);
        }
    }

    /**
     * Puts the id under the "battleId" key that getIntentData reads for launches that are not
     * ACTION_VIEW.
     */
    public static void startBattleDetail(Context context, int battleId) {
        Intent intent = new Intent(context, BattleDetailActivity.class);
        intent.putExtra("battleId", battleId);
        context.startActivity(intent);
    }

    /**
     * 初始化基础View
     */
    private void initView() {
        setBack();
        /*设置标题栏右侧的图标*/
        setRightIv(R.mipmap.home_default_share);
        mPullFrameLayout.setCanScroll(false);
        mPullFrameLayout.disableWhenHorizontalMove(true);
        /*设置列表控件为使用GridLayoutManager方式显示,并且加入头布局*/
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
        // Headers and the final adapter position span all three columns, and the positions between
        // them span one. For example, with 1 header and an item count of 26, position 0 and
        // position 25 take width 3, and positions 1 to 24 each take width 1. withHF is read only
        // when layout runs, after it is assigned below.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int headCount = withHF.getHeadSize();
                int allCount = withHF.getItemCount();
                if (position >= headCount && position < allCount - 1) {
                    //如果不是头或底，占用一个控件宽度
                    return 1;
                } else {
                    //如果是头或底，占用三个控件宽度
                    return 3;
                }
            }
        });
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // mPresenter is assigned only in getPresenter, so that method must already have run before
        // initView. The adapter shares the presenter's data list.
        adapter = new BattleMediaRankAdapter(mContext,
                mPresenter.getData(), R.layout.item_battle_rank_list);
        // The inner adapter must be wrapped before initHeaderAdapter adds the header to the
        // wrapper and before the wrapper becomes the RecyclerView's adapter.
        withHF = new RecyclerAdapterWithHF(adapter);
        adapter.setBattleMusicItemClickListener(this);
        /**1.初始化头布局*/
        initHeaderAdapter();
        mRecyclerView.setAdapter(withHF);
        /**2.初始化刷新View*/
        mPresenter.setExtraParameter(battleId);
        /*设置是否支持下拉刷新和上拉加载功能*/
        initRefreshableView(false);
        imgShare.setOnClickListener(this);
        // The limit and the battle id are set before loadFirstPageData so the first request
        // carries both.
        mPresenter.setLimit(pageSize);
        mPresenter.loadFirstPageData();
        // Created in onCreate, which comes before the onResume detail fetch whose result calls
        // blur and submits work to this executor.
        mBlurService = Executors.newSingleThreadExecutor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After shutdown the blur callback sees isShutdown and drops the bitmap instead of
        // submitting to a stopped executor.
        if (mBlurService != null) {
            mBlurService.shutdown();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the detail on every resume until a fetch has happened while logged in. After
        // that, resuming does not refresh the header.
        if (!hasLoginInit) {
            mPresenter.getBattleDetail(battleId);
            if (BaseMainApp.getInstance().isLogin) {
                hasLoginInit = true;
            }
        }
    }

    /**
     * 初始化头布局数据
     */
    private void initHeaderAdapter() {
        // Inflated with a null parent because the wrapper adapter places the header itself. The
        // views are looked up before adding so the fields are ready for initHeadData.
        View mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_battle_detail_head,
                null);
        /*初始化头布局*/
        initHeadView(mHeaderView);
        //添加头布局
        withHF.addHeader(mHeaderView);
    }

    /**
     * Only caches the header's views in fields. All content and listeners are applied later in
     * initHeadData, once the detail has arrived.
     */
    private void initHeadView(View mHeaderView) {
        imgCoverLeft = (ImageView) mHeaderView.findViewById(R.id.img_cover_left);
        imgCoverRight = (ImageView) mHeaderView.findViewById(R.id.img_cover_right);

        imgLevelLeft = (ImageView) mHeaderView.findViewById(R.id.img_level_left);
        imgLevelRight = (ImageView) mHeaderView.findViewById(R.id.img_level_right);

        imgHeadLeft = (ImageView) mHeaderView.findViewById(R.id.img_head_left);
        imgHeadRight = (ImageView) mHeaderView.findViewById(R.id.img_head_right);

        tvNickleft = (TextView) mHeaderView.findViewById(R.id.tv_nick_left);
        tvNickRight = (TextView) mHeaderView.findViewById(R.id.tv_nick_right);

        tvPraiseNumLeft = (TextView) mHeaderView.findViewById(R.id.tv_praise_num_left);
        tvPraiseNumRight = (TextView) mHeaderView.findViewById(R.id.tv_praise_num_right);
        tvBattleNow = (TextView) mHeaderView.findViewById(R.id.tv_battle_now);
        tvBattleTitle = (TextView) mHeaderView.findViewById(R.id.tv_battle_title);
        tvBattleTime = (TextView) mHeaderView.findViewById(R.id.tv_battle_time);
        tvBattleDesc = (TextView) mHeaderView.findViewById(R.id.tv_battle_desc);

        tvBattlePrize = (TextView) mHeaderView.findViewById(R.id.tv_battle_prize);

        tvBattleRule = (TextView) mHeaderView.findViewById(R.id.tv_battle_rule);
        // setFlags replaces the paint's existing flags with the underline flag alone.
        tvBattleRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linMyMediaList = (LinearLayout) mHeaderView.findViewById(R.id.lin_my_media);

        //tab选择器
        rbtnPotential = (RadioButton) mHeaderView.findViewById(R.id.rbtn_potential_list);

        rbtnAll = (RadioButton) mHeaderView.findViewById(R.id.rbtn_all_list);

        layoutTab = mHeaderView.findViewById(R.id.layout_tab);

        linPotentail = (LinearLayout) mHeaderView.findViewById(R.id.lin_potential);

        viewCdLeft = mHeaderView.findViewById(R.id.img_circle_left);
        viewCdRight = mHeaderView.findViewById(R.id.img_circle_right);

        linePotential = mHeaderView.findViewById(R.id.line_view_potential);
        lineAll = mHeaderView.findViewById(R.id.line_view_all);
    }

    /*榜单基础信息初始化*/
    private void initHeadData() {
        //1.媒体类型
        battleMediaType = battleDetailInfo.getType();
        // This method requires a non-null battleDetailInfo and the header views from initHeadView.
        // It runs each time a detail fetch succeeds.
        adapter.setIsMusic(battleMediaType == 2);

        // Type 1 and type 2 apply different cover heights. Only type 2 shows the two disc views;
        // type 1 keeps their space with INVISIBLE.
        if (battleMediaType == 1) {
            ComParamsSet.setBattleDetailCoverTidalImgHeight(mContext, imgCoverLeft);
            ComParamsSet.setBattleDetailCoverTidalImgHeight(mContext, imgCoverRight);

            viewCdLeft.setVisibility(View.INVISIBLE);
            viewCdRight.setVisibility(View.INVISIBLE);
        } else if (battleMediaType == 2) {
            ComParamsSet.setBattleDetailCoverMusicImgHeight(mContext, imgCoverLeft);
            ComParamsSet.setBattleDetailCoverMusicImgHeight(mContext, imgCoverRight);

            viewCdLeft.setVisibility(View.VISIBLE);
            viewCdRight.setVisibility(View.VISIBLE);
        }

        BattleMediaInfo leftMedia = battleDetailInfo.getHostMediaInfo();
        BattleMediaInfo rightMedia = battleDetailInfo.getAttendMediaInfo();

        if (leftMedia != null) {
            imgLevelLeft.setVisibility(leftMedia.isAuth() ? View.VISIBLE : View.GONE);
            GlideImgManager.loadImage(mContext, leftMedia.getCover(), imgCoverLeft, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            GlideImgManager.loadImage(mContext, leftMedia.getAvatar(), imgHeadLeft, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));

            tvNickleft.setText(leftMedia.getNickname());
            // A like count of 0 shows empty text instead of "0". For example, 12 shows "12".
            tvPraiseNumLeft.setText((leftMedia.getLikeNum() == 0 ? "" : (leftMedia.getLikeNum() + "")));
        }

        if (rightMedia != null) {
            imgLevelRight.setVisibility(rightMedia.isAuth() ? View.VISIBLE : View.GONE);

            GlideImgManager.loadImage(mContext, rightMedia.getCover(), imgCoverRight, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            GlideImgManager.loadImage(mContext, rightMedia.getAvatar(), imgHeadRight, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));

            tvNickRight.setText(rightMedia.getNickname());
            tvPraiseNumRight.setText((rightMedia.getLikeNum() == 0 ? "" : (rightMedia.getLikeNum() + "")));
        }

        tvBattleTitle.setText(battleDetailInfo.getName());

        tvBattleTime.setText(battleDetailInfo.getDescription());

        timeOut = battleDetailInfo.getTimeOut();
        setHeadTitle(battleDetailInfo.getName());

        // The listeners are attached before the state switch below, because setChecked on the
        // full-list tab must reach onCheckedChanged to load that list.
        initMediaList();
        /*初始化各个点击事件*/
        initHeadListener();
        // State 1 shows the tabs and the potential block with no status text. State 2 hides the
        // tabs. Any other value leaves the visibility unchanged.
        if (timeOut == 1) {
            tvStatus.setVisibility(View.GONE);
            layoutTab.setVisibility(View.VISIBLE);
            linPotentail.setVisibility(View.VISIBLE);
        } else if (timeOut == 2) {//未开始
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(R.string.battle_hasnot_start);
            layoutTab.setVisibility(View.GONE);
            linPotentail.setVisibility(View.VISIBLE);
        } else if (timeOut == 3) {//已结束
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(R.string.battle_is_over);
            layoutTab.setVisibility(View.VISIBLE);
            // Fires onCheckedChanged, which unchecks the potential tab, sets type to 2 and reloads
            // the first page as the full list.
            rbtnAll.setChecked(true);
            linPotentail.setVisibility(View.GONE);
        }
        //模糊背景
        blur(battleDetailInfo.getCover(), imgBackGround);
    }

    /**
     * Starts true and becomes false only after a blurred bitmap has been set, so later detail
     * refreshes do not blur the background again.
     */
    private boolean shouldBlur = true;
    /**
     * A single thread, so blur jobs run one at a time and in submission order.
     */
    private ExecutorService mBlurService;

    /**
     * 背景高斯模糊化处理
     */
    private void blur(String url, final ImageView ivCover) {
        // Glide loads the cover as a centre-cropped bitmap. The blur runs on mBlurService and the
        // result is set on the view inside the posted runnable. A failed load only calls the
        // parent handler, so shouldBlur stays true and the next detail refresh tries again.
        if (shouldBlur) {
            Glide.with(mContext).load(url)
                    .asBitmap()
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            if (mBlurService.isShutdown()) {
                                return;
                            }
                            final Bitmap bitmap = resource;
                            mBlurService.submit(new Runnable() {
                                @Override
                                public void run() {
                                    // Radius 30. The result is a separate bitmap that is handed to
                                    // the view.
                                    final Bitmap newBitmap = StackBlur.blurNativelyPixels(bitmap, 30, false);
                                    PersonalSheetHelper.newInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ivCover.setImageBitmap(newBitmap);
                                            shouldBlur = false;
                                        }
                                    });
                                }
                            });

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });
        }
    }


    /*初始化我的作品提示语句*/
    private void initMediaList() {
        // Only battle state 1 offers the "join now" text when the list is null or empty. A
        // non-empty list replaces it with one row per entry.
        if (battleDetailInfo.getMediaList() == null || battleDetailInfo.getMediaList().size() == 0) {
            tvBattleNow.setVisibility(timeOut == 1 ? View.VISIBLE : View.GONE);
            linMyMediaList.setVisibility(View.GONE);
        } else {
            tvBattleNow.setVisibility(View.GONE);
            linMyMediaList.setVisibility(View.VISIBLE);
            // Clears the old rows so that rebuilding after a delete does not duplicate entries.
            linMyMediaList.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (final BattleMediaInfo battleMediaInfo : battleDetailInfo.getMediaList()) {
                View item = inflater.inflate(R.layout.item_battle_my_media, null);
                TextView tvMyRankInfo = (TextView) item.findViewById(R.id.tv_my_rank_info);

                ImageView imaMyMediaCover = (ImageView) item.findViewById(R.id.img_my_media_cover);
                TextView tvShare = (TextView) item.findViewById(R.id.tv_my_media_share);
                GlideImgManager.loadImage(mContext, battleMediaInfo.getCover(),imaMyMediaCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
                tvMyRankInfo.setText(String.format(getString(R.string.battle_rank_info_text),
                        battleMediaInfo.getRank(), battleMediaInfo.getLikeNum()));
                // The listeners capture the entry object itself, so a later change to it, such as
                // the nickname below or the favourite flag, is visible when the row is tapped.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToDetail(battleMediaInfo.getMediaId());
                    }
                });
                tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareMedia(battleMediaInfo);
                    }
                });
                linMyMediaList.addView(item);
                // When logged in, each listed entry gets the current user's nickname, which
                // toBattleMusicInfo later copies into music shares.
                if (BaseMainApp.getInstance().isLogin) {
                    battleMediaInfo.setNickname(BaseMainApp.getInstance().userInfo.getNickname());
                }
            }
        }
    }

    /**
     * 媒体分享
     */
    private void shareMedia(final BattleMediaInfo battleMediaInfo) {
        // The share UI depends on the battle's media type. In both variants a successful delete
        // removes the entry and rebuilds the list, and a collect updates the entry's favourite
        // flag.
        EventReport.reportEvent("battle.share", String.valueOf(battleMediaInfo.getMediaId()));
        if (battleMediaType == 1) {
            TidalShareHelper.share(this, battleMediaInfo, new TidalShareHelper.TidalShareActionCallback() {
                @Override
                public void onDeleteSucceed(TidalPatHomeBean homeBean) {
                    battleDetailInfo.getMediaList().remove(battleMediaInfo);
                    initMediaList();
                }

                @Override
                public void onCollectSucceed(TidalPatHomeBean homeBean) {
                    // The Tidal callback reports no new value, so the stored flag is flipped
                    // locally.
                    battleMediaInfo.setFav(!battleMediaInfo.isFav());
                }

                @Override
                public void onCollectFailed(String msg) {

                }

                @Override
                public void onReportSucceed() {

                }

                @Override
                public void onReportFailed() {

                }

                @Override
                public void onDeleteFailed() {

                }

                @Override
                public void onNoLogin() {

                }
            });
        } else if (battleMediaType == 2) {
            new MusicShareUtils(BattleDetailActivity.this, toBattleMusicInfo(battleMediaInfo),
                    new MusicShareUtils.ShareMusicListener() {
                        @Override
                        public void deleteSuccess() {
                            battleDetailInfo.getMediaList().remove(battleMediaInfo);
                            initMediaList();
                        }

                        @Override
                        public void collectSuccess(boolean isFav) {
                            // The music callback reports the resulting favourite state, so it is
                            // stored as given.
                            battleMediaInfo.setFav(isFav);
                        }
                    })
                    .shareMusic();
        }
    }

    /**
     * 转换为音乐battleMediaInfo
     */
    private BattleMusicInfo toBattleMusicInfo(BattleMediaInfo battleMediaInfo) {
        // Copies only id, favourite flag, name, cover, uid and nickname, which are the fields the
        // music share is given.
        BattleMusicInfo battleMusicInfo = new BattleMusicInfo();
        battleMusicInfo.setMediaId(battleMediaInfo.getMediaId());
        battleMusicInfo.setIsFav(battleMediaInfo.isFav());
        battleMusicInfo.setName(battleMediaInfo.getName());
        battleMusicInfo.setCover(battleMediaInfo.getCover());
        battleMusicInfo.setUid(battleMediaInfo.getUid());
        battleMusicInfo.setNickname(battleMediaInfo.getNickname());
        return battleMusicInfo;
    }

    /**
     * 跳转到主题详情界面
     */
    private void jumpToDetail(int id) {
        // The event is reported for every type, but only types 1 and 2 open a screen.
        EventReport.reportEvent("battle.join", String.valueOf(id));
        if (battleMediaType == 2) {
            ActivityUtils.startBattleMusicPlay(mContext, id);
        } else if (battleMediaType == 1) {
            ActivityUtils.startTidalpatDetailActivity(mContext, id);
        }
    }

    //下载音频
    private void onDownAndJump() {
        // Pauses any earlier download so that repeated taps leave only the newest task running.
        if (downloadTask != null) {
            downloadTask.pauseTask();
        }
        // onFileExists and onDownSuccess do the same work: they store the task's local path on the
        // detail, then open the recording screen for the media type. Failure only shows a toast.
        downloadTask = new AccompanimentDownloadTask(mContext, true, battleDetailInfo, "",
                new AccompanimentDownloadTask.OnDownMusicListener() {
                    @Override
                    public void onDownFailed() {
                        ToastTool.showShort(mContext, R.string.download_fail);
                    }

                    @Override
                    public void onFileExists() {
                        battleDetailInfo.setLocalPath(downloadTask.getLocalPath());
                        if (battleMediaType == 2) {
                            ActivityUtils.startRecordingStudioActivity(mContext, toBattleListBean(), toLocalPath());
                        } else if (battleMediaType == 1) {
                            ActivityUtils.startTidalPatRecordActivity(mContext, toBattleListBean(), toLocalPath());
                        }
                    }

                    @Override
                    public void onDownSuccess() {
                        battleDetailInfo.setLocalPath(downloadTask.getLocalPath());
                        if (battleMediaType == 2) {
                            ActivityUtils.startRecordingStudioActivity(mContext, toBattleListBean(), toLocalPath());
                        } else if (battleMediaType == 1) {
                            ActivityUtils.startTidalPatRecordActivity(mContext, toBattleListBean(), toLocalPath());
                        }
                    }
                }, null);
        downloadTask.startTask();
    }

    /**
     * Carries only id, name and description into the recording screen.
     */
    private BattleListInfo toBattleListBean() {
        BattleListInfo bean = new BattleListInfo();
        bean.setId(battleDetailInfo.getId());
        bean.setName(battleDetailInfo.getName());
        bean.setDescription(battleDetailInfo.getDescription());
        return bean;
    }

    /**
     * The URL field is the local path, so this must be built after setLocalPath has stored the
     * downloaded file's path.
     */
    private SearchMusicResultBean toLocalPath() {
        SearchMusicResultBean bean = new SearchMusicResultBean();
        bean.setMusicId(battleDetailInfo.getMusicId());
        bean.setName(battleDetailInfo.getMusicName());
        bean.setCover(battleDetailInfo.getMusicCover());
        // Must follow setLocalPath in the download callback, otherwise the URL is whatever path
        // the detail held before.
        bean.setUrl(battleDetailInfo.getLocalPath());
        return bean;
    }

    /**
     * 初始化View相关的各种监听
     */
    private void initHeadListener() {
        //头布局
        imgCoverLeft.setOnClickListener(this);
        imgCoverRight.setOnClickListener(this);
        tvBattleNow.setOnClickListener(this);
        tvBattleRule.setOnClickListener(this);
        // The tabs are enabled only here, once the detail has loaded.
        rbtnPotential.setEnabled(true);
        rbtnAll.setEnabled(true);
        rbtnPotential.setOnCheckedChangeListener(this);
        rbtnAll.setOnCheckedChangeListener(this);

        //bottom
        tvBattleRule.setOnClickListener(this);
    }

    /**
     * Lazily creates the single presenter. Every later use of mPresenter depends on this having
     * run first.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new BattleDetailPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mPullFrameLayout;
    }

    /**
     * Returns null because this screen uses a RecyclerView, not a ListView.
     */
    @Override
    public BaseAdapter getListViewAdapter() {
        return null;
    }

    /**
     * Returns the inner adapter, not the header and footer wrapper set on the RecyclerView.
     */
    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return adapter;
    }

    @Override
    public View getEmptyDataView() {
        return null;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {
        // Status 1001 shows the local "does not exist" string; any other status shows the message
        // from the caller.
        if (errorStatus == 1001) {
            ToastTool.showShort(mContext, R.string.tidal_not_exist);
        } else {
            ToastTool.showShort(mContext, errorMsg);
        }
    }

    /**
     * 获取直播打榜详情成功
     */
    @Override
    public void onGetBattleDetailSuccess(BattleDetailInfo battleDetailInfo) {
        // Replaces the stored detail and rebuilds the whole header. The same path runs again on
        // every successful fetch.
        this.battleDetailInfo = battleDetailInfo;
        /**所有数据初始化完毕，重新绘制头布局*/
        initHeadData();
    }

    @Override
    public void onGetBattleDetailFailed(int code, String msg) {

    }

    /**
     * The cover, join and rule listeners are attached only in initHeadListener, after
     * battleDetailInfo is set. The share icon's listener is attached in initView, so onShareClick
     * checks for null itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cover_left:/*点击左侧Cover*/
                // A missing host entry, or one whose media id is 0, does nothing and reports no
                // event.
                if (battleDetailInfo.getHostMediaInfo() == null || battleDetailInfo.getHostMediaInfo().getMediaId() == 0) {
                    return;
                }
                EventReport.reportEvent("battle.owner",
                        String.valueOf(battleDetailInfo.getHostMediaInfo().getMediaId()));
                jumpToDetail(battleDetailInfo.getHostMediaInfo().getMediaId());
                break;
            case R.id.img_cover_right:/*点击右侧cover*/
                if (battleDetailInfo.getAttendMediaInfo() == null || battleDetailInfo.getAttendMediaInfo().getMediaId() == 0) {
                    return;
                }
                EventReport.reportEvent("battle.chanllenger",
                        String.valueOf(battleDetailInfo.getAttendMediaInfo().getMediaId()));
                jumpToDetail(battleDetailInfo.getAttendMediaInfo().getMediaId());
                break;
            case R.id.tv_battle_now:/*立即参赛*/
                if (battleDetailInfo != null) {
                    EventReport.reportEvent("battle.join", String.valueOf(battleDetailInfo.getId()));
                }

                // The event is reported before the login check, so it is recorded even when login
                // is required first.
                if (ActivityUtils.checkLoginActivity(mContext)) {
                    // Only state 1 allows joining, and the host cannot join their own battle. The
                    // uid is compared as a string, so the host's numeric uid is converted with +
                    // "".
                    if (battleDetailInfo.getTimeOut() != 1) {
                        ToastTool.showShort(mContext, R.string.battle_cant_join);
                        return;
                    }
                    if (battleDetailInfo.getHostMediaInfo() != null
                            && BaseMainApp.getInstance().uid.equals(battleDetailInfo.getHostMediaInfo().getUid() + "")) {
                        ToastTool.showShort(mContext, R.string.battle_cant_join_self);
                        return;
                    }
                    onDownAndJump();
                }
                break;
            case R.id.tv_battle_rule:
                // Uses the id read from the intent, not the loaded detail's id.
                BaseH5Activity.startWeb(mContext, BATTLE_RULE_URL + battleId);
                break;
            case R.id.title_right_home:
                // The share icon's listener is this one (set in initView), not the title bar's.
                onHeadRightClick();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the parent's handling first, then opens the share dialog.
     */
    @Override
    protected void onHeadRightClick() {
        super.onHeadRightClick();
        onShareClick();
    }

    /**
     * 打榜icon右侧分享
     */
    private void onShareClick() {
        // Does nothing until the detail has loaded. The dialog is titled with the battle name,
        // shows the music cover and links to SHARE_URL plus the battle id.
        if (battleDetailInfo != null) {
            TidalPatActionDialog.build(mContext,
                    TidalPatActionDialog.CommonShareInfo.create()
                            .title(String.format(getString(R.string.tidal_topic_share_title),
                                    battleDetailInfo.getName()))
                            .content(getString(R.string.tidal_pat_music_share_flag))
                            .imgUrl(battleDetailInfo.getMusicCover())
                            .targetUrl(SHARE_URL + battleId),
                    new TidalPatActionDialog.MoreAction() {
                        @Override
                        public void copyLink() {
                            // Copies the same URL that the dialog shares.
                            copy(SHARE_URL + battleId);
                        }

                        @Override
                        public boolean showCopyLink() {
                            return true;
                        }
                    }).show();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other button calls back here with isChecked false, and that callback is
        // ignored. This means one user tap causes exactly one reload.
        if (isChecked) {
            if (buttonView.getId() == R.id.rbtn_potential_list) {
                rbtnAll.setChecked(false);
                lineAll.setVisibility(View.GONE);
                linePotential.setVisibility(View.VISIBLE);

                type = 1;
                EventReport.reportEvent("battle.potential", String.valueOf(battleId));
            } else if (buttonView.getId() == R.id.rbtn_all_list) {
                rbtnPotential.setChecked(false);
                linePotential.setVisibility(View.GONE);
                lineAll.setVisibility(View.VISIBLE);
                EventReport.reportEvent("battle.total", String.valueOf(battleId));
                type = 2;
            }

            // The adapter and the presenter get the same type, and the list restarts at the first
            // page under the new tab.
            adapter.setType(type);
            mPresenter.setType(type);
            mPresenter.loadFirstPageData();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so that share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBattleMusicItemClick(int position) {
        EventReport.reportEvent("battle.click", String.valueOf(battleId));
        if (battleMediaType == 2) {
            // The music player receives the id list in the presenter's order, so position picks
            // the same entry in that list as the tapped cell.
            ActivityUtils.startBattleMusicPlay(mContext, getIds(), position, 1, battleId, type);
        } else if (battleMediaType == 1) {
            // The Tidal detail screen receives the presenter's data list itself, together with the
            // tapped position.
            ActivityUtils.startTidalpatDetailActivity(mContext,
                    ActivityUtils.PAGE_TYPE_TIDAL_BATTLE, battleId, type, mPresenter.getData(), position, null);
        }
    }

    /**
     * Builds a new list each call. A null data list gives an empty list, and the order follows the
     * presenter's data.
     */
    private List<Integer> getIds() {
        List<Integer> idList = new ArrayList<>();
        if (mPresenter.getData() != null) {
            for (BattleMediaInfo battleMediaInfo : mPresenter.getData()) {
                idList.add(battleMediaInfo.getMediaId());
            }
        }
        return idList;
    }
}
