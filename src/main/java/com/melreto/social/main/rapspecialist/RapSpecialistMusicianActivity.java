/*
 * Shows a paged list of musicians, fetched through the presenter and drawn by an adapter wrapped
 * in RecyclerAdapterWithHF. onCreate wires pull-to-refresh to request from offset 0 and load-more
 * to request from the adapter's current item count, then starts an automatic refresh. The
 * presenter answers through the three view callbacks, which end the pull state and replace or
 * append adapter data. Tapping an item opens the musician home screen with the item's id. Follow
 * changes posted on the EventBus reach the adapter while the activity is registered.
 */
package com.melreto.social.main.rapspecialist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.rapspecialist.adapter.RapSpecialistMusicianAdapter;
import com.melreto.social.main.rapspecialist.bean.FollowUserEvent;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMusicianBean;
import com.melreto.social.main.rapspecialist.presenter.RapSpecialistMusicianPresenter;
import com.melreto.social.main.rapspecialist.views.IRapSpecialistMusicianView;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 说唱达人界面
 */
public class RapSpecialistMusicianActivity extends BaseActivityEx implements IRapSpecialistMusicianView, View.OnClickListener {
    /**
     * Created lazily in getPresenter; the refresh and load-more handlers use it with no null
     * check.
     */
    private RapSpecialistMusicianPresenter mPresenter;
    private PtrFrameLayout mPtrFrameLayout;// 下拉刷新
    private RapSpecialistMusicianAdapter mMusicianAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rap_specialist_musician);
        // Paired with the unregister in onDestroy, so onFollowUser receives events only while this
        // activity exists.
        EventBus.getDefault().register(this);

        findViewById(R.id.rap_specialist_back_img).setOnClickListener(this);

        RecyclerView mMusicianListView = (RecyclerView) findViewById(R.id.rap_specialist_musician_list);
        mMusicianListView.setLayoutManager(new LinearLayoutManager(RapSpecialistMusicianActivity.this, LinearLayoutManager.VERTICAL, false));
        mMusicianAdapter = new RapSpecialistMusicianAdapter(this);
        // The wrapper is what the RecyclerView shows; list data itself is set through
        // mMusicianAdapter.
        RecyclerAdapterWithHF mViewAdapterWithHF = new RecyclerAdapterWithHF(mMusicianAdapter);
        mMusicianListView.setAdapter(mViewAdapterWithHF);

        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.rap_specialist_musician_pull_view);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at offset 0 with a page size of 20, and its result
                // replaces the list in loadMusicianDataFinish.
                mPresenter.loadMusicianData(0, 20);
            }
        });
        mPtrFrameLayout.setLoadMoreEnable(true);
        mPtrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The offset is the number of items already shown, so after two full pages the
                // request is (40, 20).
                mPresenter.loadMusicianData(mMusicianAdapter.getItemCount(), 20);
            }
        });// 上拉加载
        // Runs the first load through onRefreshBegin without a user gesture.
        mPtrFrameLayout.autoRefresh();// 自动刷新

        mMusicianAdapter.setOnMusicianItemClickListener(new RapSpecialistMusicianAdapter.onMusicianItemClickListener() {
            @Override
            public void onClickItem(RapSpecialistMusicianBean musicianBean) {
                Intent intent = new Intent(RapSpecialistMusicianActivity.this, RapSpecialistMusicianHomeActivity.class);
                // This key must match the one read in RapSpecialistMusicianHomeActivity.onCreate,
                // which falls back to 0 when the extra is absent.
                intent.putExtra("mTargetId", musicianBean.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserEvent followUserEvent) {// 关注信息处理
        mMusicianAdapter.refresFollowStatus(followUserEvent);
    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new RapSpecialistMusicianPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rap_specialist_back_img:
                onBackPressed();
                break;
        }
    }

    @Override
    public void loadMusicianDataFinish(ArrayList<RapSpecialistMusicianBean> rapSpecialistMusicianBeen) {
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
        mMusicianAdapter.setMusicianData(rapSpecialistMusicianBeen);
    }

    @Override
    public void loadMusicianDataMoreFinish(ArrayList<RapSpecialistMusicianBean> rapSpecialistMusicianBeen) {
        if (mPtrFrameLayout != null) {
            // Passes true only when the batch held more than 10 items: a 20-item page gives true,
            // a 10-item page gives false.
            mPtrFrameLayout.loadMoreComplete(rapSpecialistMusicianBeen.size() > 10);
        }
        mMusicianAdapter.addMusicianData(rapSpecialistMusicianBeen);
    }

    @Override
    public void loadMusicianDataError(String errorMsg) {
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
            // Both pull states are ended because the error may come from either a refresh or a
            // load-more request.
            mPtrFrameLayout.loadMoreComplete(true);
        }
        ToastTool.showShort(RapSpecialistMusicianActivity.this, errorMsg);
    }
}
