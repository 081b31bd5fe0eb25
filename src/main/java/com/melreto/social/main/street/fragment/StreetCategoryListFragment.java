/*
 * Shows a pull-to-refresh list of street items for one category, whose id comes from the "childId"
 * argument. The id is handed to the presenter when getPresenter first creates it. onViewCreated
 * then wraps a StreetCategoryListAdapter over the presenter's data in a header/footer adapter and,
 * on tap, opens a detail screen chosen by the item's type. The getters at the end expose the
 * refresh layout, adapter and empty view to the base list fragment.
 */
package com.melreto.social.main.street.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseListFragment;
import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.street.adapter.StreetCategoryListAdapter;
import com.melreto.social.main.street.bean.StreetListInfo;
import com.melreto.social.main.street.presenter.StreetCategoryListPresenter;
import com.melreto.social.main.street.views.IStreetCategoryListView;
import com.melreto.social.utils.ActivityUtils;

public class StreetCategoryListFragment extends BaseListFragment implements IStreetCategoryListView {

    private StreetCategoryListPresenter mPresenter;
    private StreetCategoryListAdapter adapter;

    @InjectView(id = R.id.layout_refresh)
    private PtrClassicFrameLayout mRefreshView;
    @InjectView(id = R.id.recycler_videos)
    private RecyclerView recyclerView;
    @InjectView(id = R.id.no_data_view)
    private View emptyView;

    private int categoryId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when "childId" is missing. getArguments() must be non-null here.
        // Read before super.onCreate, which creates the presenter (see getPresenter).
        categoryId = getArguments().getInt("childId");
        super.onCreate(savedInstanceState);
    }

    public int getCategoryId(){
        return categoryId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_street_list,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Goes through getPresenter rather than the field, so a presenter exists here even if none
        // was created yet.
        final BaseListPresenter presenter = (BaseListPresenter) getPresenter();

        // Both this adapter and the click handler below read from presenter.getData(); the click
        // position is used as an index into it.
        adapter = new StreetCategoryListAdapter(getContext(),presenter.getData());
        RecyclerAdapterWithHF adapterWithHF = new RecyclerAdapterWithHF(adapter);
        adapterWithHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // Every element of the presenter's data is cast to StreetListInfo here.
                StreetListInfo info = (StreetListInfo) presenter.getData().get(position);
                // Types other than 1, 3 and 4 match no branch, so the tap does nothing.
                int type = info.getType();
                // 1: video, 3: image, 4: news
                if (type == 1){
                    ActivityUtils.startVideoDetailsActivity(mContext, info.getMediaId());

                }else if (type == 3){
                    ActivityUtils.startImageBrowse(mContext, info.getMediaId());

                }else if (type == 4){
                    ActivityUtils.startInformationDetail(mContext,info.getMediaId());
                    // Only news taps are reported, with the media id as the event's string value.
                    EventReport.reportEvent("news.nesList.newsDetail.click",String.valueOf(info.getMediaId()));
                }
            }
        });

        recyclerView.setAdapter(adapterWithHF);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Runs after the adapter is created, so from here on getRecycleViewAdapter returns it
        // instead of null.
        initRefreshableView();

    }

    @Override
    protected BasePresenter getPresenter() {
        if(mPresenter == null){
            mPresenter = new StreetCategoryListPresenter();
            // Set only on creation; later calls return the same presenter without passing the id
            // again.
            mPresenter.setExtraParameter(categoryId);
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
        // This screen uses a RecyclerView, so no ListView adapter is supplied;
        // getRecycleViewAdapter provides the list's adapter instead.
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
}
