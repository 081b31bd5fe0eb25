/*
 * Shows a pull-to-refresh list of questions for the ticket screens, backed by a QuestionPresenter.
 * onCreateView inflates the layout. onViewCreated injects the annotated views, wires a
 * QuestionAdapter over the presenter's data list inside a header/footer wrapper, then passes the
 * type and id arguments to the presenter and calls initRefreshableView. The base list fragment
 * reaches these pieces through the getter overrides, and onLoadDataFailed decides which errors
 * reach a toast.
 */
package com.melreto.social.main.ticket.fragment;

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
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.ticket.adapter.QuestionAdapter;
import com.melreto.social.main.ticket.presenter.QuestionPresenter;
import com.melreto.social.utils.ToastTool;

public class PerformQuestionFragment extends BaseListFragment {

    @InjectView(id = R.id.layout_refresh)
    private PtrClassicFrameLayout mFrameLayout;


    @InjectView (id = R.id.recycle_view)
    private RecyclerView mRecyclerView;

    private int type;
    private int id;

    private QuestionPresenter mPersenter;
    private QuestionAdapter mAdapter;
    private RecyclerAdapterWithHF adapterWithHF;

    @InjectView(id = R.id.no_data_view)
    private View emtpyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_ticket_question, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * 初始化View
     * @param view
     */
    private void initView(View view) {
        // Injection has to come first: mFrameLayout, mRecyclerView and emtpyView stay null until
        // autoInjectAllField fills them from the layout.
        ViewAnotationUtil.autoInjectAllField(this,view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built on the presenter's own data list, so mPersenter must already exist
        // here; getPresenter is the only method shown that creates it.
        mAdapter = new QuestionAdapter(mContext,mPersenter.getData(),R.layout.item_perform_question);
        adapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        mRecyclerView.setAdapter(adapterWithHF);
        initData();
    }

    /**
     * 数据初始化
     * 包括，网络数据
     */
    private void initData() {
        // getArguments() must be non-null here; missing keys fall back to type 1 and id 0.
        type = getArguments().getInt("type",1);
        id = getArguments().getInt("id",0);
        mPersenter.setExtraParameter(type,id);
        initRefreshableView();
    }


    /**
     * 触发下拉刷新
     */
    public void refresh(){
        mFrameLayout.autoRefresh();
    }


    @Override
    protected BasePresenter getPresenter() {
        if(mPersenter == null){
            mPersenter = new QuestionPresenter();
        }
        return mPersenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mFrameLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        return null;
    }

    /**
     * Returns the inner QuestionAdapter, not the adapterWithHF wrapper that is set on the
     * RecyclerView.
     */
    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return mAdapter;
    }

    @Override
    public View getEmptyDataView() {
        return emtpyView;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {
        // Error status 5100 is dropped without a toast; any other status shows the server message.
        if (errorStatus != 5100) {
            ToastTool.showShort(mContext, errorMsg);
        }
    }
}
