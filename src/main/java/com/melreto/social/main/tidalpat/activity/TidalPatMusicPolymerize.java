/*
 * Shows one music track's page: a collapsing header with the track's name, author, cover and a
 * blurred copy of the cover, above a three-column grid of related entries loaded 24 at a time. The
 * track id comes from a protocol link or the intent extra, both in initDatas and again in
 * onNewIntent, and is handed to the presenter. The presenter's callbacks fill mInfo and
 * songInfoList and switch load-more on or off. The bottom action button needs a logged-in user; it
 * turns the track into a SearchMusicResultBean, downloads it through MusicDownloadTask and opens
 * the recording studio with the local file. Blurring runs on a single-thread executor and posts
 * its result back through a WeakHandler, gated by the shouldBlur flag.
 */
package com.melreto.social.main.tidalpat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.RapMusicInfo;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.customview.dividers.Divider;
import com.melreto.social.customview.dividers.DividerItemDecoration;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.presenter.TidalPatMusicPresenter;
import com.melreto.social.main.tidalpat.util.DownloadFailedDialog;
import com.melreto.social.main.tidalpat.util.MusicDownloadTask;
import com.melreto.social.main.tidalpat.view.BottomActionView;
import com.melreto.social.main.tidalpat.view.BottomViewHelper;
import com.melreto.social.main.tidalpat.view.ITidalPatMusicView;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.main.user.manager.WrapperGridLayoutManager;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.WeakHandler;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.qiujuer.genius.blur.StackBlur;

public class TidalPatMusicPolymerize extends BaseMvpTempleteActivity implements ITidalPatMusicView {

    /**
     * Intent extra key for the track id; readers fall back to -1 when it is absent.
     */
    public static final String MUSIC_ID_KEY = "musicIdKey";
    private RecyclerAdapterWithHF        mAdapter;
    private TidalPatMusicPresenter             mPresenter;
    /**
     * Backing list shared by the grid adapter and the play screen; cleared and refilled on a first
     * page, appended to on load-more.
     */
    private ArrayList<MusicPlayBean> songInfoList      = new ArrayList<>();
    /**
     * True only when the last page held exactly PAGE_SIZE entries, so another page may exist.
     */
    private boolean                      shouldLoadMore   = false;
    /**
     * Gates blur(): set when header info is applied or a new intent arrives, cleared on the main
     * thread once a blurred bitmap is shown.
     */
    private boolean                      shouldBlur       = false;
    /**
     * Used as the page size of every presenter request and as the threshold that keeps load-more
     * enabled.
     */
    private final int                    PAGE_SIZE        = 24;
    /**
     * -1 means no id was found, and initDatas then sends no request.
     */
    private int                          musicId          = -1;
    private RapMusicInfo                 mInfo;
    @InjectView(id = R.id.toolbar)
    private Toolbar mToolbar;
    @InjectView(id = R.id.toolbar_layout)
    private CollapsingToolbarLayout mCollapsLayout;
    @InjectView(id = R.id.rv_musics)
    private RecyclerView rvMusic;
    @InjectView(id = R.id.iv_music_cover)
    private ImageView ivMusicCover;
    @InjectView(id = R.id.iv_blur_cover)
    private ImageView ivBlurCover;
    @InjectView(id = R.id.ptr_layout)
    private PtrClassicFrameLayout ptrLayout;
    @InjectView(id = R.id.app_bar)
    private AppBarLayout appBarLayout;
    @InjectView(id = R.id.tv_music_nm)
    private TextView tvMusicNm;
    @InjectView(id = R.id.tv_music_singer)
    private TextView tvMusicSinger;
    @InjectView(id = R.id.iv_music_back)
    private ImageView ivMusicBack;
    @InjectView(id = R.id.iv_music_share)
    private ImageView ivMusicShare;
    @InjectView(id = R.id.action_view)
    private BottomActionView mActionView;
    /**
     * Latest download task; a new one pauses the previous one before it starts.
     */
    private MusicDownloadTask downloadTask;
    private DownloadFailedDialog downloadFailedDialog;

