/*
 * Shows another user's favourites in a paged list with pull-to-load-more. The target user id comes
 * from the fragment arguments set by newInstance. loadData asks IndividualOtherCollectPresenter
 * for 15 items at a time, and onOtherCollectSuccess appends or replaces rows, shows the empty
 * view, and turns load-more on or off depending on whether a full page came back.
 */
package com.melreto.social.main.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.melreto.social.R;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.IndividualCollectInfo;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.user.adapter.IndividualOtherCollectAdapter;
import com.melreto.social.main.user.manager.WrapperLinearLayoutManager;
import com.melreto.social.main.user.presenter.IndividualOtherCollectPresenter;
import com.melreto.social.main.user.views.IIndividualOtherCollectView;

import java.util.List;

/**
 * 他人收藏
 */

public class UserIndividualOtherCollectFragment extends UserBaseIndividualFragment implements IIndividualOtherCollectView {

    /**
     * Argument key under which newInstance stores the user id and onCreate reads it back.
     */
    private static final String TARGET_ID_KEY = "targetIdKey";

    private IndividualOtherCollectAdapter collectAdapter;

    @InjectView(id = R.id.rl_no_collections)
    private RelativeLayout rlNoCollect;
    @InjectView(id = R.id.rv_data)
    private RecyclerView rvData;
    @InjectView(id = R.id.ptr_layout)
    private PtrClassicFrameLayout ptrLayout;

    private IndividualOtherCollectPresenter mPresenter;

    private String userId;

    public static UserIndividualOtherCollectFragment newInstance(String userId) {
        UserIndividualOtherCollectFragment fragment = new UserIndividualOtherCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_ID_KEY, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built through newInstance; the id is read
        // once, before init uses it.
        userId = getArguments().getString(TARGET_ID_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_individual_other_collect;
    }

    @Override
    protected void init() {
        // Turns off scrolling in the pull layout; only load-more at the bottom stays active once
        // it is enabled.
        ptrLayout.setCanScroll(false);

        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (shouldLoadMore) {
                    loadData();
                }
            }
        });

        collectAdapter = new IndividualOtherCollectAdapter(mContext);
        // The raw collect adapter is wrapped so the pull layout can add header and footer views.
        // refresh notifies this wrapper, not the inner adapter.
        mAdapter = new RecyclerAdapterWithHF(collectAdapter);
        rvData.setLayoutManager(new WrapperLinearLayoutManager(mContext));
        rvData.setAdapter(mAdapter);
        loadData();
    }

    /**
     * True only after a page came back full. It selects both the offset in loadData and
     * append-versus-replace in setData.
     */
    private boolean shouldLoadMore = false;

    private void loadData() {
        // The offset is the number of rows already shown when loading more, otherwise 0. For
        // example, after a full first page of 15, the next request starts at 15. mPresenter must
        // already exist through getPresenter.
        mPresenter.getOtherCollect(userId, shouldLoadMore ? collectAdapter.size() : 0, 15);
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new IndividualOtherCollectPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onOtherCollectSuccess(List<IndividualCollectInfo> data) {
        if (shouldLoadMore) {
            ptrLayout.loadMoreComplete(true);
        }

        collectAdapter.setData(data, shouldLoadMore);

        if (data != null && data.size() > 0) {
            rlNoCollect.setVisibility(View.GONE);
            // A page of exactly 15 may have more behind it. A page of 7 ends paging, and so does
            // an empty page that follows a full one, which keeps the rows already shown.
            shouldLoadMore = (data.size() == 15);
        } else {
            if (!shouldLoadMore) {
                // The empty view appears only when the first page is empty, not when a later page
                // is.
                rlNoCollect.setVisibility(View.VISIBLE);
            }
            shouldLoadMore = false;
        }
        refresh();
        ptrLayout.setLoadMoreEnable(shouldLoadMore);
    }

    @Override
    public void onOtherCollectFail(int errorCode, String errorMsg) {
        // A failure only closes the load-more footer. shouldLoadMore stays as it was, so the next
        // load-more request asks for the same offset again.
        if (shouldLoadMore) {
            ptrLayout.loadMoreComplete(true);
        }
    }

    private RecyclerAdapterWithHF mAdapter;

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }
}
