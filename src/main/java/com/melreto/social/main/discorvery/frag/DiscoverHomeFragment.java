/*
 * Shows the discovery home page as a pull-to-refresh list that holds either followed media with a
 * head section or, when the check reports no such data, recommended users. Each refresh asks the
 * presenter whether data exists. A refresh runs when the view is created and again on login or
 * logout events. onCheckDataSuccess then requests the first media page plus head data, or the
 * recommended users. Results arrive through the IDiscoverHomeView callbacks, which fill the lists
 * behind the adapter, end the refresh or load-more state and save to HomeCacheUtil. On the next
 * start, that cache fills the lists before the network answers.
 */
package com.melreto.social.main.discorvery.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.discorvery.activity.ConcernContentActivity;
import com.melreto.social.main.discorvery.adapter.DiscoverHomeAdapter;
import com.melreto.social.main.discorvery.bean.HomeHeadBean;
import com.melreto.social.main.discorvery.customview.PressStateImageView;
import com.melreto.social.main.discorvery.persenter.DiscoverHomePersenter;
import com.melreto.social.main.discorvery.view.IDiscoverHomeView;
import com.melreto.social.main.home.homenew.bean.HomeConcernMediaInfo;
import com.melreto.social.main.home.homenew.bean.HomeRecommandUserInfo;
import com.melreto.social.main.home.manager.SearchManager;
import com.melreto.social.main.lbs.event.LoginOutMessageEvent;
import com.melreto.social.main.user.event.LoginSuccessEvent;
import com.melreto.social.main.user.event.PersonalFollowEvent;
import com.melreto.social.main.user.event.PersonalSheetFollowEvent;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.MelretoTextTypeUtils;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：发现主页
 */
public class DiscoverHomeFragment extends BaseFragmentEx implements View.OnClickListener, IDiscoverHomeView, DiscoverHomeAdapter.HomeConcernClickListener {

    private DiscoverHomePersenter mPresenter;

    /**
     * Root view kept from onCreateView; initView finds every child through it, so it must be set
     * before onViewCreated runs.
     */
    private View view;
    private PressStateImageView imgSearch;
    private View layoutHead;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout frameLayout;
    private TextView tvTitle;

    /**
     * True when the check reports followed content: the list shows media and load more is allowed.
     * False means recommended users are shown, and only then are follow events applied to
     * contactInfos.
     */
    private boolean hasData;

    private DiscoverHomeAdapter adapter;
    /**
     * Both lists are never reassigned, only cleared and refilled, so the objects handed to the
     * adapter constructor stay the ones being filled.
     */
    private List<HomeConcernMediaInfo> mediaInfos = new ArrayList<>();
    private List<HomeRecommandUserInfo> contactInfos = new ArrayList<>();
    private RecyclerAdapterWithHF mWithHF;
    private HomeHeadBean homeHeadBean;

