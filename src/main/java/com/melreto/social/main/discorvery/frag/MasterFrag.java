/*
 * Lists discovery master entries in a refreshable RecyclerView, handing its refresh layout,
 * adapter and empty view to BaseListFragment through the getter overrides. It uses a lazily
 * created MasterPresenter with a limit of 10. A follow tap reports an event and then calls the
 * presenter to follow or unfollow, depending on the item's current flag. The success callbacks set
 * the flag on the item they receive and redraw the list, and the failure callbacks show the
 * message as a toast.
 */
package com.melreto.social.main.discorvery.frag;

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
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.discorvery.adapter.DiscoverMasterAdapter;
import com.melreto.social.main.discorvery.bean.DiscoverMasterInfo;
import com.melreto.social.main.discorvery.persenter.MasterPresenter;
import com.melreto.social.main.discorvery.view.IMasterView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.ToastTool;

public class MasterFrag extends BaseListFragment implements IMasterView, DiscoverMasterAdapter.OnMasterClickListener{

    /**
     * Created by getPresenter and used by initView for the adapter data and by the click handlers
     * for follow requests.
     */
    private MasterPresenter mPresenter;


    private View emptyView;
    private PtrClassicFrameLayout frameLayout;
    private RecyclerView recyclerView;
    private DiscoverMasterAdapter adapter;
    private RecyclerAdapterWithHF mWithHf;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_common_list_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View v) {

        emptyView = v.findViewById(R.id.no_data_view);
        frameLayout = (PtrClassicFrameLayout) v.findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // mPresenter must already exist here, so getPresenter has to run before onViewCreated; the
        // adapter is built over the list returned by getData.
        adapter = new DiscoverMasterAdapter(mContext,mPresenter.getData(),R.layout.item_discover_master);
        mWithHf = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(mWithHf);

        adapter.setOnMasterClickListener(this);
        initRefreshableView();
    }

    @Override
    protected BasePresenter getPresenter() {

        if(mPresenter==null){
            mPresenter = new MasterPresenter();
            // The limit is set once, when the presenter is first created, and not again on later
            // calls.
            mPresenter.setLimit(10);
        }

        return mPresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return frameLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        // This screen uses a RecyclerView, so no ListView adapter is supplied;
        // getRecycleViewAdapter returns the one in use.
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return adapter;
    }

    @Override
    public View getEmptyDataView() {
        return emptyView;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {

    }

    @Override
    public void onHeadClick(DiscoverMasterInfo discoverMasterInfo) {
        ActivityUtils.startPersonalSheet(mContext,""+discoverMasterInfo.getId());
    }

    @Override
    public void onConcernClick(DiscoverMasterInfo discoverMasterInfo) {

        // The current follow flag decides the action: a followed master is unfollowed, otherwise
        // followed. Each path reports its own event with the master id as value before calling the
        // presenter.
        if(discoverMasterInfo.isFollow()){
            EventReport.reportEvent("discover.star.follow.click.cancel",String.valueOf(discoverMasterInfo.getId()));
            mPresenter.getCancelConcernData(mContext,discoverMasterInfo);
        }else{
            EventReport.reportEvent("discover.star.follow.click",String.valueOf(discoverMasterInfo.getId()));
            mPresenter.getConcerData(mContext,discoverMasterInfo);
        }

    }

    @Override
    public void onWorkItemClick(DiscoverMasterInfo.MediaInfo mediaInfo) {
        ActivityUtils.startTidalpatDetailActivity(mContext,mediaInfo.getMediaId());
    }

    @Override
    public void ConcernSuccess(DiscoverMasterInfo discoverMasterInfo, String success) {
        // Sets the flag on the item the callback receives and redraws all rows, so the list is not
        // reloaded.
        discoverMasterInfo.setIsFollow(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void ConcernFailed(int code, String errorMsg) {
        ToastTool.showShort(mContext,errorMsg);
    }

    @Override
    public void CancelConcernSuccess(DiscoverMasterInfo discoverMasterInfo, String success) {
        // Mirrors ConcernSuccess: clears the flag so the next tap on this item sends a follow
        // request again.
        discoverMasterInfo.setIsFollow(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void CancleCOncernFailed(int code, String errorMsg) {
        ToastTool.showShort(mContext,errorMsg);
    }
}
