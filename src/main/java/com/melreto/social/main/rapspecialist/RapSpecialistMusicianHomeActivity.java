/*
 * Shows one musician's profile, picked by the "mTargetId" intent extra, as a header view (avatar,
 * signature, follow button) above that musician's track list. The track adapter is wrapped twice,
 * first to add the header and then by RecyclerAdapterWithHF, and the outer wrapper is the one
 * notified after data changes. Pull-to-refresh and load-more call the presenter with the target id
 * and an offset, and the presenter answers through the view callbacks. Scrolling fades the title
 * bar in and the back-button background out. Follow changes redraw the header and go out as
 * FollowUserEvent. Each track's "more" action opens a share, copy, report and collect dialog.
 */
package com.melreto.social.main.rapspecialist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.plaza.adapter.HomePlazaDetailRecyclerHeaderWrapper;
import com.melreto.social.main.rapspecialist.adapter.RapSpecialistMusicianHomeAdapter;
import com.melreto.social.main.rapspecialist.bean.FollowUserEvent;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMusicianDetailBean;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.rapspecialist.manager.RapSpecialistManager;
import com.melreto.social.main.rapspecialist.presenter.RapSpecialistMusicianHomePresenter;
import com.melreto.social.main.rapspecialist.views.IRapSpecialistMusicianHomeView;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ToastTool;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/***
 * 说唱达人用户主页界面
 */
public class RapSpecialistMusicianHomeActivity extends BaseActivityEx implements IRapSpecialistMusicianHomeView {
    private RapSpecialistMusicianHomePresenter mPresenter;

