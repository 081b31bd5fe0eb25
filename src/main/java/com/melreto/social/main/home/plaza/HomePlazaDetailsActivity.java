/*
 * Shows one plaza theme as a pull-to-refresh list of daily media entries below a cover header,
 * with follow and share actions. The theme comes from the index bean cached in HomeAPIManager, or
 * from a protocol id or intent extra. refreshData loads the first page, replaces that bean and
 * caches it, and each load-more request is keyed by the last item's time and media id. One
 * LandscapeControllerVideoPlayView floats over the tapped video item and follows it on scroll, one
 * MediaPlayer plays a single audio item, and starting either one resets the other. toggleScreen
 * requests an orientation, onConfigurationChanged lays the screen out for portrait or fullscreen
 * landscape, and a receiver registered in onCreate and unregistered in onDestroy reloads data when
 * login finishes.
 */
package com.melreto.social.main.home.plaza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.discorvery.customview.PressStateImageView;
import com.melreto.social.main.home.concern.HomeImagePreviewActivity;
import com.melreto.social.main.home.concern.model.HomeMediaInfoBean;
import com.melreto.social.main.home.concern.model.HomeMediaListBean;
import com.melreto.social.main.home.concern.model.HomeOwnerInfoBean;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.play.weight.playview.LandscapeControllerVideoPlayView;
import com.melreto.social.main.home.play.weight.playview.controller.PlayViewParentController;
import com.melreto.social.main.home.play.weight.playview.listener.LandscapeControllerPlayViewListener;
import com.melreto.social.main.home.plaza.adapter.HomePlazaDetailRecyclerAdapter;
import com.melreto.social.main.home.plaza.adapter.HomePlazaDetailRecyclerHeaderWrapper;
import com.melreto.social.main.home.plaza.model.HomePlazaDetailDailyBean;
import com.melreto.social.main.home.plaza.model.HomePlazaIndexBean;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.umengsdk.UMengShareListener;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.NetUtils;
import com.melreto.social.utils.ScreenUtils;
import com.melreto.social.utils.ToastTool;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter reports taps on images, videos, audio, avatars and rows back to this activity
 * through the listener interface implemented here.
 */
public class HomePlazaDetailsActivity extends BaseActivity implements HomePlazaDetailRecyclerAdapter.OnConcernRecyclerItemClickListener {
    private RecyclerView mRecyclerView;
    private HomePlazaDetailRecyclerAdapter mAdapter;
    private View mHeaderView;
    private PtrClassicFrameLayout mPullFrameLayout;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Running total of every dy passed to onScrolled, so it tracks how far the list has scrolled
     * from the top; the title and back-button fades divide it by the fade distance.
     */
    private int mRecyclerViewScrollPosition;

    private View mTitleLayout;
    private View mBackLayout;
    private View mBackBtnBackgroundView;

    private View mBottomLayout;

    /**
     * Holder whose preview image is hidden under the floating play view, or null when no video is
     * active; refreshPlayViewPosition and both orientation layout methods do nothing while it is
     * null.
     */
    private HomePlazaDetailRecyclerAdapter.VideoHolder mVideoHolder;
    private LandscapeControllerVideoPlayView mLandscapeControllerVideoPlayView;

    private Window mWindow;
    /**
     * True in portrait. toggleScreen flips it before the rotation happens, and
     * onConfigurationChanged sets it again from the real orientation. The image, video and audio
     * tap handlers ignore taps while it is false.
     */
    public boolean isPortScreen = true;
    /**
     * The audio item now playing; stopAudioPlay and resetAudioPlay clear it together with
     * mAudioMediaPlayer.
     */
    private HomePlazaDetailRecyclerAdapter.AudioHolder mAudioHolder;
    public MediaPlayer mAudioMediaPlayer;

