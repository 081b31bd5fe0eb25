/*
 * Shows a refreshable list of topics, each holding a list of posts, driven by a
 * TidalPatHomeNewPresenter that pages ten items at a time. The list is first filled from a local
 * cache, and the presenter hands fresh results back through saveLocalList to be cached again.
 * EventBus events from detail pages update collect and like counts inside the presenter's list,
 * and a post-success event triggers an automatic refresh. Adapter callbacks open a topic page or a
 * post detail, and banner results are sorted and passed to the adapter as parallel key and
 * protocol lists.
 */
package com.melreto.social.main.frag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseListFragment;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.TidalPostSuccessEvent;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.home.weight.CarouselView;
import com.melreto.social.main.tidalpat.adapter.TidalChallengeAdapter;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;
import com.melreto.social.main.tidalpat.bean.TidalDetailCollectEvent;
import com.melreto.social.main.tidalpat.bean.TidalDetailPraiseEvent;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeSuperBean;
import com.melreto.social.main.tidalpat.presenter.TidalPatHomeNewPresenter;
import com.melreto.social.main.tidalpat.presenterviewimpl.TidalPatHomeNewView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TidalPatFragNew extends BaseListFragment implements View.OnClickListener, TidalPatHomeNewView, TidalChallengeAdapter.TidalPatHomeNewListener {
    private PtrClassicFrameLayout mPullFrameLayout;
    private RecyclerView mRecyclerView;
    private RecyclerAdapterWithHF withHF;
    /**
     * Page size handed to the presenter as its limit in initView.
     */
    private int PAGE_SIZE = 10;
    private TidalChallengeAdapter adapter;
    private TidalPatHomeNewPresenter mHomePresenter;

    private View mHeaderView;
    private CarouselView mCarouseView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each view lifetime registers once;
        // registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_tidal_pat_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mPullFrameLayout = (PtrClassicFrameLayout) getView().findViewById(R.id.post_bar_home_pull_layout);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.post_bar_home_recycler_view);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The cache is loaded into the presenter before the adapter is built, so the adapter
        // starts from the cached list and the first frame is not empty.
        List<TidalPatHomeSuperBean> cacheList = HomeCacheUtil.getHomeTidalNewList();
        if (cacheList != null) {
            mHomePresenter.setData(cacheList);
        }
        // mHomePresenter must already exist here; it is only assigned in getPresenter.
        adapter = new TidalChallengeAdapter(mContext,mHomePresenter.getData());
        adapter.setTidalPatHomeNewListener(this);
        withHF = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setAdapter(withHF);
        // The limit is set before initRefreshableView so any load started by the base class
        // requests ten items.
        mHomePresenter.setLimit(PAGE_SIZE);
        initRefreshableView();
        mPullFrameLayout.disableWhenHorizontalMove(true);
        // The pull listener does nothing; only the base class's refresh handling reacts to pulls.
        mPullFrameLayout.setOnPullListener(new PtrFrameLayout.OnPullListener() {
            @Override
            public void onPull() {
            }
        });
    }

    @SuppressLint("InflateParams")
    private void initHeaderAdapter() {
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.fragment_tidal_pat_header_new, null);
        mCarouseView = (CarouselView) mHeaderView.findViewById(R.id.carouse_view);
        withHF.addHeader(mHeaderView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // Lazily created on first call; later calls return the same instance, which keeps the
        // cached list set in initView.
        if (null == mHomePresenter) {
            mHomePresenter = new TidalPatHomeNewPresenter();
        }
        return mHomePresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mPullFrameLayout;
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
        // Failures are shown as a short toast of the server message and the list is left as it
        // was.
        ToastTool.showShort(mContext, errorMsg);
    }

    @Override
    public void saveLocalList(List<TidalPatHomeSuperBean> list) {
        // Called back from the presenter to store the list, which initView reads again on the next
        // creation.
        HomeCacheUtil.saveHomeTidalNewList(list);
    }

    //goto topic detail
    @Override
    public void onTidalListHeadClick(TidalPatHomeSuperBean itemData) {
        // Navigation happens first, then the topic id is reported as the event value.
        ActivityUtils.startTidalPatTopic(mContext, itemData.getId());
        EventReport.reportEvent("show.topic.detail", String.valueOf(itemData.getId()));
    }

    @Override
    public void onTidalListScrollOver(TidalPatHomeSuperBean bean) {
        //滑动到底goto topic detail
        ActivityUtils.startTidalPatTopic(mContext, bean.getId());
    }

    //点击话题内Post item,携带跟多数据。右滑加载更多
    @Override
    public void onTidalListShowItemClick(TidalPatHomeSuperBean tidalPatHomeSuperBean, TidalPatHomeBean tidalPatHomeBean, int positiopn) {
        // Passes the topic id, its whole post list and the tapped position, so the detail page can
        // start at that post and move through the rest.
        ActivityUtils.startTidalpatDetailActivity(mContext, ActivityUtils.PAGE_TYPE_TOPIC_COMPOSE, tidalPatHomeSuperBean.getId()
                , tidalPatHomeSuperBean.getShowList(), positiopn, null);
    }

    @Subscribe
    public void onDetailCollect(TidalDetailCollectEvent event) {
        // Edits the presenter's list directly, so the adapter sees the change without reloading.
        List<TidalPatHomeSuperBean> homeBeanList = mHomePresenter.getData();
        for (TidalPatHomeSuperBean supBean : homeBeanList) {
            List<TidalPatHomeBean> homeBeanList1 = supBean.getShowList();
            for (TidalPatHomeBean bean : homeBeanList1) {
                // Every post in every topic whose media id matches is updated, so a post shown
                // under two topics changes in both.
                if (event.getId() == bean.getMediaId()) {
                    int collectNums = bean.getCollectNum();
                    // Pre-increment or pre-decrement sets the new value; a count of 5 becomes 6 on
                    // collect and 4 on uncollect.
                    bean.setCollectNum(event.isCollect() ? ++collectNums : --collectNums);
                    bean.setFav(event.isCollect());
                }
            }
        }
        // Notifies the wrapper rather than the inner adapter so header-offset positions stay
        // consistent.
        withHF.notifyDataSetChanged();
    }

    @Subscribe
    public void onDetailPraise(TidalDetailPraiseEvent event) {
        // Same walk as onDetailCollect, but a praise event can only add a like.
        List<TidalPatHomeSuperBean> homeBeanList = mHomePresenter.getData();
        for (TidalPatHomeSuperBean supBean : homeBeanList) {
            List<TidalPatHomeBean> homeBeanList1 = supBean.getShowList();
            for (TidalPatHomeBean bean : homeBeanList1) {
                if (event.getId() == bean.getMediaId()) {
                    int likeNums = bean.getLikeNum();
                    // A like count of 7 becomes 8 and the post is marked liked; nothing here
                    // lowers it again.
                    ++likeNums;
                    bean.setLikeNum(likeNums);
                    bean.setIsLike(true);
                }
            }
        }
        withHF.notifyDataSetChanged();
    }


    @Override
    public void onLoadBannerSucceed(List<TidalBannerBean> data) {
        // Sorts banners in place by descending sort value, e.g. sorts 2, 5, 1 become 5, 2, 1.
        Collections.sort(data, new Comparator<TidalBannerBean>() {
            @Override
            public int compare(TidalBannerBean v1, TidalBannerBean v2) {
                return v2.getSort()-v1.getSort();
            }
        });
        List<String> mFilekeyList = new ArrayList<>();
        List<String> mProtocolList = new ArrayList<>();
        for (TidalBannerBean bannerData:data){
            mFilekeyList.add(bannerData.getFileKey());
            mProtocolList.add(bannerData.getProtocol());
        }
        // The key and protocol lists are index-aligned in sorted order before they reach the
        // adapter.
        adapter.setBannerData(mFilekeyList,mProtocolList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadBannerFailed(int errorCode, String errorMsg) {

    }

    @Subscribe
    public void onPostTopicTidalSuccess(TidalPostSuccessEvent event) {
        // A successful new post starts the pull-to-refresh animation and its reload, so the new
        // post shows without a manual pull.
        mPullFrameLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so events stop arriving once the view is gone.
        EventBus.getDefault().unregister(this);
    }

}
