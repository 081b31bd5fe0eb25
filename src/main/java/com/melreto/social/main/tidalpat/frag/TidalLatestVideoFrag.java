/*
 * Shows the latest tidal pat videos in a two-column grid with pull-to-refresh, filled first from
 * cached home data. onActivityCreated wires it up: it builds the video adapter over the
 * presenter's data list, appends the cached entries, and wraps the adapter in
 * RecyclerAdapterWithHF. It then gives that wrapper to the RecyclerView together with a spacing
 * decoration and a grid layout, and calls initRefreshableView last. The BaseListFragment base gets
 * the refresh layout, presenter and adapter through the getter overrides. Tapping an item opens
 * the detail activity with the clicked list and position.
 */
package com.melreto.social.main.tidalpat.frag;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.melreto.social.main.tidalpat.adapter.TidalLatestVideoAdapter;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.presenter.TidalLatestPresenter;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.HomeCacheUtil;

import java.util.List;

public class TidalLatestVideoFrag extends BaseListFragment {

    @InjectView(id = R.id.pull_to_refresh_view)
    private PtrClassicFrameLayout mPullToRefreshView;
    @InjectView(id = R.id.recyle_view)
    private RecyclerView mRecycleView;
    private TidalLatestVideoAdapter mAdapter;
    private TidalLatestPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before any view exists, so mPresenter is already non-null
        // when onActivityCreated calls mPresenter.getData.
        mPresenter = new TidalLatestPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_* attributes are not
        // applied.
        return inflater.inflate(R.layout.frag_tidal_latest_video, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new TidalLatestVideoAdapter(getContext(), mPresenter.getData());
        // Cached list for this tab. The unchecked cast assumes the cache entry holds
        // TidalPatHomeBean items. A null or empty cache adds nothing.
        List<TidalPatHomeBean> cacheData = (List<TidalPatHomeBean>) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.TIDAL_PAT_LATEST_VIDEO);
        if (cacheData != null && !cacheData.isEmpty()) {
            mPresenter.getData().addAll(cacheData);
        }
        final RecyclerAdapterWithHF adapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        mRecycleView.setAdapter(adapterWithHF);
        mRecycleView.addItemDecoration(new DividerLine());
        // Two columns, vertical, not reversed. Each item takes one column unless the span lookup
        // below returns 2.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, OrientationHelper.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions come from the wrapping adapter, so they include head items. Example:
                // with 1 head and 6 total items, positions 0 and 5 span 2 columns and positions 1
                // to 4 span 1.
                int headCount = adapterWithHF.getHeadSize();
                int allCount = adapterWithHF.getItemCount();
                if (position < headCount || position >= allCount - 1) {
                    return 2;
                }
                return 1;
            }
        });
        mRecycleView.setLayoutManager(gridLayoutManager);
        mAdapter.setOnItemClickListener(new TidalLatestVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(List<TidalPatHomeBean> listData, int position) {
                // Passes the whole list and the clicked index with the latest page type. The 0 and
                // null are fixed arguments.
                ActivityUtils.startTidalpatDetailActivity(getContext(),
                        ActivityUtils.PAGE_TYPE_TIDAL_LATEST, 0,
                        listData, position, null);
            }
        });
        initRefreshableView();
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mPullToRefreshView;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        // Returns null because this screen lists with a RecyclerView, whose adapter comes from
        // getRecycleViewAdapter.
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return mAdapter;
    }

    @Override
    public View getEmptyDataView() {
        return null;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {

    }

    /**
     * Spacing between grid cells: half a dp converted to pixels once, at construction. onDraw only
     * defers to the base ItemDecoration, so it leaves gaps and draws no lines.
     */
    class DividerLine extends RecyclerView.ItemDecoration {

        private int mDividerLineWidth;

        public DividerLine() {
            mDividerLineWidth = DensityUtils.dp2px(getContext(), 0.5f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The parity of the adapter position picks the side. Even positions get a right gap,
            // odd positions a left gap, and both get a bottom gap of twice the width. Example:
            // with a width of 1px, position 2 gets (0,0,1,2) and position 3 gets (1,0,0,2). The
            // position counts the wrapper's head items.
            int postion = parent.getChildAdapterPosition(view);
            if (postion % 2 == 0) {
                outRect.set(0, 0, mDividerLineWidth, mDividerLineWidth * 2);
            } else {
                outRect.set(mDividerLineWidth, 0, 0, mDividerLineWidth * 2);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }
    }
}
