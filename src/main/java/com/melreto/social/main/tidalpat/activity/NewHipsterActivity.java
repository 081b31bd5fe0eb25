/*
 * Shows a pull-to-refresh, two-column grid of trend-person posts, with data from
 * NewHipsterPresenter. initView adds a banner header and posts a runnable that removes it three
 * seconds later. Tapping an item stores the presenter's list in beanList and opens the detail
 * screen with that list and the tapped position. Collect and like events on EventBus update
 * matching items in beanList, so they have no effect until the first item click. onDestroy
 * unregisters from EventBus and cancels the header removal before calling super.
 */
package com.melreto.social.main.tidalpat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseListActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.tidalpat.adapter.NewsHiptersAdapter;
import com.melreto.social.main.tidalpat.bean.TidalDetailCollectEvent;
import com.melreto.social.main.tidalpat.bean.TidalDetailPraiseEvent;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.presenter.NewHipsterPresenter;
import com.melreto.social.utils.ActivityUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 简述：潮流达人界面
 */
public class NewHipsterActivity extends BaseListActivity implements View.OnClickListener{
    @InjectView(id=R.id.iv_left_back)
    private ImageView iv_left_back;
    @InjectView(id=R.id.post_bar_home_pull_layout)
    private PtrClassicFrameLayout frameLayout;
    @InjectView(id=R.id.post_bar_home_recycler_view)
    private RecyclerView mRecyclerView;

    private RecyclerAdapterWithHF withHF;
    private NewsHiptersAdapter adapter;
    private Animation animation;

    /**
     * Set only by getPresenter; initView reads mPresenter.getData() directly, so getPresenter must
     * have run before initView.
     */
    private NewHipsterPresenter mPresenter;

    private View headView;

    /**
     * Stays null until the first item click, and the event handlers return early while it is null.
     */
    private List<TidalPatHomeBean> beanList;
    private int start;
    private int limit;

    private GridLayoutManager gridLayoutManager;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_hipster);
        EventBus.getDefault().register(this);
		initView();
	}

    public static void startNewHipster(Context context){
        Intent intent = new Intent(context,NewHipsterActivity.class);
        context.startActivity(intent);
    }
	
	private void initView(){
		iv_left_back.setOnClickListener(this);
        gridLayoutManager = new GridLayoutManager(this, 2);
        // Header and footer rows take both columns and content rows take one. For example, with 1
        // header, 6 items and 1 footer, allCount is 8: positions 0 and 7 get span 2 and positions
        // 1 to 6 get span 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // withHF is assigned before setAdapter, so it is set when layout asks for span
                // sizes.
                int headCount = withHF.getHeadSize();
                int allCount = withHF.getItemCount();
                int footSize = withHF.getFootSize();

                return (position >= headCount && position < (allCount - footSize)) ? 1 : 2;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new NewsHiptersAdapter(this, mPresenter.getData(), R.layout.news_hispters_item);
        withHF = new RecyclerAdapterWithHF(adapter);
        withHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // This is the only place beanList is filled; it then holds what
                // mPresenter.getData() returned at click time.
                beanList = mPresenter.getData();
                start = mPresenter.getStart();
                limit = mPresenter.getLimit();
                ActivityUtils.startTidalpatDetailActivity
                        (mContext,ActivityUtils.PAGE_TYPE_TIDAL_HOMEPAGE,ActivityUtils.MODULE_ID_TIDAL_NEW_PERSONAL,
                                beanList,position,null);
            }
        });
        mRecyclerView.setAdapter(withHF);
        //初始化头部
        initHeadView();
        initRefreshableView();
        // After 3000 ms the banner header is removed and content positions start at 0.
        SingleHandler.getsInstance().postDelayed(runnable,3000);
	}

    private void initHeadView() {
        headView = LayoutInflater.from(mContext).inflate(R.layout.layout_new_tidalpal_head, null);
        withHF.addHeader(headView);

    }

    @Override
    protected BasePresenter getPresenter() {
        if(mPresenter == null){
            mPresenter = new NewHipsterPresenter();
            // The extra parameter 1 is applied once, when the presenter is first created.
            mPresenter.setExtraParameter(1);
        }
        return mPresenter;
    }

    @Subscribe
    public void onDetailCollect(TidalDetailCollectEvent tidalDetailCollectEvent){
        // With no click yet, beanList is null and the event is dropped without a redraw.
        if(beanList == null){
            return;
        }
        for(TidalPatHomeBean bean : beanList){
            if(tidalDetailCollectEvent.getId() == bean.getMediaId()){
                int collectNum = bean.getCollectNum();
                // For example, a collect count of 3 becomes 4 on collect or 2 on uncollect; the
                // fav flag takes the event's value.
                bean.setCollectNum(collectNum + (tidalDetailCollectEvent.isCollect() ? 1 : -1));
                bean.setFav(tidalDetailCollectEvent.isCollect());
            }
        }
        withHF.notifyDataSetChanged();
    }

    @Subscribe
    public void onDetailPraise(TidalDetailPraiseEvent tidalDetailPraiseEvent){
        if(beanList == null){
            return;
        }
        for(TidalPatHomeBean bean : beanList){
            if(tidalDetailPraiseEvent.getId() == bean.getMediaId()){
                // A like event only adds one and sets the liked flag.
                bean.setLikeNum(bean.getLikeNum() + 1);
                bean.setIsLike(true);
            }
        }
        withHF.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        // Cancelling the runnable keeps it from removing the header after the screen is gone.
        EventBus.getDefault().unregister(this);
        SingleHandler.getsInstance().removeCallbacks(runnable);
        super.onDestroy();
    }


	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			withHF.removeHeader(headView);
		}
	};


	@Override
	public PtrClassicFrameLayout getRefreshableView() {
		return frameLayout;
	}

	@Override
	public BaseAdapter getListViewAdapter() {
		// No ListView is used; the grid's adapter comes from getRecycleViewAdapter.
		return null;
	}

	@Override
	public RecyclerView.Adapter getRecycleViewAdapter() {
		// Returns the inner adapter, not the header/footer wrapper set on the RecyclerView.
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
        }
    }
}
