/*
 * Subclasses supply the presenter, which must be a BaseListPresenter, and the pull-to-refresh
 * layout and empty view that this class calls but does not define. initRefreshableView is called
 * once the layout exists. The presenter then reports back through onRefreshComplete,
 * onLoadMoreComplete and onEmptyData.
 */
package com.melreto.social.main.tidalpat.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.main.tidalpat.view.ITidalPlayDetailParentView;
import com.pulltorefresh.cube.views.ptr.PullToRefreshFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 播放详情列表基类: a paged list fragment on a PullToRefreshFrameLayout. A pull refreshes the
 * first page; scrolling the list to its end loads the next page. Both go to the list presenter.
 */
public abstract class TidalPlayDetailParentFragment extends BaseFragmentEx implements ITidalPlayDetailParentView {

    /**
     * Stops a second next-page request while one is running. It is set when a load starts and
     * cleared only in onLoadMoreComplete, so if that callback never arrives, no further pages
     * load.
     */
    private boolean isLoadingMore;

    private BaseListPresenter getListPresenter() {
        // The cast runs on every call; a subclass whose getPresenter() returns another type fails
        // here with ClassCastException.
        return (BaseListPresenter) getPresenter();
    }

    public void initRefreshableView() {
        PullToRefreshFrameLayout refreshView = getPullToRefreshView();
        refreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getListPresenter().loadFirstPageData();
            }
        });
        View content = refreshView.getContentView();
        // Load-more is wired only when the content view is a RecyclerView; other content gets
        // pull-to-refresh alone.
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // canScrollVertically(1) is false once the list cannot move further down, so
                    // the next page is requested only after scrolling stops at the bottom.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoadingMore
                            && !recyclerView.canScrollVertically(1)) {
                        isLoadingMore = true;
                        getListPresenter().loadNextPageData();
                    }
                }
            });
        }
    }

    @Override
    public void onRefreshComplete() {
        getPullToRefreshView().refreshComplete();
    }

    @Override
    public void onLoadMoreComplete(boolean hasMore) {
        // Cleared whether or not more pages remain; hasMore does not affect it, so another scroll
        // to the end asks the presenter again.
        isLoadingMore = false;
    }

    @Override
    public void onEmptyData(boolean visible) {
        View emptyView = getEmptyDataView();
        // Does nothing when the subclass returns no empty view.
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
