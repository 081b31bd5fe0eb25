/*
 * Declares the callbacks a list screen implements on top of IBaseDataView to report empty, failed,
 * refreshed and more-loaded states, and to hand out its pull-refresh layout, adapters and empty
 * view.
 */
package com.melreto.social.base.ex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;

import com.melreto.social.customview.pull.PtrClassicFrameLayout;

/**
 * 定义列表的操作
 * **/
public interface IBaseListView extends IBaseDataView{
    void onEmptyData(boolean visible);
    void onLoadDataFailed(int errorCode, String message);
    void onRefreshComplete();
    void onLoadMoreComplete(boolean offsetNotZero);
    PtrClassicFrameLayout getRefreshableView();
    BaseAdapter getListViewAdapter();
    RecyclerView.Adapter getRecycleViewAdapter();
    View  getEmptyDataView();
}