    /**
     * Refresh timestamp in seconds, fixed when a refresh starts and sent with every load-more
     * request until the next refresh.
     */
    private long tempRefreshTime;
    /**
     * Paging offset: reset to 0 on refresh and raised by limit after each successful page. For
     * example, it is 20 after the first page and 40 after one load more, even when a page held
     * fewer than 20 items.
     */
    private int start = 0;
    private int limit = 20;
    /**
     * Guards initCacheData so cached items are added to the lists only once per fragment instance,
     * even if the view is created again.
     */
    private boolean hasInitCache;   // 是否已经初始化过缓存

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the login, logout and follow
        // subscribers only fire while the view exists.
        EventBus.getDefault().register(this);
        view = inflater.inflate(R.layout.layout_discovver_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        layoutHead = view.findViewById(R.id.layout_head);
        imgSearch = (PressStateImageView) view.findViewById(R.id.img_search);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        MelretoTextTypeUtils.getInstance().setMelretoText(tvTitle);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_concern_new);
        frameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.my_pullable_view);
        initPullView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Must come before the adapter constructor, which receives hasData and homeHeadBean as
        // they are at this moment. Later changes reach the adapter only through setHasData and
        // setHomeHeadBean.
        initCacheData();
        adapter = new DiscoverHomeAdapter(mContext, mediaInfos, contactInfos, hasData, homeHeadBean);
        adapter.setHomeConcernClickListener(this);
        mWithHF = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setAdapter(mWithHF);
        imgSearch.setOnClickListener(this);
        // Starts the first network load through the pull handler; any cached items stay in the
        // lists until the answer replaces them.
        frameLayout.autoRefresh();
    }

    private void initCacheData() {
        if (!hasInitCache) {
            List<HomeConcernMediaInfo> cacheMediaList = HomeCacheUtil.getDiscoverMediaList();
            List<HomeRecommandUserInfo> cacheUserList = HomeCacheUtil.getDiscoverUserList();
            HomeHeadBean cacheHomeHeadBean = HomeCacheUtil.getDiscoverHeadData();
            if (cacheMediaList != null) {
                mediaInfos.addAll(cacheMediaList);
            }
            if (cacheUserList != null) {
                contactInfos.addAll(cacheUserList);
            }
            // Assigned even when the cache returns null, so homeHeadBean can be null when the
            // adapter is created.
            homeHeadBean = cacheHomeHeadBean;
            hasData = HomeCacheUtil.getDiscoverHasData();
            hasInitCache = true;
        }
    }

    /**
     * Keeps the field and the adapter in step; the adapter must already exist, which holds once
     * initView has run.
     */
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
        adapter.setHasData(hasData);
    }

    // 初始化ptr控件
    private void initPullView() {
        frameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh starts with the existence check; the actual loading is chosen in
                // onCheckDataSuccess.
                mPresenter.checkHasData();
            }
        });

        frameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load more only applies to the media list; on the recommended-user path it is
                // also switched off by the user callbacks.
                if (hasData) {
                    int lastId = 0;
                    if (mediaInfos != null && mediaInfos.size() > 0) {
                        // The last media id is the cursor for the next page; with an empty list 0
                        // is sent, the same cursor a fresh refresh uses.
                        lastId = mediaInfos.get(mediaInfos.size() - 1).getMedia().getMediaId();
                    }
                    mPresenter.getHomeConcernVideoList(lastId, tempRefreshTime, start, limit);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily so repeated calls return one presenter; the pull handlers and click
        // callbacks all go through this instance.
        if(mPresenter == null){
            mPresenter = new DiscoverHomePersenter();
        }
        return mPresenter;
    }

    @Override
    public void onCheckDataSuccess(boolean hasData) {
        setHasData(hasData);
        if (hasData) {
            start = 0;
            // Seconds, not milliseconds: for example, 12345678 ms becomes 12345.
            tempRefreshTime = System.currentTimeMillis() / 1000;
            // Cursor 0 with start 0 asks for the first page; head data is requested right after
            // and arrives through its own callback.
            mPresenter.getHomeConcernVideoList(0, tempRefreshTime, start, limit);
            mPresenter.getHeadData();
        } else {
            mPresenter.getRecommandUser();
        }
        // 缓存发现页是否有数据状态
        HomeCacheUtil.saveDiscoverHasData(hasData);
    }

    @Override
    public void onCheckDataFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        // Ends the pull animation, because no load callback follows a failed check.
        frameLayout.refreshComplete();
    }

    @Override
    public void onGetVideoListSuccess(List<HomeConcernMediaInfo> mediaInfos) {
        // A first page replaces the list rather than appending, so a refresh never duplicates
        // items. The parameter shadows the field, hence the this prefix.
        this.mediaInfos.clear();
        this.mediaInfos.addAll(mediaInfos);
        mWithHF.notifyDataSetChanged();
        frameLayout.refreshComplete();
        // Load more is enabled only after a media page, because the recommended-user callbacks
        // turn it off.
        frameLayout.setLoadMoreEnable(true);
        start += limit;
        // 缓存发现页的视频数据
        HomeCacheUtil.saveDiscoverMediaList(mediaInfos);
    }

    @Override
    public void onGetVideoListMoreSuccess(List<HomeConcernMediaInfo> mediaInfos) {
        this.mediaInfos.addAll(mediaInfos);
        mWithHF.notifyDataSetChanged();
        // An empty page passes false, which marks the end of loading; a failed load-more also
        // passes false.
        frameLayout.loadMoreComplete(mediaInfos.size() > 0);
        start += limit;
    }

    @Override
    public void onGetVideoListFailed(int code, String msg) {
        frameLayout.refreshComplete();
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onGetVideoListMoreFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        frameLayout.loadMoreComplete(false);
    }

    @Override
    public void onGetRecommendUserSuccess(List<HomeRecommandUserInfo> userInfos) {
        contactInfos.clear();
        contactInfos.addAll(userInfos);
        mWithHF.notifyDataSetChanged();
        frameLayout.refreshComplete();
        // Recommended users come in one batch, so load more is disabled.
        frameLayout.setLoadMoreEnable(false);
        // 缓存发现页推荐用户数据
        HomeCacheUtil.saveDiscoverUserList(userInfos);
    }

    @Override
    public void onGetRecommendUserFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        frameLayout.refreshComplete();
        frameLayout.setLoadMoreEnable(false);
    }

    @Override
    public void onConcernSuccess(int position) {
        // The position is the one passed to concernUser from onConcernItemClick. It is resolved
        // through the adapter to the user item, whose flag is set before redrawing.
        adapter.getPositionUserData(position).setIsFollow(true);
        mWithHF.notifyDataSetChanged();
        PersonalSheetFollowEvent.post();
        ToastTool.showShort(mContext, R.string.home_concern_success);
    }

    @Override
    public void onConcernFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onGetHeadDataSuccess(HomeHeadBean homeHeadBean) {
        this.homeHeadBean = homeHeadBean;
        adapter.setHomeHeadBean(this.homeHeadBean);
        mWithHF.notifyDataSetChanged();
        // 缓存发现页头部数据
        HomeCacheUtil.saveDiscoverHeadData(homeHeadBean);
    }

    @Override
    public void onGetHeadDataFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onHeadClick() {
        EventReport.reportEvent("discover.head.click", null);
        startActivity(new Intent(mContext, ConcernContentActivity.class));
    }

    @Override
    public void onContactListClick() {
        ActivityUtils.startContactsActivty(mContext);
    }

    @Override
    public void onMediaItemClick(HomeConcernMediaInfo concernMediaInfo) {
        HomeConcernMediaInfo.MediaInfo mediaInfo = concernMediaInfo.getMedia();
        int type = mediaInfo.getType();
        // Only media types 1, 3 and 6 open a screen (video details, image browser with id and
        // name, detail activity); any other type does nothing.
        if (type == 1) {
            ActivityUtils.startVideoDetailsActivity(mContext, mediaInfo.getMediaId());
        } else if (type == 3) {
            ActivityUtils.startImageBrowseNew(mContext, mediaInfo.getMediaId(), mediaInfo.getName());
        } else if (type == 6) {
            ActivityUtils.startTidalpatDetailActivity(mContext, mediaInfo.getMediaId());
        }
    }

    @Override
    public void onMediaItemHeadClick(HomeConcernMediaInfo concernMediaInfo) {
        // Concatenating with an empty string turns the numeric id into the String that
        // startPersonalSheet takes.
        ActivityUtils.startPersonalSheet(mContext, "" + concernMediaInfo.getOwnerInfo().getId());
    }

    @Override
    public void onUserItemClick(HomeRecommandUserInfo homeRecommandUserInfo) {
        ActivityUtils.startPersonalSheet(mContext, "" + homeRecommandUserInfo.getId());
    }

    @Override
    public void onConcernItemClick(HomeRecommandUserInfo homeRecommandUserInfo, int position) {
        // The follow request is sent only when checkLoginActivity returns true.
        if (ActivityUtils.checkLoginActivity(mContext)) {
            mPresenter.concernUser(position, homeRecommandUserInfo.getId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录成功
     * @param successEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent successEvent) {
        // 登录成功后需要重新刷新发现页的数据
        frameLayout.autoRefresh();
    }

    /**
     * 退出登录成功
     * @param successEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutSuccessEvent(LoginOutMessageEvent successEvent) {
        // 退出登录时刷新发现页数据
        frameLayout.autoRefresh();
    }

    /**
     * 关注与取消关注
     * @param followEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConcernEvent(PersonalFollowEvent followEvent) {
        // Only the recommended-user list is updated, as it is the list in use when hasData is
        // false. Ids are compared as strings, and only the first match is changed.
        if (!hasData) {
            for (HomeRecommandUserInfo contactInfo : contactInfos) {
                if (followEvent.getUserId().equals("" + contactInfo.getId())) {
                    contactInfo.setIsFollow(followEvent.isStatus());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search image registers this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.img_search:
                SearchManager.getInstance().startSearchActivity(getActivity(), null);
                break;
        }
    }
}
