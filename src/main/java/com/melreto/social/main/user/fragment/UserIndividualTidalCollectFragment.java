/*
 * Shows the collected items of the user whose id comes in the fragment arguments as a two-column
 * grid, fetched through the presenter 15 at a time. init builds the grid, its 1dp white dividers
 * and the wrapping adapter, then asks for the first page. The presenter answers through
 * onTidalCollectSuccess or onTidalCollectFail. The shouldLoadMore flag is the state these steps
 * share: it says whether another page may exist, gates the load-more listener, picks the request
 * offset and tells the success callback whether the answer is a first page or a later one.
 */
package com.melreto.social.main.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.IndividualCollectInfo;
import com.melreto.social.customview.dividers.Divider;
import com.melreto.social.customview.dividers.DividerItemDecoration;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.user.adapter.IndividualTidalCollectAdapter;
import com.melreto.social.main.user.manager.WrapperGridLayoutManager;
import com.melreto.social.main.user.presenter.IndividualTidalCollectPresenter;
import com.melreto.social.main.user.views.IIndividualTidalCollectView;
import com.melreto.social.utils.DensityUtils;

import java.util.List;

/**
 * 个人主页 收藏列表
 */
public class UserIndividualTidalCollectFragment extends UserBaseIndividualFragment implements IIndividualTidalCollectView {

    @InjectView(id = R.id.rl_no_collections)
    private RelativeLayout rlNoCollect;//没有收藏数据

    @InjectView(id = R.id.rv_data)
    private RecyclerView rvData;

    @InjectView(id = R.id.ptr_layout)
    private PtrClassicFrameLayout ptrLayout;

    /**
     * Bundle key under which newInstance stores the target user id and onCreate reads it back.
     */
    private final static String TARGET_ID_KEY = "targetIdKey";

    private String userId;

    /**
     * False until a page arrives full; while true, requests start at the adapter's current item
     * count and results are handled as a load-more.
     */
    private boolean shouldLoadMore = false;

    private IndividualTidalCollectAdapter collectAdapter;

    private RecyclerAdapterWithHF mAdapter;

    private IndividualTidalCollectPresenter mPresenter;

    /**
     * Only path that sets the arguments; a fragment made with the plain constructor has null
     * arguments, and onCreate then throws on getArguments().
     */
    public static UserIndividualTidalCollectFragment newInstance(String userId) {
        UserIndividualTidalCollectFragment fragment = new UserIndividualTidalCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_ID_KEY, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getString(TARGET_ID_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_individual_tidal_collect;
    }

    @Override
    protected void init() {
        ptrLayout.setCanScroll(false);
        rvData.setLayoutManager(new WrapperGridLayoutManager(mContext, 2));
        DividerItemDecoration itemDecoration = new DividerItemDecoration();
        // 1dp is turned into pixels once, and the same size and white colour serve both vertical
        // and horizontal dividers at every position.
        final int size = DensityUtils.dp2px(BaseApplication.m_appContext, 1);
        itemDecoration.setDividerLookup(new DividerItemDecoration.DividerLookup() {
            @Override
            public Divider getVerticalDivider(int position) {
                return new Divider.Builder()
                        .size(size)
                        .color(mResources.getColor(R.color.white))
                        .build();
            }

            @Override
            public Divider getHorizontalDivider(int position) {
                return new Divider.Builder()
                        .size(size)
                        .color(mResources.getColor(R.color.white))
                        .build();
            }
        });
        rvData.addItemDecoration(itemDecoration);
        collectAdapter = new IndividualTidalCollectAdapter(mContext);
        // collectAdapter holds the items and is what size() and setData act on, while the wrapping
        // mAdapter is the one set on the list and notified in refresh.
        mAdapter = new RecyclerAdapterWithHF(collectAdapter);
        rvData.setAdapter(mAdapter);
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Ignored unless the last page came back full, so no request goes out once the end
                // was reached.
                if (shouldLoadMore) loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // A first load passes 0 as the second argument; a load-more passes the count already
        // shown, e.g. 30 after two full pages, with 15 always as the last argument, the page size
        // the success callback checks.
        mPresenter.getTidalCollect(userId, shouldLoadMore ? collectAdapter.size() : 0, 15);
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily on first call; loadData dereferences mPresenter, so this must have run
        // before init.
        if (mPresenter == null) {
            mPresenter = new IndividualTidalCollectPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onTidalCollectSuccess(List<IndividualCollectInfo> data) {
        // shouldLoadMore still holds the value the request was made with, so here it both closes
        // the load-more footer and tells setData whether this is a later page.
        if (shouldLoadMore) ptrLayout.loadMoreComplete(true);
        collectAdapter.setData(data, shouldLoadMore);
        if (data != null && data.size() > 0) {
            rlNoCollect.setVisibility(View.GONE);
            // Exactly 15 items, a full page, means more may follow; 7 items means the end was
            // reached.
            shouldLoadMore = data.size() != 15 ? false : true;
        } else {
            // An empty later page keeps the items already shown; only an empty first load shows
            // the no-collections view.
            if (!shouldLoadMore)
                rlNoCollect.setVisibility(View.VISIBLE);
            shouldLoadMore = false;
        }
        refresh();
        ptrLayout.setLoadMoreEnable(shouldLoadMore);
    }

    @Override
    public void onTidalCollectFail(int errorCode, String errorMsg) {
        // shouldLoadMore is left as it was, so the next load-more asks for the same offset again.
        if (shouldLoadMore) ptrLayout.loadMoreComplete(true);
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }
}