    private HomePlazaDetailsLoginBroadcastReceiver mHomePlazaDetailsLoginBroadcastReceiver;
    private PressStateImageView imgShareNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole life of this activity's window, not only during
        // playback.
        mWindow = getWindow();
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_home_plaza_details);
        // A bean already cached in HomeAPIManager takes priority for the theme id; otherwise the
        // id comes from the protocol link or the "mThemeId" extra, which defaults to 0.
        mHomePlazaIndexBean = HomeAPIManager.getInstance().getHomePlazaIndexBean();
        if (mHomePlazaIndexBean == null) {
            if (isProtocol())
                mThemeId = getProtocolId();
            else
                mThemeId = getIntent().getIntExtra("mThemeId", 0);
        } else
            mThemeId = mHomePlazaIndexBean.getThemeId();
        // With no bean and id 0 only a toast is shown; setup goes on and refreshData still
        // requests theme 0.
        if (mHomePlazaIndexBean == null && mThemeId == 0) {
            ToastTool.showShort(this, R.string.home_data_error);
        }
        if (mHomePlazaDetailsLoginBroadcastReceiver == null)
            mHomePlazaDetailsLoginBroadcastReceiver = new HomePlazaDetailsLoginBroadcastReceiver();
        // Registered with HomeAPIManager rather than the context; onDestroy unregisters the same
        // instance.
        HomeAPIManager.getInstance().registerReceiver(mHomePlazaDetailsLoginBroadcastReceiver);
        mRecyclerView = (RecyclerView) findViewById(R.id.home_plaza_detail_recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
        };
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mTitleLayout = findViewById(R.id.home_plaza_detail_title_layout);

        // mTitleTxt is declared further down in the class; it is assigned here but not written to
        // again in this class.
        mTitleTxt = (TextView) findViewById(R.id.home_plaza_detail_title_txt);
        mBackBtnBackgroundView = findViewById(R.id.home_video_back_background_view);
        mBackLayout = findViewById(R.id.home_plaza_detail_title_back_layout);
        mBottomLayout = findViewById(R.id.home_plaza_detail_bottom_layout);

        imgShareNew = (PressStateImageView) findViewById(R.id.img_share);
        imgShareNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top share icon does nothing until a bean exists, either cached at start or
                // returned by the first refresh.
                if (null != mHomePlazaIndexBean) {
                    // Appends image-processing query parameters to the cover URL so the share card
                    // uses a 300-wide JPEG thumbnail rather than the full cover.
                    String imgUrl = mHomePlazaIndexBean.getCover() + "?imageMogr2/auto-orient/thumbnail/300x/format/jpg";
                    TidalPatActionDialog.build(mContext, TidalPatActionDialog
                            .CommonShareInfo.create()
                            .mediaId(mHomePlazaIndexBean.getThemeId())
                            .objectType(3)
                            .content(mHomePlazaIndexBean.getDescription())
                            .title(mHomePlazaIndexBean.getName())
                            .imgUrl(imgUrl)
                            .listener(new TidalPatActionDialog.ShareListener() {
                                @Override
                                public void shareSuccess() {
                                    // The toast and the event report are posted through
                                    // runOnUiThread, so they run on the UI thread whichever thread
                                    // calls the share callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastTool.showShort(mContext, "分享成功");
                                            EventReport.reportEvent("subject.subjectList.detail.share", String.valueOf(mHomePlazaIndexBean.getThemeId()));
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
                            .targetUrl(H5Util.getInstance().getUrl(H5Util.TYPE_TOPIC_DETAIL) + mHomePlazaIndexBean
                                    .getThemeId()), new TidalPatActionDialog.MoreAction() {
                        @Override
                        public boolean showCopyLink() {
                            return true;
                        }

                        @Override
                        public void copyLink() {
                            // The copied text is the theme name followed directly by the link URL
                            // and theme id, with no separator between them.
                            copy(mHomePlazaIndexBean
                                    .getName()+H5Util.getInstance().getUrl
                                    (28) + mHomePlazaIndexBean
                                    .getThemeId());
                        }
                    });
                }
            }
        });
        // Order matters: the pull layout must exist before refreshData, whose callbacks call into
        // it, and initAdapter inflates mHeaderView before refreshHeaderStatus reads it.
        initPullWeight();
        initAdapter();
        if (mHomePlazaIndexBean != null)
            refreshHeaderStatus();
        refreshData();
        findViewById(R.id.home_video_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Does nothing while the bean is null; refreshData's success callback calls it again once
        // the bean arrives.
        initBottomLayout();

        mLandscapeControllerVideoPlayView = (LandscapeControllerVideoPlayView) findViewById(R.id.home_plaza_detail_play_view);
        RelativeLayout.LayoutParams platViewParams = ((RelativeLayout.LayoutParams) mLandscapeControllerVideoPlayView.getLayoutParams());
        // Gives the play view a 16:9 height for the screen width minus 41dp. For example, a
        // 1080px-wide screen at density 3 gives (1080 − 123) × 9 / 16 = 538px.
        platViewParams.height = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(mContext, 41)) * 9 / 16.0f);
        mLandscapeControllerVideoPlayView.setLayoutParams(platViewParams);
    }

    /**
     * Binds the bottom follow and share buttons from the current bean. It runs again after every
     * follow change and every first-page load, replacing the earlier listeners and follow display,
     * and does nothing while the bean is null.
     */
    private void initBottomLayout() {
        if (mHomePlazaIndexBean != null) {
            TextView concernBtn = (TextView) findViewById(R.id.layout_home_plaza_detail_header_concern_btn);

            PersonalSheetHelper.newInstance().updateFollow(concernBtn, mHomePlazaIndexBean.isIsFollow());

            concernBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged-out users are sent to login; the login-finish broadcast later reaches
                    // the receiver, which calls refreshData.
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(HomePlazaDetailsActivity.this, LoginActivity.class));
                    } else {
                        // Unfollowing needs a confirmation from the select dialog, while following
                        // is sent at once; both paths go through followTheme.
                        if (mHomePlazaIndexBean.isIsFollow()) {
                            CommonSelectDialog.show(mContext, -1, new CommonSelectDialog.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position) {
                                    followTheme();
                                }
                            }, mContext.getString(R.string.home_page_sheet_cancel_follow_tip));
                        } else {
                            followTheme();
                        }
                    }
                }
            });

            // Computed when the listeners are bound and kept final for the inner class, so it
            // matches the bean as it was at the last initBottomLayout call.
            final String imgUrl = mHomePlazaIndexBean.getCover() + "?imageMogr2/auto-orient/thumbnail/300x/format/jpg";
            findViewById(R.id.layout_home_plaza_detail_share_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mHomePlazaIndexBean != null)
                        UMengUtils.share(HomePlazaDetailsActivity.this, mHomePlazaIndexBean.getName(), mHomePlazaIndexBean.getDescription(), H5Util.getInstance().getUrl(H5Util.TYPE_TOPIC_DETAIL) + mHomePlazaIndexBean.getThemeId(), imgUrl, false, new UMengShareListener() {
                            @Override
                            public void onStart(UMengUtils.SHARE_PLATFORM share_platform) {

                            }

                            @Override
                            public void onResult(UMengUtils.SHARE_PLATFORM share_platform) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastTool.showShort(mContext, "分享成功");
                                        EventReport.reportEvent("subject.subjectList.detail.share", String.valueOf(mHomePlazaIndexBean.getThemeId()));
                                    }
                                });

                            }

                            @Override
                            public void onError(UMengUtils.SHARE_PLATFORM share_platform, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(UMengUtils.SHARE_PLATFORM share_platform) {

                            }
                        });
                }
            });
        }
    }

    /**
     * Asks the server for the opposite of the current follow state. Local state changes only on
     * success: the flag flips and the count moves by one, so a theme with 10 followers that gets
     * followed shows 11. Then the bottom layout and header are rebound. On error only a toast is
     * shown.
     */
    private void followTheme() {
        HomeAPIManager.getInstance().followTheme(!mHomePlazaIndexBean.isIsFollow(), mHomePlazaIndexBean.getThemeId(), new HomeCallBack() {
            @Override
            public void finish(Object data) {
                mHomePlazaIndexBean.setIsFollow(!mHomePlazaIndexBean.isIsFollow());
                if (mHomePlazaIndexBean.isIsFollow()) {
                    mHomePlazaIndexBean.setFollowNum(mHomePlazaIndexBean.getFollowNum() + 1);
                } else {
                    mHomePlazaIndexBean.setFollowNum(mHomePlazaIndexBean.getFollowNum() - 1);
                }
                initBottomLayout();
                refreshHeaderStatus();
                EventReport.reportEvent("subject.subjectList.detail.follow", String.valueOf(mHomePlazaIndexBean.getThemeId()));
            }

            @Override
            public void error(String error) {
                ToastTool.showShort(HomePlazaDetailsActivity.this, R.string.home_follow_fail);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAudioPlay();
        // Clears the shared cached bean, so a detail screen opened later without a bean falls back
        // to its own protocol or extra theme id instead of this one.
        HomeAPIManager.getInstance().setHomePlazaIndexBean(null);
        HomeAPIManager.getInstance().unRegisterReceiver(mHomePlazaDetailsLoginBroadcastReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops video and audio, and a landscape session requests portrait
        // again so the screen comes back upright.
        resetVideoPlay();
        stopAudioPlay();
        if (!this.isPortScreen)
            toggleScreen();
    }

    /**
     * The item adapter is wrapped twice: HomePlazaDetailRecyclerHeaderWrapper adds the cover
     * header, and RecyclerAdapterWithHF wraps that for the pull layout, so list rows sit below the
     * header row.
     */
    private void initAdapter() {
        mAdapter = new HomePlazaDetailRecyclerAdapter(this);
        HomePlazaDetailRecyclerHeaderWrapper mHeaderAndFooterWrapper = new HomePlazaDetailRecyclerHeaderWrapper(mAdapter);
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_home_plaza_detail_header, null);
        View coverLayout = mHeaderView.findViewById(R.id.layout_home_plaza_detail_header_cover_layout);
        // The header cover is full width at 16:9 in integer arithmetic; a 1080px width gives 1080
        // × 9 / 16 = 607px.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 9 / 16);
        coverLayout.setLayoutParams(headerLayoutParams);
        mHeaderAndFooterWrapper.addHeaderView(mHeaderView);
        RecyclerAdapterWithHF withHF = new RecyclerAdapterWithHF(mHeaderAndFooterWrapper);
        mRecyclerView.setAdapter(withHF);
        mAdapter.setOnConcernRecyclerItemClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fade the title bar in and the back button background out as the header scrolls away
                mRecyclerViewScrollPosition += dy;
                // The fade distance is header height minus title bar height. With an 800px header
                // and a 150px title it is 650px, so at 325px of scroll the back background and the
                // title are both at alpha 0.5. Past 650px the computed values go above 1 and below
                // 0.
                mBackBtnBackgroundView.setAlpha(1 - mRecyclerViewScrollPosition / ((float) mHeaderView.getHeight() - mTitleLayout.getHeight()));
                mTitleLayout.setAlpha(mRecyclerViewScrollPosition / ((float) mHeaderView.getHeight() - mTitleLayout.getHeight()));
                DebugTool.warn("addOnScrollListener:" + mRecyclerViewScrollPosition / (float) mHeaderView.getHeight());
                // A position of 0 or more means a video is active; onVideoClickAction sets it and
                // resetVideoPlay sets it back to -1.
                int playPosition = HomePlazaDetailsActivity.this.mAdapter.getVideoPlayPosition();
                if (playPosition >= 0) {
                    refreshPlayViewPosition();
                    // Playback stops once its position is below the first visible position minus
                    // one or above the last visible one. With first 5 and last 8, position 3
                    // resets while positions 4 to 8 keep playing.
                    if (playPosition < mLinearLayoutManager.findFirstVisibleItemPosition() - 1 || playPosition > mLinearLayoutManager.findLastVisibleItemPosition()) {
                        resetVideoPlay();
                    }
                }
            }
        });
    }

    /**
     * Places the shared play view over the active item's preview image in portrait, turning screen
     * coordinates into margins by subtracting ScreenUtils.getScreenStateTabHeight. If the view
     * would reach past the bottom layout, the overlap is put into bottomMargin as a negative
     * value. For example, with a top of 1440, a height of 538 and the bottom layout at 1840, the
     * bottom margin is 1840 − 1978 = −138.
     */
    public void refreshPlayViewPosition() {
        // Keep the shared play view over the current item's preview image, clipped above the bottom layout
        if (HomePlazaDetailsActivity.this.mVideoHolder != null && isPortScreen) {
            int[] position = new int[2];
            mVideoHolder.mPreviewImg.getLocationOnScreen(position);
            RelativeLayout.LayoutParams playViewParams = ((RelativeLayout.LayoutParams) mLandscapeControllerVideoPlayView.getLayoutParams());
            playViewParams.topMargin = position[1] - ScreenUtils.getScreenStateTabHeight(this);
            int[] bottomPosition = new int[2];
            HomePlazaDetailsActivity.this.mBottomLayout.getLocationOnScreen(bottomPosition);
            if (playViewParams.topMargin + playViewParams.height > bottomPosition[1] - ScreenUtils.getScreenStateTabHeight(this)) {
                playViewParams.bottomMargin = bottomPosition[1] - ScreenUtils.getScreenStateTabHeight(this) - (playViewParams.topMargin + playViewParams.height);
            } else
                playViewParams.bottomMargin = 0;
            mLandscapeControllerVideoPlayView.setLayoutParams(playViewParams);
        }
    }

    private TextView mTitleTxt;

    /**
     * Fills the header's cover, follower count, creation time, description and name from the bean,
     * and does nothing while the bean is null; callers run it again after each bean change.
     */
    public void refreshHeaderStatus() {
        if (mHomePlazaIndexBean != null) {
            ImageView imageView = (ImageView) mHeaderView.findViewById(R.id.layout_home_plaza_detail_header_cover_img);
            GlideImgManager.loadImage(this, mHomePlazaIndexBean.getCover(), imageView);
            TextView concernCountTxt = (TextView) mHeaderView.findViewById(R.id.layout_home_plaza_detail_header_concern_count_txt);
            concernCountTxt.setText(mHomePlazaIndexBean.getFollowNum() + getString(R.string.brand_following_tip));
            TextView timeTxt = (TextView) mHeaderView.findViewById(R.id.layout_home_plaza_detail_header_concern_time_txt);
            // createTime is treated as seconds and scaled to milliseconds; the 1000L keeps the
            // multiplication in long arithmetic, so values such as 1,600,000,000 do not overflow
            // int.
            timeTxt.setText(DateUtil.getFormStringDate(mHomePlazaIndexBean.getCreateTime() * 1000L));
            TextView contentTxt = (TextView) mHeaderView.findViewById(R.id.layout_home_plaza_detail_header_concern_content_txt);
            contentTxt.setText(mHomePlazaIndexBean.getDescription());
            TextView titleTxt = (TextView) mHeaderView.findViewById(R.id.layout_home_plaza_detail_header_content_txt);
            titleTxt.setText(mHomePlazaIndexBean.getName());
        }
    }

    /**
     * Shared theme state: set from the cache in onCreate, replaced by each refresh and load-more
     * result, and read by the share, follow and header code.
     */
    private HomePlazaIndexBean mHomePlazaIndexBean;
    private int mThemeId;

    /**
     * Loads the first page: the cursor is the current time in seconds, the last media id is 0 and
     * the page size is 20. A successful result is an Object[] with the theme bean at index 0 and
     * the item list at index 1. The bean replaces the field, is cached in HomeAPIManager, and the
     * bottom layout and header are rebound; the list replaces the adapter data.
     */
    private void refreshData() {
        HomeAPIManager.getInstance().getPlazaDetailList(mHomePlazaIndexBean == null ? mThemeId : mHomePlazaIndexBean.getThemeId(), System.currentTimeMillis() / 1000, 0, 20, new HomeCallBack() {
            @Override
            public void finish(Object data) {
                // Load-more is enabled on any successful response, including one that has no
                // usable payload.
                mPullFrameLayout.setLoadMoreEnable(true);
                if (data != null && data instanceof Object[]) {
                    Object[] objects = (Object[]) data;
                    if (objects.length > 0 && objects[0] instanceof HomePlazaIndexBean) {
                        mHomePlazaIndexBean = (HomePlazaIndexBean) objects[0];
                        HomeAPIManager.getInstance().setHomePlazaIndexBean(mHomePlazaIndexBean);
                        initBottomLayout();
                        refreshHeaderStatus();
                    }
                    if (objects.length > 1 && objects[1] instanceof List) {
                        List<HomePlazaDetailDailyBean> list = (List<HomePlazaDetailDailyBean>) objects[1];
                        mAdapter.setData(list);
                        // Fewer than 10 items gives loadMoreComplete(false), and 10 or more gives
                        // true; a full page of 20 passes true, while 7 items pass false.
                        if (mAdapter != null && mAdapter.getItemCount() < 10)
                            mPullFrameLayout.loadMoreComplete(false);
                        else
                            mPullFrameLayout.loadMoreComplete(true);
                    }
                } else
                    ToastTool.showShort(HomePlazaDetailsActivity.this, getString(R.string.home_data_error));
                // refreshComplete is called on success and on error, so the pull header is
                // released after either outcome.
                mPullFrameLayout.refreshComplete();
            }

            @Override
            public void error(String error) {
                ToastTool.showShort(HomePlazaDetailsActivity.this, getString(R.string.home_refresh_error) + "(" + error + ")");
                mPullFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * Pull-down runs refreshData. Load-more pages from the adapter's last item, using its time and
     * its media id as the cursor with a page size of 20; if that item is null, load-more ends with
     * true and no request is sent.
     */
    private void initPullWeight() {
        mPullFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.home_plaza_detail_pull);
        mPullFrameLayout.setCanScroll(false);
        mPullFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        mPullFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mAdapter.getPositionData(mAdapter.getItemCount() - 1) == null) {
                    mPullFrameLayout.loadMoreComplete(true);
                } else {
                    long time = mAdapter.getPositionData(mAdapter.getItemCount() - 1).getTime();
                    int lastMediaId = mAdapter.getPositionData(mAdapter.getItemCount() - 1).getMedia().getMediaInfo().getMediaId();
                    HomeAPIManager.getInstance().getPlazaDetailList(mHomePlazaIndexBean == null ? mThemeId : mHomePlazaIndexBean.getThemeId(), time, lastMediaId, 20, new HomeCallBack() {
                        @Override
                        public void finish(Object data) {
                            if (data != null && data instanceof Object[]) {
                                Object[] objects = (Object[]) data;
                                if (objects.length > 0 && objects[0] instanceof HomePlazaIndexBean) {
                                    // Unlike refreshData, a bean from a later page replaces the
                                    // field but is neither cached in HomeAPIManager nor rebound to
                                    // the header and bottom layout.
                                    mHomePlazaIndexBean = (HomePlazaIndexBean) objects[0];
                                }
                                if (objects.length > 1 && objects[1] instanceof List) {
                                    List<HomePlazaDetailDailyBean> list = (List<HomePlazaDetailDailyBean>) objects[1];
                                    mAdapter.addData(list);
                                    // New items are appended; an empty page passes false, and any
                                    // non-empty page passes true.
                                    mPullFrameLayout.loadMoreComplete(list.size() > 0);
                                } else {
                                    ToastTool.showShort(HomePlazaDetailsActivity.this, getString(R.string.home_refresh_error));
                                    mPullFrameLayout.loadMoreComplete(true);
                                }
                            } else {
                                ToastTool.showShort(HomePlazaDetailsActivity.this, getString(R.string.home_data_error));
                                mPullFrameLayout.loadMoreComplete(true);
                            }
                        }

                        @Override
                        public void error(String error) {
                            ToastTool.showShort(HomePlazaDetailsActivity.this, getString(R.string.home_refresh_error) + "(" + error + ")");
                            mPullFrameLayout.loadMoreComplete(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * In landscape, back returns to portrait instead of leaving; the landscape back button on the
     * play view also comes through here.
     */
    @Override
    public void onBackPressed() {
        if (!this.isPortScreen) {
            toggleScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets isPortScreen from the real orientation: landscape adds the fullscreen flag and uses the
     * landscape layout, and portrait clears the flag and restores the portrait layout. The play
     * view is then told the new mode, and the top share icon shows only in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.isPortScreen = false;

            initLandLayoutParams();
        } else {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            initPortLayoutParams();
            this.isPortScreen = true;
        }
        mLandscapeControllerVideoPlayView.changeScreenLayoutParams(isPortScreen);
        imgShareNew.setVisibility(isPortScreen ? View.VISIBLE : View.GONE);

    }

    /**
     * Does nothing without an active video. Otherwise it restores the title, back and bottom bars,
     * gives the play view the same height as in onCreate with 15dp side margins, and repositions
     * it 100 ms later rather than at once, so the portrait layout has time to settle before the
     * preview's location is read.
     */
    private void initPortLayoutParams() {
        if (mVideoHolder != null) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mBackLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams platViewParams = ((RelativeLayout.LayoutParams) mLandscapeControllerVideoPlayView.getLayoutParams());
            platViewParams.height = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(mContext, 41)) * 9 / 16.0f);
            platViewParams.leftMargin = DensityUtils.dp2px(this, 15);
            platViewParams.rightMargin = DensityUtils.dp2px(this, 15);
            mLandscapeControllerVideoPlayView.setLayoutParams(platViewParams);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPlayViewPosition();
                }
            }, 100);
        }
    }

    /**
     * Does nothing without an active video. Otherwise the title and back views become INVISIBLE
     * and keep their space, the bottom bar is GONE, and the play view fills its parent with zero
     * margins.
     */
    private void initLandLayoutParams() {
        if (mVideoHolder != null) {
            mTitleLayout.setVisibility(View.INVISIBLE);
            mBottomLayout.setVisibility(View.GONE);
            mBackLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams playViewParams = ((RelativeLayout.LayoutParams) mLandscapeControllerVideoPlayView.getLayoutParams());
            playViewParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            playViewParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playViewParams.setMargins(0, 0, 0, 0);
            mLandscapeControllerVideoPlayView.setLayoutParams(playViewParams);
        }
    }


    /**
     * Only flips the flag and requests a fixed orientation; the layout change happens later in
     * onConfigurationChanged. A requested orientation stays locked until it is requested again.
     */
    public void toggleScreen() {
        if (this.isPortScreen) {
            this.isPortScreen = false;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.isPortScreen = true;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Attached to the play view in onVideoClickAction. The fullscreen button toggles orientation,
     * and the landscape back button goes through onBackPressed.
     */
    LandscapeControllerPlayViewListener mLandscapeControllerPlayViewListener = new LandscapeControllerPlayViewListener() {
        @Override
        public void playProgress(int position, int duration) {

        }

        @Override
        public void onSeekUp(int seek, int max) {

        }

        @Override
        public void onFullSrceenBtnClick(View v) {
            HomePlazaDetailsActivity.this.toggleScreen();
        }

        @Override
        public void onLandBackBtnClick(View v) {
            HomePlazaDetailsActivity.this.onBackPressed();
        }

        @Override
        public void onShown() {

        }

        @Override
        public void onHidden() {

        }

        @Override
        public void playFail(String error) {

        }

        @Override
        public void playStatusChange(PlayViewParentController.PlayStatusType playStatusType) {
            // Only RESET is handled: while a video holder is set, it makes the view visible and
            // starts play. onVideoClickAction leaves the view INVISIBLE after setVideoPathNotPlay,
            // and this is where it is shown.
            switch (playStatusType) {
                case RESET:
                    if (HomePlazaDetailsActivity.this.mVideoHolder != null) {
                        mLandscapeControllerVideoPlayView.setVisibility(View.VISIBLE);
                        mLandscapeControllerVideoPlayView.play();
                    }
                    break;
            }
        }
    };

    /**
     * Releases the player without calling stop() and leaves the adapter's audio holder as it is;
     * resetAudioPlay stops first and also clears the adapter's holder. Both do nothing while
     * mAudioHolder is null.
     */
    public void stopAudioPlay() {
        if (mAudioHolder != null) {
            mAudioHolder.mPlayImg.setImageResource(R.mipmap.home_focus_play_small);
            if (mAudioMediaPlayer != null)
                mAudioMediaPlayer.release();
            mAudioMediaPlayer = null;
            mAudioHolder = null;
        }
    }

    public void resetAudioPlay() {
        if (mAudioHolder != null) {
            mAudioHolder.mPlayImg.setImageResource(R.mipmap.home_focus_play_small);
            if (mAudioMediaPlayer != null) {
                mAudioMediaPlayer.stop();
                mAudioMediaPlayer.release();
            }
            mAudioMediaPlayer = null;
            mAudioHolder = null;
            mAdapter.setAudioHolder(null);
        }
    }

    /**
     * Can be called with no active video: it always clears the adapter's play position and resets
     * and hides the play view, and it restores the preview and play icons only when a holder is
     * set.
     */
    public void resetVideoPlay() {
        mAdapter.setVideoPlayPosition(-1);
        if (mVideoHolder != null) {
            mVideoHolder.mPreviewImg.setVisibility(View.VISIBLE);
            mVideoHolder.mPlayImg.setVisibility(View.VISIBLE);
        }
        mLandscapeControllerVideoPlayView.reset();
        mLandscapeControllerVideoPlayView.setVisibility(View.GONE);
        mVideoHolder = null;
    }

    @Override
    public void onChildImageItemClickListener(View view, HomeMediaInfoBean homeMediaInfoBean, int position, int photoIndex) {
        if (isPortScreen) {
            Intent intent = new Intent(mContext, HomeImagePreviewActivity.class);
            java.util.ArrayList<String> list = new ArrayList<>();
            list.addAll(homeMediaInfoBean.getRemoteUrl());
            intent.putStringArrayListExtra("ImageUrls", list);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onVideoItemClickListener(final HomeMediaInfoBean homeMediaInfoBean, final HomePlazaDetailRecyclerAdapter.VideoHolder localHolder, final int position) {
        if (isPortScreen) {
            SharedPreferences playSettingsPreferences = getSharedPreferences("settingSp", Context.MODE_PRIVATE);
            boolean flag = playSettingsPreferences.getBoolean("hasOpen", false);
            if (flag || NetUtils.getNetWorkStatus(mContext).equals("wifi"))
                onVideoClickAction(homeMediaInfoBean, localHolder, position);
            else {
                CommonSureDialog.show(mContext, getString(R.string.home_play_not_wifi_hint), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        onVideoClickAction(homeMediaInfoBean, localHolder, position);
                    }
                });
            }
        }
    }

    /**
     * Restores the previous item's preview, stops audio, loads the first remote URL into a hidden
     * play view without starting it, then hides the new item's preview and moves the view over it.
     * Recording the adapter position lets the scroll listener track and reset it.
     */
    private void onVideoClickAction(HomeMediaInfoBean homeMediaInfoBean, HomePlazaDetailRecyclerAdapter.VideoHolder localHolder, int position) {
        if (mVideoHolder != null) {
            mVideoHolder.mPreviewImg.setVisibility(View.VISIBLE);
            mVideoHolder.mPlayImg.setVisibility(View.VISIBLE);
        }
        resetAudioPlay();
        mLandscapeControllerVideoPlayView.setVisibility(View.INVISIBLE);
        mLandscapeControllerVideoPlayView.setPlayViewParentListener(mLandscapeControllerPlayViewListener);
        mLandscapeControllerVideoPlayView.setVideoPathNotPlay(homeMediaInfoBean.getRemoteUrl().get(0));
        mVideoHolder = localHolder;
        mVideoHolder.mPlayImg.setVisibility(View.GONE);
        mVideoHolder.mPreviewImg.setVisibility(View.GONE);
        refreshPlayViewPosition();
        mAdapter.setVideoPlayPosition(position);
        mLandscapeControllerVideoPlayView.setVideoTitle(homeMediaInfoBean.getName());
    }

    @Override
    public void onAudioItemClickListener(HomeMediaInfoBean homeMediaInfoBean, HomePlazaDetailRecyclerAdapter.AudioHolder localHolder, int position) {
        if (isPortScreen) {
            if (mAudioHolder != null && mAudioMediaPlayer.isPlaying() && homeMediaInfoBean.getRemoteUrl().get(0).equals(mAudioHolder.mMediaDataStr)) {
                resetAudioPlay();
            } else {
                resetAudioPlay();
                resetVideoPlay();
                localHolder.mPlayImg.setImageResource(R.mipmap.home_focus_stop_small);
                try {
                    if (mAudioMediaPlayer == null)
                        mAudioMediaPlayer = new MediaPlayer();
                    mAudioMediaPlayer.setDataSource(homeMediaInfoBean.getRemoteUrl().get(0));
                    mAudioMediaPlayer.prepareAsync();
                    mAudioMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                } catch (IOException e) {
                    // On IOException the stack trace is printed, and the holder is still recorded
                    // below with its stop icon showing.
                    e.printStackTrace();
                }
                mAudioHolder = localHolder;
                // mMediaDataStr records which URL this holder is playing, so that a second tap on
                // the same item is seen as a stop.
                mAudioHolder.mMediaDataStr = homeMediaInfoBean.getRemoteUrl().get(0);
                mAdapter.setAudioHolder(mAudioHolder);
            }
        }

    }

    @Override
    public void onIconItemClickListener(HomeMediaListBean homeMediaListBean, int position) {
        HomeOwnerInfoBean homeOwnerInfoBean = homeMediaListBean.getOwnerInfo();
        if (homeOwnerInfoBean.getLevel() == 2 || homeOwnerInfoBean.getLevel() == 3) {
            ActivityUtils.startPersonalSheet(this, homeOwnerInfoBean.getId() + "");
        }
    }

    @Override
    public void onItemClickListener(HomeMediaListBean homeMediaListBean, int position) {

    }

    /**
     * Every activity result is also forwarded to UMShareAPI, so share flows that return through
     * onActivityResult can finish and reach their listeners.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the "type" extra as a HomeAPIManagerBroadcastType; login finish reloads the page
     * through refreshData, and every other type is ignored.
     */
    private class HomePlazaDetailsLoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeAPIManager.HomeAPIManagerBroadcastType type = (HomeAPIManager.HomeAPIManagerBroadcastType) intent.getExtras().get("type");
            switch (type) {
                case HomeAPIManagerBroadcastTypeLoginFinish:
                    refreshData();
                    break;
                default:
                    break;
            }
        }

    }
}
