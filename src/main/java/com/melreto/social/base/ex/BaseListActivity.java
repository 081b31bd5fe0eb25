/*
 * Base activity for paged lists: it wires its pull-to-refresh layout to the list presenter, so a
 * pull loads the first page and load-more loads the next one. It also implements the list
 * callbacks that the presenter calls with results. getPresenter must return a BaseListPresenter,
 * or the cast throws ClassCastException.
 */
package com.melreto.social.base.ex;

import android.view.View;

import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;

/**
 * 分页列表页面基类：下拉刷新与加载更多交给 BaseListPresenter
 */
public abstract class BaseListActivity extends BaseActivityEx implements IBaseListView {

    private BaseListPresenter getListPresenter() {
        return (BaseListPresenter) getPresenter();
    }

    /**
     * 绑定下拉刷新、加载更多，并自动刷新第一页
     */
    public void initRefreshableView() {
        initRefreshableView(true);
    }

    public void initRefreshableView(boolean autoRefresh) {
        // getRefreshableView is dereferenced at once, so it must already return the layout when
        // this is called.
        PtrClassicFrameLayout refreshView = getRefreshableView();
        refreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getListPresenter().loadFirstPageData();
            }
        });
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getListPresenter().loadNextPageData();
            }
        });
        refreshView.setLoadMoreEnable(true);
        // With autoRefresh false, nothing loads until the user pulls.
        if (autoRefresh) {
            refreshView.autoRefresh();
        }
    }

    @Override
    public void onRefreshComplete() {
        getRefreshableView().refreshComplete();
    }

    @Override
    public void onLoadMoreComplete(boolean offsetNotZero) {
        getRefreshableView().loadMoreComplete(offsetNotZero);
    }

    @Override
    public void onEmptyData(boolean visible) {
        // A page with no empty view returns null, and the call then does nothing.
        View emptyView = getEmptyDataView();
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
