/*
 * Search screen for performances. While no search is shown, a RecyclerView lists a hot-keyword
 * row, the saved search history and a clear-all row, all read from PerformanceSearchPresenter. A
 * keyword submitted from the keyboard, a hot word or a history row goes through doSearch, which
 * hands it to the presenter, reloads the list, hides the keyboard and puts a PerformanceFragment
 * configured for that keyword into the result container. Clearing the input reverses this: the
 * list is rebuilt, the result fragment removed and the container hidden. A "searchKeywords" intent
 * extra starts a search at once with the keyboard suppressed.
 */
package com.melreto.social.main.ticket.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.main.ticket.beans.PerformanceSearchHistoryBean;
import com.melreto.social.main.ticket.presenter.PerformanceSearchPresenter;
import com.melreto.social.main.ticket.views.IPerformanceSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :  搜索界面
 */

public class PerformanceSearchActivity extends BaseActivityEx implements IPerformanceSearchView, View.OnClickListener{
    @InjectView(id = R.id.et_search_input)
    private EditText et_search_input;
    @InjectView(id = R.id.iv_clear_icon)
    private ImageView iv_clear_icon;
    @InjectView(id = R.id.tv_cancel,onClick = true)
    private TextView tv_cancel;

    @InjectView(id = R.id.recycler_view)
    private RecyclerView mRecyclerView;

    @InjectView(id = R.id.search_result_container)
    private View mResultContainer;

    private SearchListAdapter mAdapter;


    /**
     * Hot keywords for the first list row; filled by onRetrieveHotKeywordsSucceed and read each
     * time that row is bound.
     */
    private List<String> mHotKeyword = new ArrayList<>();

    /**
     * Copy of the presenter's history, refreshed by initView; list rows 1..size map to indices
     * 0..size-1 here.
     */
    private List<PerformanceSearchHistoryBean> mSearchHistoryList = new ArrayList<>();


    /**
     * The result fragment now in the container, or null before the first search; each search
     * replaces it with a new instance.
     */
    private PerformanceFragment mSearchResultFragment;


