/*
 * Shows a list of battle entries in a pull-to-refresh RecyclerView, fed by a TidalBattlePresenter
 * through the BaseListFragment machinery. The presenter is created lazily in getPresenter and its
 * data list is handed to the adapter in onActivityCreated. Banner results arrive through
 * onGetBannerSucceed, are sorted and split into parallel key and protocol lists for the adapter,
 * and an item click reports an event and then opens that battle's detail page.
 */
package com.melreto.social.main.frag;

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
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.tidalpat.adapter.TidalBattleAdapter;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;
import com.melreto.social.main.tidalpat.bean.TidalBattleBean;
import com.melreto.social.main.tidalpat.presenter.TidalBattlePresenter;
import com.melreto.social.main.tidalpat.view.ITidalBattleView;
import com.melreto.social.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description: PVP对战主界面
 */

public class TidalBattleFragment extends BaseListFragment implements ITidalBattleView {

    //下拉刷新布局
    @InjectView(id = R.id.pull_to_refresh_view)
    private PtrClassicFrameLayout mPullToRefreshView;

    //RecyclerView
    @InjectView(id=R.id.recycler_view)
    private RecyclerView mRecyclerView;
    /**
     * Built in onActivityCreated, so it is null before then, including any earlier call to
     * getRecycleViewAdapter.
     */
    private TidalBattleAdapter mAdapter;
    /**
     * Assigned only in getPresenter, which must have run before onActivityCreated reads getData
     * from it.
     */
    private TidalBattlePresenter mPresenter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_battle_layout,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built over whatever list the presenter returns here, so later presenter
        // updates reach it through that list.
        mAdapter = new TidalBattleAdapter(getContext(),mPresenter.getData());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The RecyclerView holds the RecyclerAdapterWithHF wrapper, while getRecycleViewAdapter
        // returns the inner mAdapter.
        mRecyclerView.setAdapter(new RecyclerAdapterWithHF(mAdapter));
        mAdapter.setOnItemClickListener(new TidalBattleAdapter.OnItemClickListener(){
            @Override
            public void onItemClickListener(TidalBattleBean tidalBattleBean) {
                // The event is reported before navigation, with the battle id turned into a string
                // as its value.
                EventReport.reportEvent("show.battle.detail",String.valueOf(tidalBattleBean.getId()));
                ActivityUtils.startBattleDetail(getContext(),tidalBattleBean.getId());
            }
        });
        // Keeps the pull-to-refresh gesture from triggering on sideways drags.
        mPullToRefreshView.disableWhenHorizontalMove(true);
        // Runs after the adapter and refresh layout are set, because the base class reads them
        // through getRefreshableView and getRecycleViewAdapter.
        initRefreshableView();
    }

    //设置适配器
    @Override
    public BaseAdapter getListViewAdapter() {
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return mAdapter;
    }

    //注册PresenterImpl
    @Override
    protected BasePresenter getPresenter() {
        // Lazily created once, so repeated calls return the same presenter instance.
        if(mPresenter==null) {
            mPresenter = new TidalBattlePresenter();
        }
        return mPresenter;
    }

    //获取可刷新布局
    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mPullToRefreshView;
    }

    //获取空布局
    @Override
    public View getEmptyDataView() {
        return null;
    }


    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {}

    //获取Banner在回调到View中
    @Override
    public void onGetBannerSucceed(List<TidalBannerBean> data) {
        // Sorts in place by descending sort value; for sorts 1, 3, 2 the order becomes 3, 2, 1.
        Collections.sort(data, new Comparator<TidalBannerBean>() {
            @Override
            public int compare(TidalBannerBean v1, TidalBannerBean v2) {
                return v2.getSort() - v1.getSort();
            }
        });
        // The two lists stay index-aligned: position i in each belongs to the same banner, in
        // sorted order.
        List<String> mFilekeyList = new ArrayList<>();
        List<String> mProtocolList = new ArrayList<>();
        for (TidalBannerBean bannerData:data){
            mFilekeyList.add(bannerData.getFileKey());
            mProtocolList.add(bannerData.getProtocol());
        }
        // Replaces the adapter's banner data, then a full refresh redraws every row.
        mAdapter.setBannerData(mFilekeyList,mProtocolList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetBannerFailed(int errorMsg, String s) {}
}
