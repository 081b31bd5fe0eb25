/*
 * Shows a two-column grid of TidalPatHomeBean items that loads page by page through
 * NewsHipsterPresenter. Pull-to-refresh asks for offset 0, and load-more asks from the current
 * list size. The presenter answers through the NewsHipsterView callbacks, which either replace or
 * extend the shared list and then close the refresh or load-more state. A description banner is
 * hidden three seconds after the view is set up, using a runnable on the shared SingleHandler that
 * onDestroy removes.
 */
package com.melreto.social.main.tidalpat.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.tidalpat.adapter.NewsHiptersAdapter;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.presenter.NewsHipsterPresenter;
import com.melreto.social.main.tidalpat.presenterviewimpl.NewsHipsterView;

import java.util.ArrayList;
import java.util.List;

public class NewsHipsterActivity extends BaseActivityEx implements View.OnClickListener, NewsHipsterView {
    @InjectView(id = R.id.post_bar_home_pull_layout)
    private PtrClassicFrameLayout frameLayout;
    @InjectView(id = R.id.post_bar_home_recycler_view)
    private RecyclerView mRecyclerView;
    //布局中的resid
    @InjectView(id = R.id.iv_left_back)
    private ImageView iv_left_back;
    @InjectView(id = R.id.tv_news_hipster_desc)
    private TextView tv_news_hipster_desc;
    /**
     * Backing list shared with the adapter; refresh success replaces its contents, and load-more
     * success appends to it.
     */
    private List<TidalPatHomeBean> list = new ArrayList<>();
    private NewsHiptersAdapter adapter;
    private RecyclerAdapterWithHF withHF;
    private GridLayoutManager gridLayoutManager;
    private NewsHipsterPresenter mPresenter;
    /**
     * Page size for every request; both the refresh and the load-more paths pass it to getInfo.
     */
    private int limit = 20;
    private Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_hipster);
        initView();
    }

    private void initView() {
        animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in_anim);
        iv_left_back.setOnClickListener(this);
        // The runnable runs on a process-wide handler, so onDestroy must remove it or it could
        // touch this activity's views after they are gone.
        SingleHandler.getsInstance().postDelayed(runnable, 3000);
        gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new NewsHiptersAdapter(mContext, list, R.layout.news_hispters_item);
        withHF = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setAdapter(withHF);
        frameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // mPresenter is only assigned in getPresenter, so that must have run before the
                // first refresh fires.
                mPresenter.getInfo(0, limit);
            }
        });
        frameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses the item count as the offset: after a first page of 20 items this asks for
                // getInfo(20, 20).
                mPresenter.getInfo(list.size(), limit);
            }
        });
        frameLayout.disableWhenHorizontalMove(true);
        // The list was just created and is empty, so on creation this starts the first load
        // through the PtrHandler above.
        if (list.isEmpty()) {
            frameLayout.autoRefresh();
        }
        withHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                
            }
        });
    }

    /**
     * Hides the description text, attaching the bottom_in_anim animation loaded in initView;
     * posted with a 3000 ms delay.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tv_news_hipster_desc.setAnimation(animation);
            tv_news_hipster_desc.setVisibility(View.GONE);
        }
    };

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new NewsHipsterPresenter();
        }
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        SingleHandler.getsInstance().removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_back:
                finish();
                break;
        }
    }

    @Override
    public void onGetNewsHispterDataSuccess(List<TidalPatHomeBean> tidalPatHomeBeen) {
        // Clears before adding, so a refresh shows only the newest page and drops older pages.
        list.clear();
        list.addAll(tidalPatHomeBeen);
        withHF.notifyDataSetChanged();
        frameLayout.refreshComplete();
        frameLayout.setLoadMoreEnable(true);
    }

    @Override
    public void onGetNewsHispterDataFailed(int code, String msg) {
        frameLayout.refreshComplete();
        // Load-more is re-enabled even after a failed refresh, so the user can still try to page.
        frameLayout.setLoadMoreEnable(true);
    }

    @Override
    public void onGetNewsHispterListMoreSuccess(List<TidalPatHomeBean> tidalPatHomeBeen) {
        list.addAll(tidalPatHomeBeen);
        withHF.notifyDataSetChanged();
        frameLayout.loadMoreComplete(true);
        // An empty page turns load-more off; e.g. if 40 items are shown and the next call returns
        // 0, further load-more is disabled.
        frameLayout.setLoadMoreEnable(tidalPatHomeBeen.size() > 0);
    }

    @Override
    public void onGetNewsListMoreFailed(int code, String msg) {
        frameLayout.loadMoreComplete(true);
    }
}