    public static void startActivity(Context context, int musicId) {
        Intent intent = new Intent(context, TidalPatMusicPolymerize.class);
        intent.putExtra(MUSIC_ID_KEY, musicId);
        context.startActivity(intent);
    }

    /**
     * Both are created in initDatas; the executor is shut down in onDestroy.
     */
    private WeakHandler mHandler;
    private ExecutorService mBlurService;

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new TidalPatMusicPresenter();
        }
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tidal_pat_music_poly;
    }

    @Override
    public void initViews() {
        hideTitle();
        initCollaps();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown() refuses new blur jobs; the isShutdown check in blur() then drops bitmaps that
        // Glide delivers late.
        if (mBlurService != null) {
            mBlurService.shutdown();
        }
        DebugTool.warn("xxx","onDestroy...");
    }
    @Override
    public void initEvents() {
        ivMusicBack.setOnClickListener(this);
        ivMusicShare.setOnClickListener(this);
        // Does nothing past the login check until the track info has loaded, because obatain
        // returns null before that.
        mActionView.setAction(new BottomActionView.Action() {
            @Override
            public void task() {
                if (verifyLogin()) {
                    EventReport.reportEvent("show.play.music.polymerization.record",String.valueOf(musicId));
                    //跳转
                    SearchMusicResultBean resultBean = obatain();
                    if (resultBean != null) {
                        onDownToPlayOrJump(true, resultBean);
                    }
                }
            }
        });
    }

    /**
     * When not logged in, opens the login screen and returns false so the caller stops; the action
     * is not repeated after login.
     */
    private boolean verifyLogin() {
        boolean isLogin = BaseMainApp.getInstance().isLogin;
        if (!isLogin) {
            startActivity(new Intent(this,LoginActivity.class));
        }
        return isLogin;
    }

    private void initCollaps() {
        setSupportActionBar(mToolbar);
        mCollapsLayout.setTitle("");
        mCollapsLayout.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL);
        mCollapsLayout.setExpandedTitleTextAppearance(R.style.my_title_appearance);
        // The expanded title sits 165dp down and is horizontally centred; the collapsed title is
        // centred; both are white.
        mCollapsLayout.setExpandedTitleMarginTop(DensityUtils.dp2px(mContext,165));
        mCollapsLayout.setExpandedTitleColor(getResources().getColor(R.color.color_white));
        mCollapsLayout.setCollapsedTitleGravity(Gravity.CENTER);
        mCollapsLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.color_white));
        mCollapsLayout.setCollapsedTitleTextAppearance(R.style.my_title_appearance_collaps);
    }

    /**
     * Copies the track's url, name, author, cover and id into a new bean; returns null while mInfo
     * or its basic info is missing.
     */
    private SearchMusicResultBean obatain() {
        SearchMusicResultBean result = null;
        if (mInfo != null && mInfo.getMusicInfo() != null) {
            RapMusicInfo.RapMusicBaicInfo baicInfo = mInfo.getMusicInfo();
            result = new SearchMusicResultBean();
            result.setUrl(baicInfo.getUrl());
            result.setName(baicInfo.getName());
            result.setAuthor(baicInfo.getAuthor());
            result.setCover(baicInfo.getCover());
            result.setMusicId(baicInfo.getMusicId());
        }
        return result;
    }

    @Override
    public void initDatas() {
        // An id from a protocol link takes precedence over the intent extra.
        if (isProtocol()) {
            musicId = getProtocolId();
        } else {
            musicId = getIntent().getIntExtra(MUSIC_ID_KEY, -1);
        }

        // A single thread runs blur jobs one at a time in submission order.
        mBlurService = Executors.newSingleThreadExecutor();
        mHandler = new WeakHandler();

        // The header/footer wrapper adds extra positions, which the span lookup below must account
        // for.
        mAdapter = new RecyclerAdapterWithHF(new RapMusicAdapter(mContext, songInfoList, R.layout.item_tidal_pat_music));
        WrapperGridLayoutManager layoutManager = new WrapperGridLayoutManager(mContext, 3);
        // Header and footer positions span all 3 columns, song cells 1. For example, with no
        // header, one footer and 25 items in total, positions 0 to 23 return 1 and position 24
        // returns 3.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int headCount = mAdapter.getHeadSize();
                int footCount = mAdapter.getFootSize();
                int allCount = mAdapter.getItemCount();
                if (position < headCount) {
                    return 3;
                } else if (position >= allCount - footCount) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        rvMusic.setLayoutManager(layoutManager);
        rvMusic.setAdapter(mAdapter);
        // Both lookups give a 0.5dp white line between cells.
        DividerItemDecoration itemDecoration = new DividerItemDecoration();
        itemDecoration.setDividerLookup(new DividerItemDecoration.DividerLookup() {
            @Override
            public Divider getVerticalDivider(int position) {
                return new Divider.Builder().color(mContext.getResources().getColor(R.color.white)).size(DensityUtils.dp2px(BaseApplication.m_appContext, 0.5f)).build();
            }

            @Override
            public Divider getHorizontalDivider(int position) {
                return new Divider.Builder().color(mContext.getResources().getColor(R.color.white)).size(DensityUtils.dp2px(BaseApplication.m_appContext, 0.5f)).build();
            }
        });
        rvMusic.addItemDecoration(itemDecoration);
        // Pull-to-refresh is turned off and its handler is empty; only load-more is used on this
        // screen.
        ptrLayout.setCanScroll(false);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The next page starts at the current list size: after 24 items it asks for offset
                // 24, size 24. Nothing is requested when the last page was short.
                if (shouldLoadMore) {
                    mPresenter.getMusicInfo(musicId, songInfoList.size(), PAGE_SIZE, true);
                }
            }
        });

        ptrLayout.disableWhenHorizontalMove(true);

        // Without an id no first page is requested, so the screen stays empty.
        if (musicId != -1) {
            mPresenter.getMusicInfo(musicId, 0, PAGE_SIZE, false);
        }
    }

    @Override
    public void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_music_back:
                // Unbinds the bottom view helper before leaving by the back button.
                BottomViewHelper.getInstance().unBind();
                finish();
                break;
            case R.id.iv_music_share:
                share();
                break;
        }
    }

    private void share() {
        // Shares only once the track info has loaded; the title embeds the track name, and the
        // cover URL is used as the image.
        if (mInfo != null && mInfo.getMusicInfo() != null) {
            RapMusicInfo.RapMusicBaicInfo baicInfo = mInfo.getMusicInfo();
            EventReport.reportEvent("show.play.music.polymerization.share", String.valueOf(musicId));

            // The same H5 link built from the track id serves as both the share target and the
            // copied link.
            TidalPatActionDialog.build(mContext, TidalPatActionDialog.CommonShareInfo.create()
                    .content(getString(R.string.tidal_pat_music_share_flag))
                    .title(String.format(getString(R.string.tidal_pat_music_share_title_format),baicInfo.getName()))
                    .imgUrl(baicInfo.getCover())
                    .targetUrl(H5Util.getInstance().getUrl(H5Util.TYPE_TIDAL_PAT_MUSIC,String.valueOf(musicId)))
                    , new TidalPatActionDialog.MoreAction() {

                        @Override
                        public boolean showCopyLink() {
                            return true;
                        }

                        @Override
                        public void copyLink() {
                            copy(H5Util.getInstance().getUrl(H5Util.TYPE_TIDAL_PAT_MUSIC, String.valueOf(musicId)));
                        }
                    });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resolves the id from the new intent the same way initDatas does, then disables load-more
        // and re-arms the blur before fetching page 0 of the new track.
        if (isProtocol(intent)) {
            musicId = getProtocolId(intent);
        } else {
            musicId = intent.getIntExtra(MUSIC_ID_KEY, -1);
        }
        shouldLoadMore = false;
        shouldBlur = true;
        mPresenter.getMusicInfo(musicId, 0, PAGE_SIZE, false);
        if (mActionView != null) {
            // The bottom action toggle is reset so it does not carry state over from the previous
            // track.
            mActionView.resetToggle();
        }
    }

    @Override
    public void onMusicInfoSuccess(RapMusicInfo data) {
        // A null result leaves the screen and mInfo unchanged.
        if (data != null) {
            mInfo = data;
            initBasic();
            // For a song with no music list, the old list is cleared and the screen shows no songs.
            songInfoList.clear();
            if (!mInfo.isMusicEmpty()) {
                songInfoList.addAll(data.getRapList());
                // A first page of exactly 24 enables load-more; for example, 17 entries disable
                // it.
                shouldLoadMore = data.getRapList().size() == PAGE_SIZE;
            }
            refresh();
            // Load-more is enabled only after the list is refreshed, so the footer reflects the
            // new page.
            ptrLayout.setLoadMoreEnable(shouldLoadMore);
        }
    }

    @Override
    public void onMusicInfoFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onLoadMoreSuccess(List<MusicPlayBean> showList) {
        // The footer is marked complete before any branch so it stops its loading state. A
        // non-empty page is appended, and load-more stays on only if it held 24 entries; a null or
        // empty page turns load-more off.
        ptrLayout.loadMoreComplete(true);
        if (showList != null && showList.size() > 0) {
            shouldLoadMore = showList.size() == PAGE_SIZE;
            ptrLayout.setLoadMoreEnable(shouldLoadMore);
            songInfoList.addAll(showList);
            refresh();
        } else {
            shouldLoadMore = false;
            ptrLayout.setLoadMoreEnable(shouldLoadMore);
        }
    }

    @Override
    public void onLoadMoreFail(int errorCode, String errorMsg) {
        // A failed page only ends the loading state; shouldLoadMore keeps its value, so scrolling
        // can retry the same offset.
        ptrLayout.loadMoreComplete(true);
    }

    private void initBasic() {
        if (mInfo != null && mInfo.getMusicInfo() != null) {
            // Re-arms the blur so the background matches this track's cover.
            shouldBlur = true;
            RapMusicInfo.RapMusicBaicInfo baicInfo = mInfo.getMusicInfo();
            mCollapsLayout.setTitle(baicInfo.getName());
            tvMusicSinger.setText(baicInfo.getAuthor());
            mActionView.setVisibility(View.VISIBLE);
            GlideImgManager.loadImage(this, baicInfo.getCover(), ivMusicCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            // The sharp cover goes through GlideImgManager, and the blurred background through
            // blur().
            blur(baicInfo.getCover(),ivBlurCover);
        }
    }

    /**
     * Glide decodes a centre-cropped bitmap using the application context; the bitmap is blurred
     * with radius 30 on the executor, and the result is posted to the main thread through
     * mHandler. An empty or null url is passed to Glide as "". Does nothing when shouldBlur is
     * false.
     */
    private void blur(String url, final ImageView ivCover) {
        if (shouldBlur) {
            Glide.with(BaseApplication.m_appContext).load(TextUtils.isEmpty(url) ? "" : url).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Submitting to a shut-down executor throws RejectedExecutionException, so
                    // late callbacks after onDestroy return early.
                    if (mBlurService.isShutdown()) {
                        return;
                    }
                    mBlurService.submit(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap newBitmap = StackBlur.blurNativelyPixels(resource, 30, false);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ivCover.setImageBitmap(newBitmap);
                                    // The flag is cleared only here, so a second blur request made
                                    // before this point still runs.
                                    shouldBlur = false;
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Pauses any earlier task before replacing it. When the file already exists or the download
     * succeeds, the studio receives a copy of the bean pointing at the local file. A failure shows
     * the retry dialog.
     */
    private void onDownToPlayOrJump(boolean isJump, final SearchMusicResultBean searchMusicResultBean) {
        if (downloadTask != null) {
            downloadTask.pauseTask();
        }
        downloadTask = new MusicDownloadTask(mContext, isJump, searchMusicResultBean, "", new MusicDownloadTask.OnDownMusicListener() {

            @Override
            public void onDownFailed() {
                showDialog();
            }

            @Override
            public void onFileExists() {
                ActivityUtils.startRecordingStudioActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
            }


            @Override
            public void onDownSuccess() {
                ActivityUtils.startRecordingStudioActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
            }
        }, new MusicDownloadTask.OnDownProgressListener() {
            @Override
            public void onDownProgress(float progress) {

            }
        });
        downloadTask.startTask();
    }

    /**
     * Builds a new bean with the same fields and the url replaced by localPath; the input bean is
     * left unchanged. Use times and duration are copied too, though obatain never sets them.
     */
    private SearchMusicResultBean toLocalPath(SearchMusicResultBean searchMusicResultBean, String localPath) {
        SearchMusicResultBean bean = new SearchMusicResultBean();
        bean.setMusicId(searchMusicResultBean.getMusicId());
        bean.setName(searchMusicResultBean.getName());
        bean.setCover(searchMusicResultBean.getCover());
        bean.setAuthor(searchMusicResultBean.getAuthor());
        bean.setUrl(localPath);
        bean.setUseTimesVirtual(searchMusicResultBean.getUseTimesVirtual());
        bean.setFormatDuration(searchMusicResultBean.getFormatDuration());
        return bean;
    }

    public void showDialog() {
        // Created once and reused on later failures.
        if (downloadFailedDialog == null) {
            downloadFailedDialog = new DownloadFailedDialog(this, R.style.dialog_bond);
        }
        downloadFailedDialog.show();
    }

    /**
     * Binds each grid cell: a cover sized by ComParamsSet, a rank badge for the top three, and a
     * click that opens the player.
     */
    class RapMusicAdapter extends CommRecyclerViewAdapter<MusicPlayBean> {

        public RapMusicAdapter(Context context, List<MusicPlayBean> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, final MusicPlayBean tidalPatMusicSongInfo) {
            ImageView ivMusic = (ImageView) holder.getView(R.id.iv_music);
            ImageView ivMusicRank = (ImageView) holder.getView(R.id.iv_music_rank);
            ComParamsSet.setRapMusicHeight(mContext, ivMusic);
            GlideImgManager.loadImage(TidalPatMusicPolymerize.this, tidalPatMusicSongInfo.getCover(), ivMusic, new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
            // The layout position drives both the badge and the play-screen index, which is passed
            // together with the whole songInfoList.
            final int position = holder.getLayoutPosition();
            rank(ivMusicRank, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicPlayManager.getInstance().startMusicPlayActivity(TidalPatMusicPolymerize.this, songInfoList, position);
                }
            });
        }
    }

    /**
     * Positions 0, 1 and 2 get the first, second and third badges, and 3 or more hide it. The
     * explicit GONE is needed because a recycled cell may still carry an earlier badge.
     */
    private void rank(ImageView ivMusicRank, int pos) {
        if (pos >= 3) {
            ivMusicRank.setVisibility(View.GONE);
        } else {
            ivMusicRank.setVisibility(View.VISIBLE);
            ivMusicRank.setImageResource(pos == 0 ? R.mipmap.chao_pai_no_one : pos == 1 ? R.mipmap.chao_pai_no_two : R.mipmap.chao_pai_no_three);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to UMShareAPI so share flows started from the dialog receive their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
