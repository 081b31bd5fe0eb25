/*
 * Lets the user pick a phone area code from a list loaded by SearchCodePersenter, or from a
 * filtered subset of it. initView shows a waiting dialog and requests the list, and
 * onGetAreaCodeSuccess or onGetAreaCodefailed closes the dialog. The keyboard search action
 * toggles between the full list and a results list matched against names and their pinyin. Tapping
 * an entry in either list finishes the screen with result code 100 and the entry's code in the
 * "code" extra.
 */
package com.melreto.social.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.AreaCodeBean;
import com.melreto.social.main.login.adapter.AreaCodeAdapter;
import com.melreto.social.main.login.presenter.SearchCodePersenter;
import com.melreto.social.main.login.view.ISearchCodeView;
import com.melreto.social.network.WaitingDialog;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.PingYinUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 区域搜索选择界面
 */
public class AreaCodeSearchActivity extends BaseActivityEx implements ISearchCodeView {
    @InjectView(id = R.id.et_search)
    private EditText etSearch;
    @InjectView(id = R.id.tv_cancel)
    private TextView tvCancel;
    @InjectView(id = R.id.recycler_area_code)
    private RecyclerView recyclerView;
    @InjectView(id = R.id.recycler_search_result)
    private RecyclerView recyclerViewSearch;
    private AreaCodeAdapter adapter;
    private List<AreaCodeBean> list = new ArrayList<>();

    /**
     * True while the results list is shown; the next search action switches back to the full list.
     */
    private boolean isSearching;
    private AreaCodeAdapter searchAdapter;
    /**
     * Filled by search from the entries of list and shown by recyclerViewSearch through
     * searchAdapter.
     */
    private List<AreaCodeBean> searchResultList = new ArrayList<>();
    private WaitingDialog locationDialog;

    private SearchCodePersenter mPresenter;

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily, so repeated calls return the same presenter.
        if (mPresenter == null) {
            mPresenter = new SearchCodePersenter();
        }
        return mPresenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layour_search_area_code);
        initView();
    }


    private void initView() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
        showDialog();
        // The dialog is shown before the request so that either presenter callback can dismiss it.
        mPresenter.getAreaCodeList();
    }


    private void initData() {
        adapter = new AreaCodeAdapter(mContext, list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnAreaItemClickListener(new AreaCodeAdapter.OnAreaItemClickListener() {
            @Override
            public void onAreaItemClick(AreaCodeBean areaCodeBean) {
                Intent intent = new Intent();
                intent.putExtra("code", areaCodeBean.getCode());
                // Both lists return the tapped entry's code under "code" with result code 100 and
                // close the screen.
                setResult(100, intent);
                finish();
            }
        });

        LinearLayoutManager mLinearLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerViewSearch.setLayoutManager(mLinearLayoutManager1);
        searchAdapter = new AreaCodeAdapter(mContext, searchResultList);
        recyclerViewSearch.setAdapter(searchAdapter);
        searchAdapter.setOnAreaItemClickListener(new AreaCodeAdapter.OnAreaItemClickListener() {
            @Override
            public void onAreaItemClick(AreaCodeBean areaCodeBean) {
                Intent intent = new Intent();
                intent.putExtra("code", areaCodeBean.getCode());
                setResult(100, intent);
                finish();
            }
        });


        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other editor actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }


    private void uploadStatus() {


        if (isSearching) {
            recyclerView.setVisibility(View.GONE);
            recyclerViewSearch.setVisibility(View.VISIBLE);
        } else {
            // Leaving search mode also clears the input field.
            etSearch.setText("");
            recyclerView.setVisibility(View.VISIBLE);
            recyclerViewSearch.setVisibility(View.GONE);
        }
    }

    private void doSearch() {
        // Works as a toggle. A press with non-empty text runs the search and enters search mode,
        // and empty text does nothing. A press while searching returns to the full list whatever
        // the text is.
        if (!isSearching) {
            String content = etSearch.getText().toString();
            if (BasicTool.isEmpty(content)) return;
            search(content);
            isSearching = true;
        } else {
            isSearching = false;
        }
        uploadStatus();
    }


    public void search(String name) {
        searchResultList.clear();
        // 按字面匹配用户输入，避免正则特殊字符导致异常
        Pattern p = Pattern.compile(Pattern.quote(name));
        Pattern p1 = Pattern.compile(Pattern.quote(PingYinUtil.getPingYin(name).toLowerCase()));
        // Title rows are skipped. An entry matches when the raw input appears in its name, or when
        // the lowercased pinyin of the input appears in the lowercased pinyin of its name. For
        // example, the input 国 matches an entry named 中国 through the literal test alone.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isTitle()) {
                Matcher m = p.matcher(list.get(i).getAreaName());
                Matcher m1 = p1.matcher(PingYinUtil.getPingYin(list.get(i).getAreaName()).toLowerCase());
                if (m.find() || m1.find()) {
                    searchResultList.add(list.get(i));
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetAreaCodeSuccess(List<AreaCodeBean> codeBeans) {
        // Replaces the contents of the full list in place, so adapter, which holds this list
        // object, sees the new rows.
        list.clear();
        list.addAll(codeBeans);
        adapter.notifyDataSetChanged();
        dismissDialog();
    }

    @Override
    public void onGetAreaCodefailed() {
        // On failure the dialog closes and the list stays as it was, which may mean empty.
        dismissDialog();
    }

    public void showDialog() {
        // The dialog is created once and reused on later calls.
        if (locationDialog == null)
            locationDialog = new WaitingDialog(AreaCodeSearchActivity.this, R.style.dialog_bond);
        locationDialog.show();
    }

    public void dismissDialog() {
        if (locationDialog != null)
            locationDialog.dismiss();
    }
}
