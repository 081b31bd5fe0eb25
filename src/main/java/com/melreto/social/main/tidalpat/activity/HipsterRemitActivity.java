/*
 * Shows a pull-to-refresh, two-column grid of recommended-person posts, with the data coming from
 * HipsterRemitPresenter through the BaseListActivity hooks. initView adds a banner header and
 * posts a runnable on SingleHandler that removes the header three seconds later. Tapping an item
 * opens the detail screen with the presenter's list and the tapped position. Collect and like
 * events arriving on EventBus update the matching items in the presenter's list in place and then
 * redraw the grid. onCreate registers with EventBus, and onDestroy unregisters it and cancels the
 * pending header removal.
 */
package com.melreto.social.main.tidalpat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseListActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.tidalpat.adapter.HipstersRemitAdapter;
import com.melreto.social.main.tidalpat.bean.TidalDetailCollectEvent;
import com.melreto.social.main.tidalpat.bean.TidalDetailPraiseEvent;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.presenter.HipsterRemitPresenter;
import com.melreto.social.utils.ActivityUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类名称 ： HipsterRemitActivity
 * 简述 ： 达人推荐页面
 */
public class HipsterRemitActivity extends BaseListActivity implements View.OnClickListener{

    @InjectView(id = R.id.iv_left_back)
    ImageView iv_left_back;

    /**
     * Looked up by findViewById in initView, so getRefreshableView returns null until initView has
     * run.
     */
    private PtrClassicFrameLayout mFrameLayout;

    private RecyclerView mRecyclerView;
    private HipsterRemitPresenter presenter;
    private HipstersRemitAdapter adapter;
    private RecyclerAdapterWithHF withHF;
    private View headView;
    private GridLayoutManager gridLayoutManager;

    /**
     * Snapshot of the presenter's list and paging values taken at the moment of an item click.
     */
    private List<TidalPatHomeBean> beanList;
    private int start;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hipster_remit);
        EventBus.getDefault().register(this);
        initView();
    }

    public static void startHipster(Context context){
        Intent intent = new Intent(context,HipsterRemitActivity.class);
        context.startActivity(intent);
    }

    /**
     * Precondition: presenter must already be set, because presenter.getData() is read below, and
     * getPresenter is the only place that assigns it.
     */
    private void initView(){
        iv_left_back.setOnClickListener(this);
        mFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.post_bar_home_pull_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.post_bar_home_recycler_view);
        gridLayoutManager = new GridLayoutManager(this, 2);
        // Header and footer rows fill both columns and content rows fill one. For example, with 1
        // header, 10 items and no footer, allCount is 11: position 0 gets span 2 and positions 1
        // to 10 get span 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // withHF is assigned before setAdapter, so it is already set when layout asks for
                // span sizes.
                int headCount = withHF.getHeadSize();
                int allCount = withHF.getItemCount();
                int footSize = withHF.getFootSize();

                return (position >= headCount && position < (allCount - footSize)) ? 1 : 2;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The grid reads its items from presenter.getData(), which is the list the event handlers
        // below walk and mutate.
        adapter = new HipstersRemitAdapter(this, presenter.getData());
        withHF = new RecyclerAdapterWithHF(adapter);
        withHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // The whole current list goes to the detail screen together with the adapter
                // position that was clicked.
                beanList = presenter.getData();
                start = presenter.getStart();
                limit = presenter.getLimit();
                ActivityUtils.startTidalpatDetailActivity
                        (mContext,ActivityUtils.PAGE_TYPE_TIDAL_HOMEPAGE,ActivityUtils.MODULE_ID_TIDAL_PERSON_COMPOSE,
                          beanList,position,null);
            }
        });
        mRecyclerView.setAdapter(withHF);
        initHeadView();
        initRefreshableView();

        // Three seconds later the runnable removes the banner header, and content positions then
        // start at 0.
        SingleHandler.getsInstance().postDelayed(runnable,3000);
    }

    private void initHeadView() {
        headView = LayoutInflater.from(mContext).inflate(R.layout.layout_new_tidalpal_head, null);
        withHF.addHeader(headView);
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created once, so the extra parameter 1 is only applied at creation and is not reset on
        // later calls.
        if(presenter == null){
            presenter = new HipsterRemitPresenter();
            presenter.setExtraParameter(1);
        }
        return presenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mFrameLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        // No ListView is used here, so the grid's adapter comes from getRecycleViewAdapter.
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        // Returns the inner adapter, not the header/footer wrapper that the RecyclerView actually
        // holds.
        return adapter;
    }

    @Override
    public View getEmptyDataView() {
        return null;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_back:
                finish();
                break;
            default:
                break;
        }
    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            withHF.removeHeader(headView);
        }
    };

    @Subscribe
    public void onDetailCollect(TidalDetailCollectEvent tidalDetailCollectEvent){
        for(TidalPatHomeBean bean : presenter.getData()){
            if(tidalDetailCollectEvent.getId() == bean.getMediaId()){
                int collectNum = bean.getCollectNum();
                bean.setCollectNum(collectNum + (tidalDetailCollectEvent.isCollect() ? 1 : -1));
                bean.setFav(tidalDetailCollectEvent.isCollect());
            }
        }
        withHF.notifyDataSetChanged();
    }

    @Subscribe
    public void onDetailPraise(TidalDetailPraiseEvent tidalDetailPraiseEvent){
        for(TidalPatHomeBean bean : presenter.getData()){
            if(tidalDetailPraiseEvent.getId() == bean.getMediaId()){
                bean.setLikeNum(bean.getLikeNum() + 1);
                bean.setIsLike(true);
            }
        }
        withHF.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the runnable stops it from touching the header after the screen is gone.
        SingleHandler.getsInstance().removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }
}
