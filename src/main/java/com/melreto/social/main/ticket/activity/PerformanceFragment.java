/*
 * Shows a pull-to-refresh vertical list of performances whose data list is owned by
 * PerformancePresenter and drawn by PerformanceAdapter, wrapped in a header/footer adapter. The
 * public setters configure banner loading, recommendation, a search keyword, a transparent
 * background and the search entry. The first three are read only when getPresenter first builds
 * the presenter, so they must be set before that call. onActivityCreated wires the views, routes
 * taps to the detail, all-performances and search screens, and can add a scroll listener that
 * fades the header title's background. Banner results arrive through onRetrieveBannerSucceed and
 * are pushed into the adapter.
 */
package com.melreto.social.main.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseListFragment;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.ticket.adapter.PerformanceAdapter;
import com.melreto.social.main.ticket.beans.PerformanceBanner;
import com.melreto.social.main.ticket.beans.PerformanceBean;
import com.melreto.social.main.ticket.presenter.PerformancePresenter;
import com.melreto.social.main.ticket.views.IPerformanceView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 探票fragment
 */

public class PerformanceFragment extends BaseListFragment implements IPerformanceView{
    @InjectView(id = R.id.pull_to_refresh_view)
    private PtrClassicFrameLayout mRefreshLayout;

    @InjectView(id = R.id.recycler_view)
    private RecyclerView mRecyclerView;

    @InjectView(id = R.id.header_title)
    private View header_title;

    @InjectView(id = R.id.search_view)
    private View search_view;

    @InjectView(id = R.id.no_data_view)
    private View mNoDataView;

    private PerformanceAdapter mAdapter;

    private PerformancePresenter mPresenter;

    /**
     * These defaults give the main-tab behaviour; the search screen turns off banners,
     * recommendation and the search entry, and sets a keyword and a transparent background, before
     * it attaches the fragment.
     */
    private boolean mLoadBanner = true;
    private boolean mRecommend = true;
    private String mSearchKeyword = null;
    private boolean mTransparentBackground = false;
    private boolean mEnableSearch = true;

    /**
     * Read only in onActivityCreated, so enableScrollTitle has an effect only when called before
     * that.
     */
    private boolean mEnableScrollTitle = false;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not applied against the
        // container.
        return inflater.inflate(R.layout.fragment_main_ticket,null);
    }

    public void setLoadBanner(boolean loadBanner) {
        mLoadBanner = loadBanner;
    }

    public void setRecommend(boolean recommend) {
        mRecommend = recommend;
    }

    public void setSearchKeyword(String keywords) {
        mSearchKeyword = keywords;
    }

    public void setTransparentBackground(boolean transparent) {
        mTransparentBackground = transparent;
    }

    public void setEnableSearch(boolean search) {
        mEnableSearch = search;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is given the presenter's own data list, so mPresenter must already exist
        // here; it is assigned only in getPresenter.
        mAdapter = new PerformanceAdapter(getContext(), mPresenter.getData(),mLoadBanner);

        if (mTransparentBackground) {
            getView().setBackgroundColor(getResources().getColor(com.melreto.social.R.color.transparent));
        }

        mRefreshLayout.disableWhenHorizontalMove(true);
        search_view.setVisibility(mEnableSearch ? View.VISIBLE : View.GONE);
        search_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent start = new Intent(getContext(), PerformanceSearchActivity.class);
                startActivity(start);
            }
        });


        mAdapter.setUserActionListener(new PerformanceAdapter.UserActionListener() {
            @Override
            public void onItemtClicked(PerformanceBean bean){
                // Opens the detail screen using the tapped item's id.
                ActivityUtils.startPerformDetail(getContext(), bean.getId());
            }

            @Override
            public void onAllClicked() {
                Intent intent = new Intent(getContext(), AllPerformanceActivity.class);
                startActivity(intent);
            }
            
        });

        if (mEnableScrollTitle) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Uses the total scroll offset rather than dy, so the colour depends only on
                    // how far the list is from the top, not on the size of each scroll step.
                    int totalDy = recyclerView.computeVerticalScrollOffset();
                    // 纵向偏移在 180dp 的三分之二内时 标题背景逐渐变为不透明
                    int totalH = DensityUtils.dp2px(getContext(), 180) * 2 / 3;

                    DebugTool.debug(TAG, "totalDy =" + totalDy + ", totalH=" + totalH);

                    if (totalDy < totalH && totalDy >= 0) {
                        // 滑动渐变
                        int alpha = (int) ((totalDy * 1.0 / totalH) * 256);
                        alpha <<= 24;
                        header_title.setBackgroundColor(alpha);
                    }

                    // Past the fade range the header takes the solid black colour resource.
                    if (totalDy > totalH) {
                        header_title.setBackgroundColor(getResources().getColor(R.color.black));
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

        }
        else {
            // Without the scroll effect the music icon is removed; removeView detaches it only if
            // it is a direct child of header_title.
            View playMusicIcon = ((ViewGroup)getView()).findViewById(R.id.play_music_icon);
            ((ViewGroup)header_title).removeView(playMusicIcon);
        }

        // The list gets the wrapper adapter, while getRecycleViewAdapter hands the base class the
        // inner mAdapter.
        mRecyclerView.setAdapter(new RecyclerAdapterWithHF(mAdapter));

        initRefreshableView();
    }

    /**
     * 设置是否启动标题栏透明器, 默认false
     * @param enable
     */
    public void enableScrollTitle(boolean enable) {
        mEnableScrollTitle = enable;
    }


    @Override
    protected BasePresenter getPresenter() {
        // Created lazily once, and the banner, recommendation and keyword settings are copied in
        // at that moment, so setters called afterwards do not reach the presenter.
        if (mPresenter == null) {
            mPresenter = new PerformancePresenter(mLoadBanner, mRecommend);
            mPresenter.setExtraParameter(mSearchKeyword);
        }
        return mPresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mRefreshLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        // Returns null because the list is a RecyclerView; the base class gets its adapter from
        // getRecycleViewAdapter.
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return mAdapter;
    }

    @Override
    public View getEmptyDataView() {
        // An empty-result view is offered only when searching by keyword; with no keyword the base
        // class receives null.
        return TextUtils.isEmpty(mSearchKeyword) ? null : mNoDataView;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {

    }

    @Override
    public void onRetrieveBannerSucceed(List<PerformanceBanner> bannerList) {
        // Banner fields are split into three parallel lists filled in the same order, so index i
        // in each list refers to the same banner; the numeric id is stored in its string form.
        List<String> imageUrls = new ArrayList<String>();
        List<String> jumpUrls = new ArrayList<String>();
        List<String> ids = new ArrayList<String>();
        for(PerformanceBanner bannerBean : bannerList){
            ids.add(String.valueOf(bannerBean.getBannerId()));
            imageUrls.add(bannerBean.getFileKey());
            jumpUrls.add(bannerBean.getProtocol());
        }
        mAdapter.setBannerData(imageUrls,jumpUrls,ids);
        mAdapter.notifyDataSetChanged();
    }

}
