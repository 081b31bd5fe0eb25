/*
 * Shows a vertical, page-by-page player of short videos and routes each user action on a video to
 * a presenter, whose results come back through the ReportView callbacks further down. The video
 * list arrives in one of three ways: from the launching Intent as full beans, from the Intent as
 * ids the presenter resolves, or through setData from a host. The view can be built only once the
 * view exists and the data is known. onActivityCreated sets mViewInited, setData sets mDataInited,
 * and whichever runs second calls initView. beanList is the one list the adapter draws from, and
 * every result handler edits its beans and then refreshes the adapter. Playback follows the
 * lifecycle, unless a host has paused it through pausePlay.
 */
package com.melreto.social.main.tidalpat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melreto.social.R;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.customview.PagerRecyclerView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.tidalpat.adapter.TidalPatDetailAdapter;
import com.melreto.social.main.tidalpat.bean.TidalDetailCollectEvent;
import com.melreto.social.main.tidalpat.bean.TidalDetailPraiseEvent;
import com.melreto.social.main.tidalpat.bean.TidalPatCommentCountEvent;
import com.melreto.social.main.tidalpat.bean.TidalPatCommentEvent;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.presenter.TidalPatDetailReportPresenter;
import com.melreto.social.main.tidalpat.presenterviewimpl.ReportView;
import com.melreto.social.main.tidalpat.util.TidalPatVideoCommentManager;
import com.melreto.social.main.tidalpat.view.OnTidalVideoChangedListener;
import com.melreto.social.main.tidalpat.view.TidalShareHelper;
import com.melreto.social.main.user.event.LoginSuccessEvent;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.KeyBoardUtil;
import com.melreto.social.utils.ToastTool;
import com.pulltorefresh.cube.views.ptr.PtrFrameLayout;
import com.pulltorefresh.cube.views.ptr.PullToRefreshFrameLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalPlayFragment extends TidalPlayDetailParentFragment
        implements View.OnClickListener, ReportView {

    /**
     * Compared with the "from" extra. When the screen was opened from the matching music or topic
     * page, tapping that link finishes this screen instead of starting that page again.
     */
    public static final String FROM_TOPIC_COMPOSE = "fromTopic";
    public static final String FROM_MUSIC_COMPOSE = "fromMusic";

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Given to every adapter and to the presenter in initView. Its size is read after load-more,
     * refresh and deletion to decide what the adapter must redraw.
     */
    private ArrayList<TidalPatHomeBean> beanList = new ArrayList<>();
    private TidalPatDetailAdapter adapter;
    /**
     * True from onResume or startPlay until onPause, pausePlay or onBackPressed. The adapter reads
     * it through isActivityAlive.
     */
    private boolean mActivityAlive = false;
    /**
     * -1 means no value was supplied. Passed to the presenter through setExtraParameter together
     * with mModuleId and mSubType.
     */
    private int mPageType = -1;
    private int mModuleId = -1;
    /**
     * Combined with mRefreshEnabled in initRefreshMode to choose which pull gestures the layout
     * offers.
     */
    private boolean mLoadMoreRefreshEnabled = false;
    private AlertDialog mSharedialog;
    private TidalPatDetailReportPresenter presenter;
    /**
     * Set when the keyboard opens, so that a keyboard close posts TidalPatCommentEvent only once
     * for each opening.
     */
    private boolean isShowing = false;

    /**
     * Kept so the same listener can be removed before a new one is registered, and again when the
     * view is destroyed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * The Intent that getIntentData reads. If setIntent was not called before onActivityCreated,
     * the activity's own Intent is used.
     */
    private Intent mIntent;
    /**
     * When false, the host must supply the list through setData, and onActivityCreated builds
     * nothing until that has happened.
     */
    private boolean mRetrieveDataFromIntent = true;
    private boolean mViewInited = false;
    private boolean mDataInited = false;
    /**
     * Cached so a visibility set before the view exists is applied by initView.
     */
    private int mBackIconVisible = View.VISIBLE;
    private boolean mIsMute = false;
    private int mCommentEditVisible = View.VISIBLE;
    /**
     * Set by pausePlay and cleared by startPlay. While it is true, onResume and onPause leave
     * playback alone, so a lifecycle change does not restart a video the host paused.
     */
    private boolean mManuPausePlay = false;
    /**
     * Copied into every new adapter, because initView replaces the adapter each time it runs.
     */
    private boolean isMute = false;

    /**
     * The bean whose collect request is in flight. collectFinish flips its favourite state once
     * the request succeeds.
     */
    private TidalPatHomeBean mPatHomeBean;
    private Bundle mBundle;
    /**
     * Page shown first. It stays 0 when the Intent carries no listType.
     */
    private int mPosition;

    private String mFrom;    //从哪个点击入口进入该界面

    //视频切换监听
    private OnTidalVideoChangedListener mOnVideoChangedListener;

    @InjectView(id = R.id.tidal_play_detail_recycler_view)
    private PagerRecyclerView mPagerRecyclerView;

    @InjectView(id = R.id.rl_container)
    private RelativeLayout rlContainer;

    @InjectView(id = R.id.title_left_back)
    private ImageView mIvLeftBack;

    @InjectView(id = R.id.post_bar_home_pull_layout)
    private PullToRefreshFrameLayout mPullFrameLayout;

    @InjectView(id = R.id.no_data_view)
    private View no_data_view;

    private int mSubType = -1;
    private TidalRefreshType.REFRESH_TYPE mRefreshType;
    /**
     * Turned on only by setTidalRefreshType with the recommend type. It is never turned off here.
     */
    private boolean mRefreshEnabled = false;
    private boolean mRetrieveMediaInfo;
    private int mediaId;
    private ImageCommentInfo.CommentListBean mReplyBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not its view's, and matched by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout root receives no layout params from the
        // container.
        return inflater.inflate(R.layout.fragment_tidal_paly_detail, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on, setData, setBackIconVisible and setTidalRefreshType may touch views
        // directly.
        mViewInited = true;

        // The Intent path builds the view at once, even if the list is still empty, because items
        // can arrive later from presenter.getVideoDetailByIds or presenter.getVideoDetailInfo.
        if(mRetrieveDataFromIntent) {
            if(mIntent == null) {
                mIntent = getActivity().getIntent();
            }

            getIntentData();
            initView();

        } else {
            if(mDataInited) {
                initView();
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(adapter != null) {
            if(hidden) {
                adapter.onPasuePlay();
            } else {
                adapter.onStartPlay();
            }
        }
    }

    /**
     * Takes effect only if called before onActivityCreated, because that is where the Intent is
     * read.
     */
    public void setIntent(Intent in) {
        this.mIntent = in;
    }

    /**
     * Reads the Intent in a fixed order: first the list, selected by listType, then the paging
     * parameters, then an optional single media id. It relies on presenter already existing and on
     * the host activity being a BaseAppCompatActivity.
     */
    private void getIntentData() {
        if (mIntent != null) {

            final int defaultValue = -1;
            int dataType = mIntent.getIntExtra("listType", defaultValue);

            // Without listType, position, subType and the list are all skipped, so mPosition stays
            // 0 and mSubType stays -1.
            if (dataType != defaultValue){
                mPosition = mIntent.getIntExtra("position", 0);
                mSubType = mIntent.getIntExtra("subType", defaultValue);
                mBundle = mIntent.getExtras();

                // Full beans are appended directly. A list of ids is handed to the presenter to
                // fetch, and beanList stays empty until its results arrive.
                if (dataType == ActivityUtils.LIST_DATA_TYPE_OBJECTS){
                    List<TidalPatHomeBean> datalist =
                            (ArrayList<TidalPatHomeBean>) mBundle.getSerializable("list");
                    if (datalist != null && !datalist.isEmpty()) {
                        beanList.addAll(datalist);
                    }
                } else if(dataType == ActivityUtils.LIST_DATA_TYPE_IDS) {
                    List<Integer> datalist =
                            (ArrayList<Integer>) mBundle.getSerializable("list");
                    if (datalist != null && !datalist.isEmpty()) {
                        presenter.getVideoDetailByIds(datalist);
                    }
                }
            }

            mPageType = mIntent.getIntExtra("pageType", defaultValue);
            mModuleId = mIntent.getIntExtra("moduleId", defaultValue);
            mLoadMoreRefreshEnabled = mIntent.getBooleanExtra("loadMoreEnable", false);
            // Called again in initView, so the values read here also reach the presenter after a
            // later setData.
            presenter.setExtraParameter(mPageType, mModuleId, mSubType);

            mFrom = mIntent.getStringExtra("from");

            mRetrieveMediaInfo = mIntent.getBooleanExtra("retrieveMediaInfo", false);

            BaseAppCompatActivity activity = (BaseAppCompatActivity)getActivity();

            // The protocol id wins over the extra. For example, on a protocol activity with id 42,
            // mediaId becomes 42 whatever "mediaId" holds. The fetched detail is then handled by
            // getVideoDetailInfoSucceed.
            if(mRetrieveMediaInfo || activity.isProtocol()) {
                if(activity.isProtocol()) {
                    this.mediaId = activity.getProtocolId();
                } else {
                    this.mediaId = mIntent.getIntExtra("mediaId", 0);
                }

                DebugTool.debug(TAG, "mediaId=" + this.mediaId);

                presenter.getVideoDetailInfo(mediaId);
            }
        }
    }

    /**
     * Replaces the list and, if the view is ready, rebuilds it with a new adapter. When an adapter
     * already plays a non-empty list, its playback is destroyed before the clear so that no player
     * keeps pointing at removed items. onRefreshData calls this with pos 0.
     */
    public void setData(List<TidalPatHomeBean> data, int pos, boolean enableLoadMore, int moduleId, int pageType) {
        if(adapter != null && !beanList.isEmpty()) {
            adapter.onDestoryPlay();
            beanList.clear();
        }
        beanList.addAll(data);
        mPosition = pos;
        mLoadMoreRefreshEnabled = enableLoadMore;
        mModuleId = moduleId;
        mPageType = pageType;
        mDataInited = true;

        if(mViewInited) {
            initView();
        }
    }

    public void retrieveDataFromIntent(boolean enable) {
        mRetrieveDataFromIntent = enable;
    }


    /**
     * Only clears mActivityAlive. The host must forward its back press here.
     */
    public void onBackPressed() {
        mActivityAlive = false;
    }

    private void finish() {
        getActivity().finish();
    }

    /**
     * Maps the two flags onto a mode. Both true gives BOTH, only load-more gives LOAD_MORE, only
     * refresh gives REFRESH, and neither gives NONE.
     */
    private void initRefreshMode() {
        mPullFrameLayout.setEnabled(true);

        PtrFrameLayout.Mode mode = PtrFrameLayout.Mode.NONE;

        if(mLoadMoreRefreshEnabled && mRefreshEnabled) {
            mode = PtrFrameLayout.Mode.BOTH;
        }

        if(!mRefreshEnabled && mLoadMoreRefreshEnabled) {
            mode = PtrFrameLayout.Mode.LOAD_MORE;
        }

        if(mRefreshEnabled && !mLoadMoreRefreshEnabled) {
            mode = PtrFrameLayout.Mode.REFRESH;
        }

        mPullFrameLayout.setMode(mode);
    }

    /**
     * Each call creates a fresh adapter over beanList, while the layout manager is created only on
     * the first call. It then wires the adapter's callbacks to the presenter and navigation,
     * registers the keyboard listener again and opens at mPosition.
     */
    private void initView(){
        initRefreshableView();

        presenter.setExtraParameter(mPageType, mModuleId, mSubType);
        presenter.setData(beanList);

        adapter = new TidalPatDetailAdapter(getContext(), beanList, mPagerRecyclerView);
        adapter.setMute(isMute);
        adapter.setCommentEditVisible(mCommentEditVisible);
        mPagerRecyclerView.setAdapter(adapter);

        if (mLinearLayoutManager == null){
            mLinearLayoutManager = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false);
            mPagerRecyclerView.setLayoutManager(mLinearLayoutManager);
        }

        initRefreshMode();

        adapter.setmClickListener(new TidalPatDetailAdapter.OnDetailPlayRecyclerItemClickListener() {
            @Override
            public void onBackItemClickListener() {
                finish();
            }

            @Override
            public void onshareListener(int position) {
                showShareDialog(beanList, position);
            }

            @Override
            public void onCommnetListener(TidalPatHomeBean homeBean) {
                // Opening the comment list needs no login. The input variant below requires login
                // first and adds pop() to the builder.
                TidalPatVideoCommentManager.build().context(mContext).mediaId(homeBean.getMediaId()).totalCount(homeBean.getCommentNum()).show();
            }

            @Override
            public void clickInputToComment(TidalPatHomeBean homeBean) {
                if (!BaseMainApp.getInstance().isLogin) {
                    notLogin();
                } else {
                    TidalPatVideoCommentManager.build().context(mContext).mediaId(homeBean.getMediaId()).totalCount(homeBean.getCommentNum()).pop().show();
                }
            }

            @Override
            public void onClickCollectItem(int position, TidalPatHomeBean homeBean) {
                if (homeBean != null) {
                    if (!BaseMainApp.getInstance().isLogin) {
                        notLogin();
                    } else {
                        // The event name is chosen from the state before the toggle, and the
                        // request asks for the opposite state. mPatHomeBean lets collectFinish
                        // flip this same bean when the presenter reports success.
                        mPatHomeBean = homeBean;
                        EventReport.reportEvent(
                                homeBean.isFav() ? "show.collect.cancel" : "show.collect",
                                String.valueOf(homeBean.getMediaId()));

                        presenter.commitCollect(homeBean.getMediaId(), !homeBean.isFav());
                    }
                }

            }

            @Override
            public boolean onClickConcernListener(int posttion, TidalPatHomeBean patHomeBean) {
                boolean result = false;
                if (patHomeBean != null) {
                    if (!BaseMainApp.getInstance().isLogin) {
                        notLogin();
                    } else {
                        presenter.getConcernData(patHomeBean);
                        result = true;
                    }
                }
                return result;
            }

            @Override
            public boolean praiseVideo(TidalPatHomeBean bean) {
                boolean result = false;
                if (!BaseMainApp.getInstance().isLogin) {
                    // Starts LoginActivity directly, which is the same thing notLogin() does.
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    EventReport.reportEvent("show.praise", String.valueOf(bean.getMediaId()));
                    presenter.praise(bean);
                    result = true;
                }
                return result;
            }

            @Override
            public void reportPlayAction(HomeAPIManager.ActionType actionType, TidalPatHomeBean data) {
                presenter.reportAction(actionType, data.getMediaId());
            }

            @Override
            public boolean isActivityAlive() {
                return mActivityAlive;
            }

            @Override
            public void enterMusicComposePage(TidalPatHomeBean bean) {
                // A musicId of 0 means the video has no music, so the tap does nothing.
                if(bean.getMusicId() != 0) {
                    if (TextUtils.equals(FROM_MUSIC_COMPOSE, mFrom)) {
                        finish();
                    } else {
                        EventReport.reportEvent("show.play.music.polymerization", String.valueOf(bean.getMusicId()));
                        ActivityUtils.startTidalPatMusic(getContext(), bean.getMusicId());
                    }
                }
            }

            @Override
            public void enterTopicComposePage(TidalPatHomeBean bean) {
                if(TextUtils.equals(FROM_TOPIC_COMPOSE, mFrom)) {
                    finish();
                } else {
                    EventReport.reportEvent("show.play.topic.polymerization", String.valueOf(bean.getTopicId()));
                    ActivityUtils.startTidalPatTopic(getContext(), bean.getTopicId());
                }
            }

            @Override
            public void refreshVideoDetailInfo(TidalPatHomeBean bean) {
                presenter.getVideoDetailInfo(bean.getMediaId());
            }

            @Override
            public void onVideoChanged(TidalPatHomeBean bean) {
                if(mOnVideoChangedListener != null) {
                    mOnVideoChangedListener.onTidalVideoChanged(bean);
                }
            }
        });
        initKeyListener();

        mIvLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvLeftBack.setVisibility(mBackIconVisible);

        // Both the pager and the adapter must be told the current page, not only scrolled to it,
        // since onResume and onLoadMoreComplete read the page back from them.
        mPagerRecyclerView.scrollToPosition(mPosition);
        mPagerRecyclerView.setCurrentPage(mPosition);
        adapter.setCurrentPage(mPosition);
    }


    private void initKeyListener() {
        // Without this removal, every initView call would leave another keyboard listener on the
        // container.
        if (globalLayoutListener != null) {
            rlContainer.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        //注册键盘监听事件
        globalLayoutListener = KeyBoardUtil.getInstance().register(getActivity(), new KeyBoardUtil.OnOperate() {
            @Override
            public void onShow(int heightDiff) {
                isShowing = true;
            }

            @Override
            public void onHide(int heightDiff) {
                // A close that was not preceded by an open posts nothing.
                if (isShowing) {
                    isShowing = false;
                    EventBus.getDefault().post(TidalPatCommentEvent.build());
                }
            }
        });
        rlContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityAlive = true;
        // Unless the host paused playback, this reloads the current page's details and then
        // resumes playback. The detail fetch is skipped when the page is -1 or past the end of the
        // list.
        if(!mManuPausePlay && adapter != null) {
            int current = adapter.getCurrentPage();
            if(current != -1 && current < beanList.size()) {
                presenter.getVideoDetailInfo(beanList.get(current).getMediaId());
            }

            adapter.onStartPlay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugTool.debug(TAG, "setUserVisibleHint=" + isVisibleToUser);
    }

    public void setCommentEditVisible(int visible) {
        mCommentEditVisible = visible;

        if (adapter != null) {
            adapter.setCommentEditVisible(mCommentEditVisible);
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume: a video the host paused stays paused, and its state is not touched.
        mActivityAlive = false;
        if(!mManuPausePlay && adapter != null) {
            adapter.onPasuePlay();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Host-driven pause. Setting mManuPausePlay keeps later onResume calls from restarting
     * playback until startPlay is called.
     */
    public void pausePlay() {
        mActivityAlive = false;
        mManuPausePlay = true;
        if(adapter != null) {
            adapter.onPasuePlay();
        }
    }

    public void startPlay() {
        mActivityAlive = true;
        mManuPausePlay = false;
        if(adapter != null) {
            adapter.onStartPlay();
        }
    }

    /**
     * Stored first, so that initView applies the value when the view is not built yet.
     */
    public void setBackIconVisible(int visible) {
        mBackIconVisible = visible;

        if(mViewInited) {
            mIvLeftBack.setVisibility(visible);
        }
    }

    @Override
    public void onRefreshData(List<TidalPatHomeBean> refreshData) {
        onRefreshComplete();
        if(null != refreshData) {
            setData(refreshData, 0, mLoadMoreRefreshEnabled, mModuleId, mPageType);
        }

        initRefreshMode();
    }

    @Override
    public void onLoadMoreComplete(boolean hasMore) {
        super.onLoadMoreComplete(hasMore);

        final int current = mPagerRecyclerView.getCurrentPos();

        DebugTool.debug(TAG, "current=" + current + ", SIZE : " + beanList.size());

        final int next = current + 1;

        if(next < beanList.size()) {
            int count = beanList.size() - current - 1;
            adapter.notifyItemRangeInserted(next, count);
            adapter.notifyItemRangeChanged(next, count);
            adapter.notifyItemChanged(next);

            SingleHandler.getsInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int realCurrent = mPagerRecyclerView.getCurrentPos();
                    // Advances only if the user has not swiped during the delay, so a manual page
                    // change is not overridden.
                    if(realCurrent == current) {
                        mPagerRecyclerView.setCurrentPage(next);
                        mPagerRecyclerView.smoothScrollToPosition(next);
                    }
                }
            }, 50);
        }

        // When hasMore is false, load-more is removed and pull-to-refresh stays only if refresh is
        // enabled.
        if(mRefreshEnabled) {
            mPullFrameLayout.setMode(hasMore ? PtrFrameLayout.Mode.BOTH : PtrFrameLayout.Mode.REFRESH);
        } else {
            mPullFrameLayout.setMode(hasMore ? PtrFrameLayout.Mode.LOAD_MORE : PtrFrameLayout.Mode.NONE);
        }
    }

    public void setMute(boolean isMute) {
        this.isMute = isMute;

        if(adapter != null) {
            adapter.setMute(isMute);
        }
    }

    @Override
    public void onDestroyView() {
        // Removed together with the view that owns the observer. Setting it to null keeps
        // initKeyListener from removing it a second time.
        if (globalLayoutListener != null) {
            rlContainer.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The player is released before unregistering, and both happen on every destroy, including
        // one where initView never ran.
        if(adapter != null) {
            adapter.onDestoryPlay();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent successEvent) {
        try {
            presenter.getVideoDetailInfo(beanList.get(mPagerRecyclerView.getCurrentPos()).getMediaId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSucceed(TidalPatCommentCountEvent event) {
        for (TidalPatHomeBean bean:beanList) {
            if (bean.getMediaId() == event.getMediaId()){
                bean.setCommentNum(event.getTotalCount());
                adapter.updateVideoDetailInfo(bean);
                break;
            }
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new TidalPatDetailReportPresenter();
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Closes any open share dialog before opening a new one. The dialog's results are sent to the
     * same ReportView methods the presenter uses, so collect, report and delete end the same way
     * whichever screen started them.
     */
    public void showShareDialog(final ArrayList<TidalPatHomeBean> beanList, final int position) {
        if (mSharedialog != null && mSharedialog.isShowing()) {
            mSharedialog.dismiss();
        }
        mSharedialog = TidalShareHelper.share(getActivity(), beanList.get(position), new TidalShareHelper.TidalShareActionCallback() {
            @Override
            public void onCollectSucceed(TidalPatHomeBean homeBean) {
                // Set here because collects made from the dialog do not pass through
                // onClickCollectItem.
                mPatHomeBean = homeBean;
                collectFinish();
            }

            @Override
            public void onCollectFailed(String msg) {
                collectError(msg);
            }

            @Override
            public void onReportSucceed() {
                complainFinish();
            }

            @Override
            public void onReportFailed() {
                complainError(null);
            }

            @Override
            public void onDeleteSucceed(TidalPatHomeBean homeBean) {
                deleteSucceed(homeBean);
            }

            @Override
            public void onDeleteFailed() {
                deleteFailed(0, null);
            }

            @Override
            public void onNoLogin() {
                notLogin();
            }
        });

    }

    @Override
    public void complainFinish() {
        ToastTool.showWhiteToast(getContext(), R.string.lbs_action_complain_success);
    }

    @Override
    public void complainError(String msg) {
        ToastTool.showWhiteToast(getContext(), R.string.lbs_action_complain_fail);
    }

    /**
     * Flips the favourite state and moves the count to match. For example, with fav false and
     * count 7, the result is fav true and count 8, plus the added toast. The new state is then
     * broadcast to other screens.
     */
    @Override
    public void collectFinish() {
        if (mPatHomeBean != null) {
            mPatHomeBean.setFav(!mPatHomeBean.isFav());
            mPatHomeBean.setCollectNum(mPatHomeBean.getCollectNum() + (mPatHomeBean.isFav() ? 1 : -1));
        }
        if (!mPatHomeBean.isFav()) {
            adapter.cancelCollectFinish();
            ToastTool.showShort(mContext, R.string.user_my_collection_cancle_success);
        } else {
            adapter.collectFinish();
            ToastTool.showShort(mContext, R.string.user_my_collection_add_success);
        }

        EventBus.getDefault().post(new TidalDetailCollectEvent(mPatHomeBean.getMediaId(), mPatHomeBean.isFav()));
    }

    @Override
    public void collectError(String msg) {
        ToastTool.showShort(getContext(), msg);
    }

    @Override
    public void notLogin() {
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @Override
    public void concernSuccess(TidalPatHomeBean homeBean) {
        if (homeBean != null) {
            homeBean.setFollow(!homeBean.isFollow());
        }
        ToastTool.showShort(AppUtil.getApplicationContext(), R.string.lbs_action_fav_success);
        adapter.concernFinish();
    }

    @Override
    public void concernFailed(String msg,TidalPatHomeBean homeBean) {
        ToastTool.showShort(AppUtil.getApplicationContext(), msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Umeng share API so a share started from the dialog can finish.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void deleteSucceed(TidalPatHomeBean bean) {
        int index = beanList.indexOf(bean);

        if(index == beanList.size() - 1) {
            finish();
        } else {
            adapter.onDestoryPlay();

            beanList.remove(bean);
            adapter.restart();

            adapter.notifyDataSetChanged();
        }

        adapter.deleteTidalVideoFromCache(bean.getRemoteUrl());

        ToastTool.showShort(getContext(), R.string.delete_succeed);
    }

    @Override
    public void deleteFailed(int statusCode, String errorMsg) {
        ToastTool.showShort(getContext(), R.string.delete_failed);
    }

    @Override
    public void getVideoDetailInfoSucceed(TidalPatHomeBean homeBean) {
        no_data_view.setVisibility(View.GONE);

        if(beanList.isEmpty()) {
            beanList.add(homeBean);
            adapter.setCurrentPage(0);
            adapter.restart();
            adapter.notifyDataSetChanged();
            adapter.setNeedUpdateVideoInfo(false);
        } else {
            adapter.updateVideoDetailInfo(homeBean);

        }
    }

    @Override
    public void getVideoDetailInfoFailed(int status, String errorMsg, int mediaId) {
        // For status 1002 or 1003, an empty list shows the no-data view and a non-empty list has
        // the adapter mark that media as deleted. Any other status shows the network toast.
        if(status == 1002 || status == 1003) {
            if(beanList.isEmpty()) {
                no_data_view.setVisibility(View.VISIBLE);
            } else {
                adapter.videoHasBeenDeleted(mediaId);
            }
        } else {
            ToastTool.showShort(getContext(), R.string.home_refresh_not_net);
        }
    }

    @Override
    public void onPraiseSucceed(TidalPatHomeBean bean) {
        bean.setIsLike(true);
        bean.setLikeNum(bean.getLikeNum() + 1);
        adapter.onPraiseFinished(bean);

        EventBus.getDefault().post(new TidalDetailPraiseEvent(bean.getMediaId()));
    }

    @Override
    public void onPraiseFailed(TidalPatHomeBean bean) {
        // Only the like flag is reset, and the count is left unchanged.
        bean.setIsLike(false);
        adapter.updateVideoDetailInfo(bean);

        ToastTool.showShort(getContext(), R.string.video_details_comment_like_fail);
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return null;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        return null;
    }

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
    }

    public void setOnVideoChangedListener(OnTidalVideoChangedListener l) {
        mOnVideoChangedListener = l;
    }

    @Override
    public PullToRefreshFrameLayout getPullToRefreshView() {
        return mPullFrameLayout;
    }

    /**
     * The argument -1 asks whether the list can scroll back toward its start, which is false on
     * the first page.
     */
    public boolean canScrollDown() {
        return mPagerRecyclerView.canScrollVertically(-1);
    }

    public void setTidalRefreshType(TidalRefreshType.REFRESH_TYPE type) {
        // Any type other than recommend is ignored and leaves the current refresh settings
        // unchanged.
        if(type == TidalRefreshType.REFRESH_TYPE.REFRESH_TYPE_RECOMMEND) {
            mRefreshType = type;
            mRefreshEnabled = true;

            if(mViewInited) {
                initRefreshMode();
            }
        }
    }

    @Override
    public TidalRefreshType.REFRESH_TYPE getRefreshType() {
        return mRefreshType;
    }
}
