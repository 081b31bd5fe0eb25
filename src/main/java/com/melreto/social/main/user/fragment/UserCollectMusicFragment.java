/*
 * Shows the logged-in user's collected music as a three-column grid with pull-to-refresh, and
 * opens the player when a cell is tapped. A CollectMusicPresenter, created with the user's uid,
 * supplies the item list and is asked for the first page on every resume. initView builds the grid
 * on that list and wraps the adapter in RecyclerAdapterWithHF, so header rows and the final
 * load-more row span the full width. The getters hand the refresh layout, adapter and empty view
 * to BaseListFragment.
 */
package com.melreto.social.main.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseListFragment;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.IndividualCollectInfo;
import com.melreto.social.customview.DefaultNoDataView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.presenter.CollectMusicPresenter;
import com.melreto.social.utils.ActivityUtils;

import java.text.DecimalFormat;
import java.util.List;

public class UserCollectMusicFragment extends BaseListFragment {
    private DefaultNoDataView emptyView;

    private PtrClassicFrameLayout frameLayout;

    private RecyclerView recyclerView;
    /**
     * Kept as a field so the span lookup below can read its span count of 3 for full-width rows.
     */
    GridLayoutManager layoutManager = null;
    private MyAdapter adapter;

    /**
     * Created lazily in getPresenter with the user's uid; initView and onResume both call into it.
     */
    private CollectMusicPresenter mPresenter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_collect_music, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the list is re-requested from page one each
        // time the fragment comes back.
        mPresenter.loadFirstPageData();
    }

    private void initView(View view) {

        emptyView = (DefaultNoDataView) view.findViewById(R.id.no_data_view);

        frameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_refresh);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);

        layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);

        // mPresenter must already exist here, because getData is called on it; getPresenter is
        // what creates it.
        adapter = new MyAdapter(mContext, mPresenter.getData(), R.layout.item_collect_music);

        final RecyclerAdapterWithHF withHF = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(withHF);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Positions count through the wrapper, so headers come first. With 1 header and 8
                // items in total, positions 0 and 7 take all 3 columns and positions 1 to 6 take
                // one column each.
                int headCount = withHF.getHeadSize();
                int allCount = withHF.getItemCount();

                // 头部和最后一项（加载更多）占满整行
                if (position < headCount || position >= allCount - 1) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        // Runs last, once frameLayout, adapter and emptyView are assigned, because the getters
        // below return those fields.
        initRefreshableView(false);

    }

    @Override
    protected BasePresenter getPresenter() {
        // Built once; later calls return the same instance and keep the uid it was first given.
        if (mPresenter == null) {
            mPresenter = new CollectMusicPresenter();
            mPresenter.setExtraParameter(BaseMainApp.getInstance().uid);
        }
        return mPresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return frameLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        // Returns null because this fragment lists its items through the RecyclerView adapter
        // instead.
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return adapter;
    }

    @Override
    public View getEmptyDataView() {
        return emptyView;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {

    }

    /**
     * 格式化点赞数，一万及以上按万为单位显示
     */
    private String formatLikeNum(int likeNum) {
        String s;
        // Below 10000 the raw count is shown, e.g. 9999 gives "9999". 12345 becomes 1.2345 and is
        // then formatted with the pattern held in R.string.format_like_number.
        if (likeNum < 10000) {
            s = String.valueOf(likeNum);
        } else {
            double num = (double) likeNum / 10000;
            DecimalFormat df = new DecimalFormat(mContext.getString(R.string.format_like_number));
            s = df.format(num);
        }
        return s;
    }
    private class MyAdapter extends CommRecyclerViewAdapter<IndividualCollectInfo> {

        public MyAdapter(Context context, List<IndividualCollectInfo> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, final IndividualCollectInfo individualCollectInfo) {
            ImageView imgCover = (ImageView) holder.getView(R.id.img_cover);
            GlideImgManager.loadImage(mContext,individualCollectInfo.getFirstCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            // A count of zero or below clears the label instead of showing "0".
            if (individualCollectInfo.getLikeNum() > 0) {
                holder.setText(R.id.tv_like_num, formatLikeNum(individualCollectInfo.getLikeNum()));
            } else {
                holder.setText(R.id.tv_like_num, null);
            }
            holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each cell opens playback for its own media ID.
                    ActivityUtils.startRapMusicPlay(getActivity(), individualCollectInfo.getMediaId());
                }
            });

        }
    }
}
