/*
 * Shows plaza index items in a pull-to-refresh ListView that is fed by NewThemePresenter, and
 * opens the plaza detail screen when an item is tapped. getPresenter creates the presenter lazily.
 * onActivityCreated reads mPresenter directly to build the adapter, so getPresenter must have run
 * before it. The tapped item is not put in the Intent; it is stored in the HomeAPIManager
 * singleton just before the detail activity starts.
 */
package com.melreto.social.main.home.plaza.model;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseListFragment;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.plaza.HomePlazaDetailsActivity;
import com.melreto.social.main.home.plaza.adapter.NewThemeAdapter;
import com.melreto.social.main.home.plaza.presenters.NewThemePresenter;

/**
 * 新主题fragment
 */
public class NewThemeFragment extends BaseListFragment {

    @InjectView(id = R.id.pull_to_refresh_view)
    private PtrClassicFrameLayout mPullToRefreshView;

    @InjectView(id = R.id.list_view)
    private ListView mListView;

    private NewThemeAdapter mAdapter;

    private NewThemePresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing a null parent means the container's layout params are not applied to the
        // inflated root.
        return inflater.inflate(R.layout.layout_new_theme, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is built on the presenter's data list; this throws if getPresenter has not
        // yet created mPresenter.
        mAdapter = new NewThemeAdapter(getContext(), mPresenter.getData());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast assumes every row of the adapter is a HomePlazaIndexBean.
                HomePlazaIndexBean bean = (HomePlazaIndexBean) adapterView.getItemAtPosition(i);
                // The item must be stored before startActivity, because the Intent carries no
                // extras.
                HomeAPIManager.getInstance().setHomePlazaIndexBean(bean);
                Intent intent = new Intent(getActivity(),HomePlazaDetailsActivity.class);
                startActivity(intent);
            }
        });
        // Runs only after the adapter has been attached to the list.
        initRefreshableView();
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created once and reused, so every caller shares the same presenter and its data list.
        if (mPresenter == null){
            mPresenter = new NewThemePresenter();
        }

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
        // This screen uses a ListView, so it supplies no RecyclerView adapter.
        return null;
    }

    @Override
    public View getEmptyDataView() {
        return null;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {

    }
}
