/*
 * Shows a user's audio or video products in a refreshable grid backed by the list that
 * AVProductPresenter holds. setProductType must run before the presenter is first requested, since
 * getPresenter builds it once with the current type. onActivityCreated chooses the column count
 * and item layout from that type and wraps the adapter in RecyclerAdapterWithHF. A retrieved draft
 * goes to the head of the presenter's list, and a click opens the drafts, the music player or the
 * video details.
 */
package com.melreto.social.main.user.fragment;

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
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.IndividualMediaInfo;
import com.melreto.social.bean.IndividualMediaInfoAdapter;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.user.presenter.AVProductPresenter;
import com.melreto.social.utils.ActivityUtils;

public class AVProductFragment extends BaseListFragment implements IAVProductFragmentView {

    /**
     * Type codes given to the presenter; only these two values make a click open a media screen.
     */
    public static final int PRODUCT_TYPE_AUDIO = 1;
    public static final int PRODUCT_TYPE_VIDEO = 2;

    @InjectView(id = R.id.recycle_view)
    private RecyclerView mRecyclerView;
    @InjectView(id = R.id.layout_refresh)
    private PtrClassicFrameLayout mRefreshView;
    @InjectView(id = R.id.no_data_view)
    private View no_data_view;
    GridLayoutManager layoutManager = null;

    private AVProductPresenter mPresenter;
    private int mProductType;
    private UserProductAdapter mAdapter;

    public void setProductType(int productType) {
        this.mProductType = productType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_product, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Video gets two columns and the video item layout, and any other type gets three columns
        // and the audio layout. mPresenter must already be set here, because its list feeds the
        // adapter.
        if (mProductType == PRODUCT_TYPE_VIDEO) {
            mAdapter = new UserProductAdapter(getContext(), mPresenter.getData(), R.layout.user_product_layout_item, mClickListener);
            layoutManager = new GridLayoutManager(getContext(), 2);
            mRecyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 3);
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new UserProductAdapter(getContext(), mPresenter.getData(), R.layout.user_product_layout_audio_item, mClickListener);
        }

        final RecyclerAdapterWithHF wrapperAdapter = new RecyclerAdapterWithHF(mAdapter);
        // Header rows and the last position fill a whole row, and every other position takes one
        // cell. Example: with one header, 8 positions in all and 3 columns, positions 0 and 7 get
        // span 3 and positions 1 to 6 get span 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int headCount = wrapperAdapter.getHeadSize();
                int allCount = wrapperAdapter.getItemCount();
                return position < headCount || position >= (allCount - 1) ? layoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setAdapter(wrapperAdapter);
        initRefreshableView();
    }

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily once, so a later setProductType does not reach an existing presenter.
        if (mPresenter == null) {
            mPresenter = new AVProductPresenter(mProductType);
        }
        return mPresenter;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {

    }


    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mRefreshView;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return mAdapter;
    }

    @Override
    public View getEmptyDataView() {
        return no_data_view;
    }

    @Override
    public void onRetrieveDrafSucced(IndividualMediaInfo info) {
        // A null draft is ignored; otherwise it becomes the first item of the shared list and the
        // whole grid is redrawn.
        if (info != null) {
            mPresenter.getData().add(0,info);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Assigned at construction, so it already exists when onActivityCreated passes it to the
     * adapter.
     */
    UserProductAdapter.OnItemClickListener mClickListener = new UserProductAdapter.OnItemClickListener() {
        @Override
        public void onItemClickListener(IndividualMediaInfo info) {
            // An IndividualMediaInfoAdapter entry stands for the drafts and opens the draft list;
            // other entries open by media id according to the product type.
            if(info instanceof IndividualMediaInfoAdapter) {
                ActivityUtils.startDraftList(mContext);
            } else{
                if(mProductType == PRODUCT_TYPE_AUDIO){
                    ActivityUtils.startRapMusicPlay(getActivity(), info.getMediaId());
                } else if(mProductType == PRODUCT_TYPE_VIDEO ){
                    ActivityUtils.startVideoDetailsActivity(mContext, info.getMediaId());
                }
            }
        }
    };
}
