/*
 * Keeps the items of a paged list and drives their loading. The first page is requested from
 * offset 0 and replaces the list; each later page is requested from the current item count and is
 * appended. A subclass's loadPageData must answer with refreshData or loadDataError and pass back
 * the same loadStatus, which decides between replace and append and clears the first-page flag.
 * After each answer the view's adapters are notified, the refresh and load-more indicators are
 * ended, and the empty view is shown or hidden.
 */
package com.melreto.social.base.ex;

import android.widget.BaseAdapter;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的 Presenter：按 start、limit 分页，loadStatus 为 1 表示第一页
 */
public abstract class BaseListPresenter<V extends IBaseListView, D> extends BasePresenter<V> {

    private static final int LOAD_STATUS_FIRST_PAGE = 1;
    private static final int LOAD_STATUS_MORE = 2;

    private List<D> mData = new ArrayList<D>();
    private int mLimit = 20;
    /**
     * Sent with every request; it stays an empty array until setExtraParameter is called.
     */
    private Object[] mExtraParameter = new Object[0];
    /** A first page is asked for and its answer is not in: no next page starts meanwhile. */
    private boolean mFirstPageLoading;

    /**
     * 加载从 start 开始的 limit 条数据，结果交给 refreshData 或 loadDataError
     */
    public abstract void loadPageData(int start, int limit, int loadStatus, Object... params);

    public void loadFirstPageData() {
        mFirstPageLoading = true;
        loadPageData(0, mLimit, LOAD_STATUS_FIRST_PAGE, mExtraParameter);
    }

    /**
     * Skipped while a first page loads (its start would count the items it replaces); that page's answer ends the
     * list's load-more.
     */
    public void loadNextPageData() {
        if (mFirstPageLoading) {
            return;
        }
        loadPageData(getStart(), mLimit, LOAD_STATUS_MORE, mExtraParameter);
    }

    /**
     * 一页数据返回：第一页替换原数据，之后的页追加
     */
    public void refreshData(List<D> list, int loadStatus) {
        if (loadStatus == LOAD_STATUS_FIRST_PAGE) {
            mFirstPageLoading = false;
            mData.clear();
        }
        if (list != null) {
            mData.addAll(list);
        }
        // The data and the first-page flag change before this check, so they stay current even
        // when no view is left to notify.
        if (isViewDestroyed()) {
            return;
        }
        notifyDataSetChanges();
        if (loadStatus == LOAD_STATUS_FIRST_PAGE) {
            mDataView.onRefreshComplete();
        }
        // A null or empty page passes false; a page with at least one item passes true.
        mDataView.onLoadMoreComplete(list != null && !list.isEmpty());
        mDataView.onEmptyData(mData.isEmpty());
    }

    public void loadDataError(int errorCode, String message, int loadStatus) {
        if (loadStatus == LOAD_STATUS_FIRST_PAGE) {
            mFirstPageLoading = false;
        }
        if (isViewDestroyed()) {
            return;
        }
        if (loadStatus == LOAD_STATUS_FIRST_PAGE) {
            mDataView.onRefreshComplete();
        }
        // A failure always passes true here, unlike an empty page, which passes false.
        mDataView.onLoadMoreComplete(true);
        mDataView.onLoadDataFailed(errorCode, message);
        mDataView.onEmptyData(mData.isEmpty());
    }

    protected void notifyDataSetChanges() {
        RecyclerView.Adapter recyclerAdapter = mDataView.getRecycleViewAdapter();
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
        BaseAdapter listAdapter = mDataView.getListViewAdapter();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    public List<D> getData() {
        // Returns the live list, not a copy, so a caller's changes also move getStart.
        return mData;
    }

    public void setData(List<D> data) {
        // Replaces the list object itself; later appends and getStart work on the list given here.
        mData = data;
    }

    public void setExtraParameter(Object... params) {
        mExtraParameter = params;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    /**
     * 下一页的起始位置（已加载的条数）
     */
    public int getStart() {
        // With a limit of 20, two full pages give a size of 40, so the next request asks for 20
        // items starting at 40.
        return mData.size();
    }

    public int getLimit() {
        return mLimit;
    }
}
