/*
 * Shows a pull-to-refresh list of daily hot items and opens a video details screen for the tapped
 * item. The base list activity reaches the refresh layout, list adapter and empty view through the
 * getters here, while the presenter supplies the list that the adapter displays. The presenter is
 * created lazily in getPresenter and must exist before onCreate builds the adapter from its data.
 */
package com.melreto.social.main.street.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseListActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.main.street.adapter.DailySelectionAdapter;
import com.melreto.social.main.street.bean.DailyHotInfo;
import com.melreto.social.main.street.presenter.DailySelectionPresenter;
import com.melreto.social.utils.ActivityUtils;

public class DailySelectionsActivity extends BaseListActivity {

    @InjectView(id = R.id.lv_post_list)
    private ListView mListView;

    @InjectView(id = R.id.no_data_view)
    private View mNoDataView;

    @InjectView(id = R.id.layout_refresh)
    private PtrClassicFrameLayout mPullToRefreshView;

    private DailySelectionAdapter mAdapter;

    private DailySelectionPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_selection);

        // Relies on getPresenter having already set mPresenter; if it were still null here, this
        // call would throw.
        mAdapter = new DailySelectionAdapter(this, mPresenter.getData());
        mListView.setAdapter(mAdapter);
        initRefreshableView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes every adapter item is a DailyHotInfo; the tapped item's media
                // id picks the video that the details screen shows.
                DailyHotInfo info = (DailyHotInfo) parent.getItemAtPosition(position);
                ActivityUtils.startVideoDetailsActivity(getContext(), info.getMediaId());
            }
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        if(mPresenter == null) mPresenter = new DailySelectionPresenter();
        return mPresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mPullToRefreshView;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        return mAdapter;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        // Returns null because this screen shows its rows in a ListView, whose adapter comes from
        // getListViewAdapter instead.
        return null;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {

    }

    @Override
    public View getEmptyDataView() {
        return mNoDataView;
    }
}