    private PtrFrameLayout mFrameLayout;// 下拉
    private RapSpecialistMusicianHomeAdapter mAdapter;
    /**
     * Outer adapter attached to the RecyclerView; notifyDataSetChanged is called on it, not on
     * mAdapter, after each data change.
     */
    private RecyclerAdapterWithHF withHF;
    /**
     * 0 when the intent carries no extra.
     */
    private int mTargetId;// 用户Id
    /**
     * Running sum of vertical scroll deltas in pixels, not an item index; only onScrolled changes
     * it.
     */
    private int mRecyclerViewScrollPosition;// 记录RecyclerView滚动的位置
    private View mHeaderView;// 头布局
    /**
     * Last header data received. The follow button and followUserFinish/unFollowUserFinish read it
     * without a null check, so refresHeadData must have run first.
     */
    private RapSpecialistMusicianDetailBean.UserInfoBean mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rap_specialist_musician_home);
        // Same key that RapSpecialistMusicianActivity writes when an item is tapped.
        mTargetId = getIntent().getIntExtra("mTargetId", 0);

        initRecyclerView();
        findViewById(R.id.rap_specialist_musician_home_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initRecyclerView() {
        final View titleLayout = findViewById(R.id.rap_specialist_musician_home_title_layout);
        mFrameLayout = (PtrFrameLayout) findViewById(R.id.rap_specialist_musician_home_pull_view);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rap_specialist_musician_home_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Inflated without a parent so it can be added as a header; refresHeadData looks up its
        // child views on this view, not on the activity.
        mHeaderView = View.inflate(this, R.layout.layout_rap_specialist_musician_home_head, null);
        mAdapter = new RapSpecialistMusicianHomeAdapter();
        mAdapter.setOnMusicianHomeItemClickListener(mOnClickItemListener);

        HomePlazaDetailRecyclerHeaderWrapper mHeaderAndFooterWrapper = new HomePlazaDetailRecyclerHeaderWrapper(mAdapter);
        mHeaderAndFooterWrapper.addHeaderView(mHeaderView);
        withHF = new RecyclerAdapterWithHF(mHeaderAndFooterWrapper);
        mRecyclerView.setAdapter(withHF);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mRecyclerViewScrollPosition += dy;
                // The fade ratio is the scroll sum over (header height minus title height),
                // computed in float. With a header of 600, a title of 100 and a scroll of 250, the
                // ratio is 0.5, so the title alpha and background alpha are both 0.5. The
                // background alpha is one minus the same ratio the title uses.
                findViewById(R.id.rap_specialist_musician_home_back_background_view).setAlpha(1 - mRecyclerViewScrollPosition / ((float) mHeaderView.getHeight() - titleLayout.getHeight()));
                titleLayout.setAlpha(mRecyclerViewScrollPosition / ((float) mHeaderView.getHeight() - titleLayout.getHeight()));
            }
        });

        mFrameLayout.setLoadMoreEnable(true);
        mFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh requests the first 20 tracks of the target musician.
                mPresenter.getMusicianHomeData(mTargetId, 0, 20);
            }
        });
        mFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses the inner adapter's count, which does not include the header that was added
                // to the wrapper.
                mPresenter.getMusicianHomeData(mTargetId, mAdapter.getItemCount(), 20);
            }
        });// 数据加载
        mFrameLayout.autoRefresh();
    }

    /**
     * Runs on first load and again after each follow change. It rebinds every header view and
     * replaces the click listener, so calling it repeatedly leaves one listener.
     */
    public void refresHeadData(RapSpecialistMusicianDetailBean.UserInfoBean userInfo) {
        mUserInfo = userInfo;

        ImageView headImg = (ImageView) mHeaderView.findViewById(R.id.layout_rap_specialist_musician_home_head_img);
        TextView musicianTxt = (TextView) mHeaderView.findViewById(R.id.layout_rap_specialist_musician_home_head_txt);
        TextView followTxt = (TextView) mHeaderView.findViewById(R.id.layout_rap_specialist_musician_home_head_follow_txt);

        GlideImgManager.loadImage(RapSpecialistMusicianHomeActivity.this, mUserInfo.getAvatar(), headImg,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
        musicianTxt.setText(mUserInfo.getSignature());
        // The label and background both switch on the same isIsFollow flag, so they always agree.
        followTxt.setText(mUserInfo.isIsFollow() ? R.string.video_details_concern_already : R.string.home_concern_add);
        followTxt.setBackgroundResource(mUserInfo.isIsFollow() ? R.drawable.bg_few_transparency_round_20 : R.drawable.bg_white_round_stroke_20);
        // The button is hidden when the profile id, turned into text, equals the uid held by
        // BaseMainApp, so users cannot follow their own profile.
        followTxt.setVisibility((String.valueOf(userInfo.getId()).equals(BaseMainApp.getInstance().uid)) ? View.GONE : View.VISIBLE);
        followTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out only when checkLoginActivity returns true.
                if (ActivityUtils.checkLoginActivity(RapSpecialistMusicianHomeActivity.this)) {
                    // Sends the wanted new state: true means follow. The reply comes back through
                    // followUserFinish or unFollowUserFinish.
                    mPresenter.followUser(mUserInfo.getId(), !mUserInfo.isIsFollow());// 关注或取消关注用户
                }
            }
        });

        ((TextView) findViewById(R.id.rap_specialist_musician_home_title_txt)).setText(mUserInfo.getNickname());
    }

    /**
     * One listener shared by every track row; as a field initializer it exists before
     * initRecyclerView hands it to the adapter.
     */
    private RapSpecialistMusicianHomeAdapter.OnMusicianHomeItemClickListener mOnClickItemListener = new RapSpecialistMusicianHomeAdapter.OnMusicianHomeItemClickListener() {
        @Override
        public void onClickItemMore(final MusicPlayBean rapListBean) {
            TidalPatActionDialog.build(mContext,
                    TidalPatActionDialog.CommonShareInfo.create().mediaId(rapListBean.getMediaId())
                            .content(AppUtil.getString(R.string.rap_specialist_share_content))
                            .objectType(1)
                            .title(rapListBean.getName())
                            .imgUrl(rapListBean.getCover())
                            .listener(new TidalPatActionDialog.ShareListener() {
                                @Override
                                public void shareSuccess() {
                                    // The toast and event report go through runOnUiThread, so they
                                    // run on the main thread whichever thread calls shareSuccess.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastTool.showShort(mContext, "分享成功");
                                            EventReport.reportEvent(
                                                    "subject.subjectList.detail.share",
                                                    String.valueOf(rapListBean.getMediaId()));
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
                            .targetUrl(H5Util.getInstance().getUrl(H5Util.TYPE_MUSIC_SHARE)
                                    + rapListBean.getMediaId())
                    , new TidalPatActionDialog.MoreAction() {

                        @Override
                        public boolean showCopyLink() {
                            return true;
                        }

                        @Override
                        public void copyLink() {
                            // The copied text is the track name joined directly to the share URL
                            // and media id, with no separator.
                            copy(rapListBean.getName() + H5Util.getInstance().getUrl(H5Util.TYPE_MUSIC_SHARE) + rapListBean.getMediaId());
                        }

                        @Override
                        public boolean showReport() {
                            return true;
                        }

                        @Override
                        public void report() {
                            // The outcome is shown only as a toast; nothing on screen changes.
                            HomeAPIManager.getInstance().doComplain(rapListBean.getMediaId(), 2, new HomeCallBack() {
                                @Override
                                public void finish(Object obj) {
                                    ToastTool.showShort(AppUtil.getApplicationContext(), R.string.lbs_action_complain_success);
                                }

                                @Override
                                public void error(String errorStr) {
                                    ToastTool.showShort(AppUtil.getApplicationContext(), R.string.lbs_action_complain_fail);
                                }
                            });
                        }

                        @Override
                        public boolean showCollect() {
                            return true;
                        }

                        @Override
                        public boolean isCollect() {
                            return rapListBean.isIsFav();
                        }

                        @Override
                        public void collect(final boolean isCollect) {
                            if (ActivityUtils.checkLoginActivity(RapSpecialistMusicianHomeActivity.this)) {
                                // isCollect is the current state, so the request sends its
                                // inverse. If the track is collected, false is sent, the "cancel"
                                // success toast shows, and the bean is set to false.
                                RapSpecialistManager.getInstance().commitCollect(!isCollect, rapListBean.getMediaId(), 1, new PostUI<String>() {
                                    @Override
                                    public void onSucceed(HttpResponseData<String> data) {
                                        ToastTool.showShort(AppUtil.getApplicationContext(), isCollect ? R.string.home_play_collect_cancel_success : R.string.home_play_collect_success);
                                        // Keeping the bean in step makes isCollect() report the
                                        // new state the next time the dialog opens.
                                        rapListBean.setIsFav(!isCollect);
                                    }

                                    @Override
                                    public void onFailed(int errorCode, String errorMsg) {
                                        ToastTool.showShort(AppUtil.getApplicationContext(), isCollect ? R.string.home_play_collect_cancel_fail : R.string.home_play_collect_fail);
                                    }
                                });
                            }
                        }
                    });
        }

        @Override
        public void onClickItem(ArrayList<MusicPlayBean> musicPlayBeen, MusicPlayBean rapListBean) {
            // indexOf gives the start position in the list passed to the player, or -1 when the
            // item is not in it.
            MusicPlayManager.getInstance().startMusicPlayActivity(RapSpecialistMusicianHomeActivity.this, musicPlayBeen, musicPlayBeen.indexOf(rapListBean));
        }
    };

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new RapSpecialistMusicianHomePresenter();
        }
        return mPresenter;
    }

    @Override
    public void getMusicianDetailDataFinish(RapSpecialistMusicianDetailBean.UserInfoBean userInfoBean) {
        refresHeadData(userInfoBean);
    }

    @Override
    public void loadMusicianListFinish(ArrayList<MusicPlayBean> rapListBeen) {
        if (mFrameLayout != null) {
            mFrameLayout.refreshComplete();
            // A first page with fewer than 10 items turns load-more off; a fuller page turns it back on.
            if (rapListBeen.size() < 10) {
                mFrameLayout.setLoadMoreEnable(false);
            } else {
                mFrameLayout.setLoadMoreEnable(true);
            }
        }
        mAdapter.setData(rapListBeen);
        // The outer wrapper is notified because it is the adapter the RecyclerView holds.
        withHF.notifyDataSetChanged();
    }

    @Override
    public void loadMusicianMoreListFinish(ArrayList<MusicPlayBean> rapListBeen) {
        if (mFrameLayout != null) {
            // Same rule as the musician list: true only when more than 10 items came back.
            mFrameLayout.loadMoreComplete(rapListBeen.size() > 10);
        }
        mAdapter.addData(rapListBeen);
        withHF.notifyDataSetChanged();
    }

    @Override
    public void loadMusicianDataError(String errorMsg) {
        if (mFrameLayout != null) {
            mFrameLayout.refreshComplete();
            // Both states are ended because the failed request may have been a refresh or a
            // load-more.
            mFrameLayout.loadMoreComplete(true);
        }
        ToastTool.showShort(AppUtil.getApplicationContext(), errorMsg);
    }

    @Override
    public void followUserFinish(int userId) {
        // The header changes only if the reply is for the profile on screen; the event below is
        // posted either way.
        if (userId == mUserInfo.getId()) {
            mUserInfo.setIsFollow(true);
            refresHeadData(mUserInfo);
        }

        FollowUserEvent followUserEvent = new FollowUserEvent();
        followUserEvent.setUid(userId);
        followUserEvent.setFollow(true);
        // RapSpecialistMusicianActivity receives this on the main thread through onFollowUser
        // while it is registered.
        EventBus.getDefault().post(followUserEvent);
    }

    @Override
    public void followUserError(String errorMsg) {
        ToastTool.showShort(AppUtil.getApplicationContext(), errorMsg);
    }

    @Override
    public void unFollowUserFinish(int userId) {
        if (userId == mUserInfo.getId()) {
            mUserInfo.setIsFollow(false);
            refresHeadData(mUserInfo);
        }

        FollowUserEvent followUserEvent = new FollowUserEvent();
        followUserEvent.setUid(userId);
        followUserEvent.setFollow(false);
        EventBus.getDefault().post(followUserEvent);
    }

    @Override
    public void unFollowUserError(String errorMsg) {
        ToastTool.showShort(AppUtil.getApplicationContext(), errorMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to UMShareAPI, which needs it to finish share flows
        // started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
