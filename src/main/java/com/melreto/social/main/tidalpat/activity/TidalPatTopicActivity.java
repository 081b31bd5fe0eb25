/*
 * Shows one topic: its name and description above a three-column grid of its videos, with
 * pull-to-refresh and an empty-data view. startTopicDetail passes the topic id as an int extra.
 * onCreate hands the id to the presenter, which loads the description and list and reports back
 * through the view callbacks. The getters below hand the refresh layout, grid adapter and empty
 * view to BaseListActivity.
 */
package com.melreto.social.main.tidalpat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseListActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.main.tidalpat.adapter.TidalPatTopicAdapter;
import com.melreto.social.main.tidalpat.bean.TidalPatTopicDescBean;
import com.melreto.social.main.tidalpat.presenter.TidalPatTopicPersenter;
import com.melreto.social.main.tidalpat.view.ITidalPatTopicView;
import com.melreto.social.utils.ToastTool;

/**
 * 潮拍话题详情: a topic's description and the videos posted to it; a video opens the player.
 */
public class TidalPatTopicActivity extends BaseListActivity implements ITidalPatTopicView, View.OnClickListener {

    private TidalPatTopicPersenter mPresenter;
    private TidalPatTopicAdapter mAdapter;
    private PtrClassicFrameLayout mRefreshLayout;
    private View mEmptyView;

    public static void startTopicDetail(Context context, int topicId) {
        Intent intent = new Intent(context, TidalPatTopicActivity.class);
        // The key must match the one read in onCreate; a missing extra reads as topic id 0.
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidal_pat_topic);
        int topicId = getIntent().getIntExtra("topicId", 0);
        findViewById(R.id.iv_left_back).setOnClickListener(this);
        mEmptyView = findViewById(R.id.no_data_view);
        mRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_refresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_topic_videos);
        // Three videos per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // mPresenter is created only in getPresenter(), so that must have run before this point;
        // nothing earlier in onCreate calls it. The adapter is built over whatever the presenter's
        // getData() returns.
        mAdapter = new TidalPatTopicAdapter(this, mPresenter.getData(), R.layout.item_tidal_pat_topic);
        recyclerView.setAdapter(mAdapter);
        // The id reaches the presenter before the description request and before the refresh view
        // is wired, so it is in place for any load this screen starts.
        mPresenter.setExtraParameter(topicId);
        mPresenter.getTopicDesc(topicId);
        initRefreshableView();
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily once and reused, so every call returns the same presenter.
        if (mPresenter == null) {
            mPresenter = new TidalPatTopicPersenter();
        }
        return mPresenter;
    }

    @Override
    public void onGetTopicDescSuccess(TidalPatTopicDescBean desc) {
        // A null result leaves the name and description views unchanged.
        if (desc != null) {
            ((TextView) findViewById(R.id.tv_topic_name)).setText(desc.getName());
            ((TextView) findViewById(R.id.tv_topic_desc)).setText(desc.getDescription());
        }
    }

    @Override
    public void onGetTipicDescFailed(int errorCode, String errorMsg) {
        // Shows the message as a short toast; the error code does not change what is shown.
        ToastTool.showShort(this, errorMsg);
    }

    @Override
    public void onLoadDataFailed(int errorCode, String message) {
        ToastTool.showShort(this, message);
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mRefreshLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        // This screen lists through a RecyclerView, so there is no BaseAdapter to give.
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return mAdapter;
    }

    @Override
    public View getEmptyDataView() {
        return mEmptyView;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so any click here closes the screen.
        finish();
    }
}
