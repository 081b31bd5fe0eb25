/*
 * Shows works in a pull-to-refresh two-column grid, where the header and the last row span both
 * columns. A 1dp spacing decoration separates the cells. The presenter's data list is what
 * DiscoverWorkAdapter renders, and the RecyclerView shows it through the header/footer wrapper
 * mWithHf.
 */
package com.melreto.social.main.discorvery.frag;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.melreto.social.main.discorvery.adapter.DiscoverWorkAdapter;
import com.melreto.social.main.discorvery.persenter.WorksPresenter;
import com.melreto.social.main.discorvery.view.IWorkView;
import com.melreto.social.utils.DensityUtils;

public class WorksFrag extends BaseListFragment implements IWorkView {
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout frameLayout;
    private WorksPresenter mPresenter;
    private RecyclerAdapterWithHF mWithHf;
    private DiscoverWorkAdapter adapter;
    private View emptyView;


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

    private void  initView(View view) {
        emptyView = view.findViewById(R.id.no_data_view);
        frameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // mWithHf is read at layout time, and by then it has been assigned below. For example,
        // with headCount 1 and allCount 6, positions 0 and 5 get span 2, and positions 1 to 4 get
        // span 1 each, which makes two rows of two.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int headCount = mWithHf.getHeadSize();
                int allCount = mWithHf.getItemCount();
                // 头部和底部单独占满一行，其他内容占一半
                if(position >= headCount && position < allCount - 1) {
                    return 1; // 返回1表示占一半的位置
                }else {
                    return 2; // 头部底部占满一行
                }
            }
        });
        // mPresenter must already exist here, so getPresenter() has to run before onViewCreated.
        adapter = new DiscoverWorkAdapter(mContext, mPresenter.getData(),R.layout.item_discover_work);
        mWithHf = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(mWithHf);
        // The 1 is in dp and is converted to pixels in the decoration's constructor.
        recyclerView.addItemDecoration(new SpaceItemDecoration(1));
        initRefreshableView();
    }

    @Override
    protected BasePresenter getPresenter() {
        if(mPresenter == null) {
            mPresenter = new WorksPresenter();
        }
        return mPresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return frameLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return adapter;
    }

    @Override
    public View getEmptyDataView() {
       // Returns the no_data_view found in the shared list layout as the empty-state view.
       return emptyView;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {

    }

    /**
     * Puts mSpace above every cell and to the left of cells at odd positions. For example, with no
     * header, positions 0 and 1 fill a row, and position 1 gets the left gap that separates the
     * two columns.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int space) {
            mSpace = DensityUtils.dp2px(space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            mWithHf.getItemCount();
            // This is the position in the wrapper adapter, headers included. NO_POSITION is -1,
            // and -1 % 2 is -1 in Java, so such a view gets no left gap.
            int pos = parent.getChildAdapterPosition(view);
            outRect.right = 0;
            outRect.top = mSpace;
            outRect.bottom = 0;
            if(pos% 2 == 1) {
                outRect.left = mSpace;
            }else{
                outRect.left = 0;
            }

        }
    }



}
