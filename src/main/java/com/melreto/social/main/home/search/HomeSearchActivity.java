/*
 * Search screen where the edit box drives a keyword held in the SearchManager singleton. A
 * ViewPager holds one result fragment for each type in SearchManager's sorted type list. Changing
 * pages switches SearchManager's current type and the hint. requestSearch hides the keyboard,
 * saves a history row through PersistentUtils if no matching row exists, stores the trimmed
 * keyword and sends a refresh broadcast through SearchManager. The keyword is cleared on back and
 * on destroy.
 */
package com.melreto.social.main.home.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.customview.tablayout.SlidingTabLayout;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.home.manager.SearchManager;
import com.melreto.social.main.home.search.model.HomeSearchHistoryBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页--->搜索界面
 * <p/>
 */
public class HomeSearchActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvSearchCancel;
    /**
     * Tapping this title button runs a search with isRecommend false.
     */
    private View mSearchTitleBtn;
    private EditText mSearchEditText;
    /**
     * The clear button is visible only while the edit text is non-empty.
     */
    private View mEditClearBtn;
    /*搜索结果布局*/
    private View mSearchResultLayout;
    private ViewPager mSearchResultViewPager;
    /**
     * Result fragments cached by page position; getItem fills this lazily.
     */
    private HashMap<Integer, Fragment> mFragments;
    /**
     * 搜索类型
     */
    private SearchManager.SearchType mSearchType;

    private ArrayList<String> mSuggests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        /*获取搜索Type*/
        mSearchType = SearchManager.getInstance().getCurrentSearchType();
        // The edit text is set up before the pager because setSearchHint, which the page listener
        // calls, writes to mSearchEditText.
        initSearchEditText();
        initTagLayout();
        initSearchResultListView();

        mSearchTitleBtn = findViewById(R.id.home_search_title_btn);
        mSearchTitleBtn.setOnClickListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        findViewById(R.id.title_left_back).setOnClickListener(this);
    }

    private void initSearchResultListView() {
        // The map must exist before setAdapter, since the adapter's getItem reads it.
        mFragments = new HashMap<Integer, Fragment>();
        mSearchResultLayout = findViewById(R.id.home_search_result_layout);
        mSearchResultViewPager = (ViewPager) findViewById(R.id.home_search_result_viewpager);
        mSearchResultViewPager.setAdapter(new SearchResultFragmentAdapter(getSupportFragmentManager()));
        mSearchResultViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page changes SearchManager's current type as well as the hint.
                setSearchHint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.home_search_result_tab_layout);
        // The tab labels come from the adapter's getPageTitle.
        slidingTabLayout.setViewPager(mSearchResultViewPager);
    }

    private void setSearchHint(int position) {
        // The position indexes the same sorted list the adapter read, so page i and type i match
        // as long as that list is not changed.
        SearchManager.SearchType searchType = SearchManager.getInstance().getSortSearchType().get(position);
        SearchManager.getInstance().setmCurrentSearchType(searchType);
        // ALL and the types that have no case keep this general hint; for example, selecting
        // DISCUSSION leaves it unchanged.
        String hint = getString(R.string.home_search_hint);
        switch (searchType) {
            case ALL:
                break;
            case MEDIA:
                hint = getString(R.string.home_search_media_hint);
                break;
            case THEME:
                hint = getString(R.string.home_search_theme_hint);
                break;
            case USER:
                hint = getString(R.string.home_search_user_hint);
                break;
            case MUSIC:
                hint = getString(R.string.home_search_music_hint);
                break;
            case TICKET:
                hint = getString(R.string.home_search_ticket_hint);
                break;
            case CHALLENGE:
                hint = getString(R.string.home_search_challenge_hint);
                break;
            case SQUARE:
                hint = getString(R.string.home_search_street_hint);
                break;
        }
        mSearchEditText.setHint(hint);
    }

    private void initSearchEditText() {
        mEditClearBtn = findViewById(R.id.home_search_title_edit_clear_btn);
        mEditClearBtn.setOnClickListener(this);
        mSearchEditText = (EditText) findViewById(R.id.home_search_title_edit);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The keyword is updated on every change, keystroke by keystroke, not only when a
                // search is run.
                SearchManager.getInstance().setSearchKeyword(s.toString());
                if (TextUtils.isEmpty(s)) {
                    mEditClearBtn.setVisibility(View.INVISIBLE);
                    // Empty text still triggers a search, because isRecommend true skips the empty
                    // check in requestSearch.
                    requestSearch(true);
                } else {
                    mEditClearBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // With single-line input and the search IME action, the keyboard shows a search key
        // instead of inserting newlines.
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEditText.setSingleLine(true);
        mSearchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当按了搜索之后关闭软键盘
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Enter comes as a key-down and a key-up; only the down searches.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        requestSearch(false);
                    // Both the key-down and key-up of Enter are consumed, so the up is not passed
                    // on after the down has searched.
                    handled = true;
                }
                return handled;
            }
        });
        // Sets the first hint and makes page 0's type the current one in SearchManager.
        setSearchHint(0);
    }

    /**
     * 初始化Tag部分显示布局
     */
    private void initTagLayout() {
    }

    @Override
    public void onBackPressed() {
        // Cleared before super, because the activity may finish inside it.
        SearchManager.getInstance().clearKeyWord();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cleared here, for exits that do not pass through onBackPressed.
        SearchManager.getInstance().clearKeyWord();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_back:
                onBackPressed();
                break;
            case R.id.home_search_title_edit_clear_btn:
                // setText("") itself fires onTextChanged with empty text, which already clears the
                // keyword and runs requestSearch(true); the next line repeats the clear.
                mSearchEditText.setText("");
                SearchManager.getInstance().setSearchKeyword("");
                break;
            case R.id.home_search_title_btn:
                // With isRecommend false, blank input only hides the keyboard.
                requestSearch(false);
                break;
            case R.id.tv_search_cancel:
                onBackPressed();
                break;
        }
    }

    public void requestSearch(boolean isRecommend) {
        InputMethodManager imm = (InputMethodManager) mSearchEditText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden first, even when the search does not go ahead.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchEditText.getApplicationWindowToken(), 0);
        }

        // After trimming, input of only spaces becomes empty and is rejected unless isRecommend is
        // set.
        String searchStr = mSearchEditText.getText().toString().trim();

        if (!TextUtils.isEmpty(searchStr) || isRecommend) {
            // 埋点收集
            EventReport.reportEvent("search.list", searchStr);
            // 查询本地历史搜索记录，没有记录时构造一条新的历史记录
            // 此处搜索内容需要做特殊字符的过滤，否则可能会报错
            searchStr = searchStr.replaceAll("'", "''");
            // The pattern has no added wildcards, so a new row is saved only when no stored search
            // string matches this one.
            if (PersistentUtils.getModelList(HomeSearchHistoryBean.class,
                    "msearchstr like " + "'" + searchStr + "'").size() <= 0) {
                HomeSearchHistoryBean bean = new HomeSearchHistoryBean();
                // The saved text is read again from the edit box, so it holds the quote before
                // doubling, not searchStr.
                bean.setSearchStr(mSearchEditText.getText().toString().trim());
                // Time in milliseconds since the epoch.
                bean.setTime(System.currentTimeMillis());
                PersistentUtils.addModel(bean);
            }
            // Once shown, the results layout is not hidden again by this class.
            mSearchResultLayout.setVisibility(View.VISIBLE);
            // The keyword is stored before the broadcast, so a listener that handles the refresh
            // sees the new text.
            SearchManager.getInstance().setSearchKeyword(mSearchEditText.getText().toString().trim());
            SearchManager.getInstance().sendBroadcast(SearchManager.HomeSearchManagerBroadcastType.HomeSearchManagerBroadcastTypeRefresh);
        }
    }

    /**
     * 搜索结果Adapter
     */
    class SearchResultFragmentAdapter extends FragmentPagerAdapter {

        /**
         * The type list is read once when the adapter is built; getCount, getItem and getPageTitle
         * all index into it.
         */
        ArrayList<SearchManager.SearchType> mSearchTypes = SearchManager.getInstance().getSortSearchType();

        public SearchResultFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are cached by position, so any later call for a position returns the same
            // instance.
            Fragment fragment = mFragments.get(position);
            if (fragment == null) {
                fragment = HomeSearchResultFragment.newInstance(mSearchTypes.get(position));
                mFragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mSearchTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // ALL and any type without a case keep this fallback as the tab title.
            String title = "unKnow";
            SearchManager.SearchType searchType = mSearchTypes.get(position);
            switch (searchType) {
                case ALL:
                    break;
                case MEDIA:
                    title = HomeSearchActivity.this.getString(R.string.home_search_media);
                    break;
                case THEME:
                    title = HomeSearchActivity.this.getString(R.string.home_search_theme);
                    break;
                case USER:
                    title = HomeSearchActivity.this.getString(R.string.home_search_user);
                    break;
                case MUSIC:
                    title = HomeSearchActivity.this.getString(R.string.home_search_music);
                    break;
                case TICKET:
                    title = HomeSearchActivity.this.getString(R.string.home_search_ticket);
                    break;
                case CHALLENGE:
                    title = HomeSearchActivity.this.getString(R.string.home_search_challenge);
                    break;
                case SQUARE:
                    title = HomeSearchActivity.this.getString(R.string.street_category_video);
                    break;
                case POST_BAR:
                    title = HomeSearchActivity.this.getString(R.string.home_search_post_bar);
                    break;
                case DISCUSSION:
                    title = HomeSearchActivity.this.getString(R.string.home_search_discussion);
                    break;
            }
            return title;
        }
    }
}