    PerformanceSearchPresenter mPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the extra is present, the soft input is set to hidden before the layout is set, so
        // the keyboard does not pop up for a search that runs immediately.
        String keywords = getIntent().getStringExtra("searchKeywords");
        if (!TextUtils.isEmpty(keywords)){
            // 如果带有关键字 隐藏键盘直接搜索
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        setContentView(R.layout.activity_performance_search);
        // initView and getHotKeywords below dereference mPresenter, which is assigned only in
        // getPresenter, so that must have run before this point.
        initView();

        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();

                // Empty text returns the screen to its list state; this also runs when the clear
                // icon empties the field.
                if (TextUtils.isEmpty(text)) {
                    iv_clear_icon.setVisibility(View.GONE);
                    initView();
                    if (mSearchResultFragment != null) {
                        FragmentManager manager = getSupportFragmentManager();
                        // commitAllowingStateLoss lets the removal go through even after the
                        // activity state has been saved, at the cost of the change not being
                        // restored.
                        manager.beginTransaction().remove(mSearchResultFragment).commitAllowingStateLoss();
                    }
                    mResultContainer.setVisibility(View.GONE);
                }
                else {
                    iv_clear_icon.setVisibility(View.VISIBLE);
                }
            }
        });


        et_search_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    et_search_input.setCursorVisible(true);
                }
                // Returns false so the EditText still gets the touch and handles focus and cursor
                // placement itself.
                return false;
            }
        });

        iv_clear_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_input.setText(null);
                iv_clear_icon.setVisibility(View.GONE);
            }
        });

        // Requested after initView, so mAdapter exists when onRetrieveHotKeywordsSucceed notifies
        // it.
        mPresenter.getHotKeywords();

        if (!TextUtils.isEmpty(keywords)) {
            doSearch(keywords);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PerformanceSearchPresenter();
        }
        return mPresenter;
    }

    private void initView() {
        // Reloads the history and builds a new adapter on each call. The adapter gets null data
        // and layout 0 because its rows come from mHotKeyword and mSearchHistoryList instead.
        mSearchHistoryList.clear();
        mSearchHistoryList.addAll(mPresenter.getSearchHistoryList());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SearchListAdapter(this, null, 0);
        mRecyclerView.setAdapter(mAdapter);

        // The listener is set again on every call, replacing the previous one; only the keyboard's
        // search action is consumed and any other action falls through.
        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(et_search_input.getText().toString());
                    handle = true;
                }
                return  handle;
            }
        });
        mRecyclerView.setVisibility(View.VISIBLE);
    }



    @Override
    public void onRetrieveHotKeywordsSucceed(List<String> keyword) {
        // 更新热搜数据
        mHotKeyword.clear();
        mHotKeyword.addAll(keyword);
        mAdapter.notifyDataSetChanged();
    }

    private void doSearch(String keyWords) {

        // Null or whitespace-only keywords are ignored, and nothing on screen changes.
        if (keyWords == null || TextUtils.isEmpty(keyWords.trim())) {
            return;
        }

        // 如果两者不同, 设置正确的搜索关键字
        if (!TextUtils.equals(keyWords, et_search_input.getText().toString())) {
            // setText fires afterTextChanged, which for non-empty text only shows the clear icon;
            // the selection then puts the cursor at the end.
            et_search_input.setText(keyWords);
            et_search_input.setSelection(keyWords.length());
        }

        et_search_input.setCursorVisible(false);
        mPresenter.doSearch(keyWords);

        // initView runs after the presenter call, so the reloaded list holds whatever history the
        // presenter has after this search.
        initView();
        closeKeyBoard();

        mResultContainer.setVisibility(View.VISIBLE);
        // Configured before the transaction is committed, so the fragment's lazily created
        // presenter is built with these values: no banners or recommendations, this keyword, a
        // transparent background and no search entry.
        mSearchResultFragment = new PerformanceFragment();
        mSearchResultFragment.setLoadBanner(false);
        mSearchResultFragment.setRecommend(false);
        mSearchResultFragment.setSearchKeyword(keyWords);
        mSearchResultFragment.setTransparentBackground(true);
        mSearchResultFragment.setEnableSearch(false);

        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.search_result_container, mSearchResultFragment).commitAllowingStateLoss();

        // The list is hidden while results are shown; initView makes it visible again.
        mRecyclerView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            closeKeyBoard();
            finish();
        }
    }


    private void closeKeyBoard() {
        InputMethodManager methodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the input field's window token.
        methodManager.hideSoftInputFromWindow(et_search_input.getWindowToken(),0);
    }


    public class SearchListAdapter extends CommRecyclerViewAdapter<Object> {

        /**
         * Row 0 is always hot words; the last row is clear-all only when history exists; every
         * other row is a history item.
         */
        static final int VIEW_TYPE_HOT_WORDS = 1;
        static final int VIEW_TYPE_SEARCH_HISTORY = 2;
        static final int VIEW_TYPE_CLEAR_ALL = 3;

        public SearchListAdapter(Context context, List<Object> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SearchViewHolder holder;

            if (viewType == VIEW_TYPE_HOT_WORDS) {
                // The hot-word row is a HotWordSearchView built in code, while the other rows are
                // inflated from layouts with no parent.
                holder = new SearchViewHolder(PerformanceSearchActivity.this,new HotWordSearchView(PerformanceSearchActivity.this));
            }
            else if (viewType == VIEW_TYPE_CLEAR_ALL) {
                View v = LayoutInflater.from(PerformanceSearchActivity.this).inflate(R.layout.layout_search_history_clear_all,null);
                holder = new SearchViewHolder(PerformanceSearchActivity.this, v);

            }
            else {
                View v = LayoutInflater.from(PerformanceSearchActivity.this).inflate(R.layout.layout_search_history_item,null);
                holder = new SearchViewHolder(PerformanceSearchActivity.this, v);
            }
            return holder;
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, Object o) {
        }

        @Override
        public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
            SearchViewHolder viewHolder = (SearchViewHolder)holder;

            if (position == 0) {
                // Row 0 always holds the HotWordSearchView created for VIEW_TYPE_HOT_WORDS, so
                // this cast matches getItemViewType; tapping a hot word searches it directly.
                HotWordSearchView view = (HotWordSearchView)viewHolder.rootView;
                view.setHotKeyword(mHotKeyword);
                view.setHotKeywordList(new HotWordSearchView.OnHotWordClickListener() {
                    @Override
                    public void onHotwordClicked(String keyword) {
                        doSearch(keyword);
                    }
                });
            }
            else if (position == getItemCount() - 1) {
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After clearing, initView reloads the now-empty history and rebuilds the
                        // adapter, which leaves only the hot-word row.
                        mPresenter.clearSearchHistory();
                        initView();
                        closeKeyBoard();
                    }
                });
            }
            else {

                // position - 1 skips the hot-word row, so row 1 shows history entry 0.
                final PerformanceSearchHistoryBean bean = mSearchHistoryList.get(position - 1);

                viewHolder.search_history_text.setText(bean.getSearchContent());
                viewHolder.iv_delete_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.deleteSearchHistory(bean);
                        // Deleting rebuilds the whole list through initView, so every row is bound
                        // again.
                        initView();
                    }
                });

                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSearch(bean.getSearchContent());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Example: 3 history entries give 5 rows, with 0 for hot words, 1–3 for history and 4
            // for clear-all; with no history there is only the hot-word row.
            return mSearchHistoryList.isEmpty() ? 1 : mSearchHistoryList.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? VIEW_TYPE_HOT_WORDS : (!mSearchHistoryList.isEmpty() &&
                    (position == getItemCount() - 1)) ? VIEW_TYPE_CLEAR_ALL : VIEW_TYPE_SEARCH_HISTORY;
        }

    }

    class SearchViewHolder extends CommRecyclerViewHolder{

        @InjectView(id = R.id.iv_delete_icon)
        private ImageView iv_delete_icon;
        @InjectView(id = R.id.search_history_text)
        private TextView search_history_text;
        
        View rootView;
        public SearchViewHolder(Context context, View itemView) {
            super(context, itemView);
            rootView = itemView;
            // Fills iv_delete_icon and search_history_text from the row's own view; only history
            // rows use them.
            ViewAnotationUtil.autoInjectAllField(this,itemView);
        }
    }
    
}
