/*
 * Presents a music picker with a browse mode (categories plus recommended and collected tracks on
 * two tabs) and a keyword search mode, switched by showOrHidSearchResult and dismissed by pulling
 * the layout down. MusicSearchPersenter callbacks fill shared lists in place and advance paging
 * offsets that the load-more listeners then send back. Tapping a track cycles it through selected,
 * downloading, playing and paused using flags on the bean, one MusicDownloadTask field and one
 * MusicManager shared by both lists; the action buttons download the track and open a recording
 * screen instead. releasePlayStatus clears those flags in all three track lists on mode switches,
 * tab changes and onStop. EventBus handlers upload one or two audio files, register the result as
 * background music, and show a success dialog.
 */
package com.melreto.social.main.tidalpat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.customview.CircleProgressView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.discorvery.customview.PressStateImageView;
import com.melreto.social.main.rapspecialist.RapSpecialistMyBGMActivity;
import com.melreto.social.main.rapspecialist.RapSpecialistUploadMusicActivity;
import com.melreto.social.main.rapspecialist.bean.LocalSongBean;
import com.melreto.social.main.rapspecialist.bean.UploadMusicEvent;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.rapspecialist.manager.RapSpecialistManager;
import com.melreto.social.main.tidalpat.adapter.TidalSearchAdapter;
import com.melreto.social.main.tidalpat.bean.MusicSortListBean;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.customview.PullDownLayout;
import com.melreto.social.main.tidalpat.music.MusicManager;
import com.melreto.social.main.tidalpat.presenter.MusicSearchPersenter;
import com.melreto.social.main.tidalpat.record.TidalPatVideoCropActivity;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.main.tidalpat.util.DownloadFailedDialog;
import com.melreto.social.main.tidalpat.util.MusicDownloadTask;
import com.melreto.social.main.tidalpat.view.IMusicSearchView;
import com.melreto.social.main.user.userupload.view.UploadFinishJumpEvent;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.upload.UploadCallBack;
import com.melreto.social.upload.UserUploadManager;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.FileUtils;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.ScreenUtils;
import com.melreto.social.utils.StringUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class TidalSearchMusicActivity extends BaseActivityEx implements IMusicSearchView, View.OnClickListener, TidalSearchAdapter.OnSearchTipalListener {
    /**
     * Pull frame around the browse list; its load-more listener requests either the recommended or
     * the collected page, depending on isRecommend.
     */
    @InjectView(id = R.id.my_pullable_view)
    private PtrClassicFrameLayout mFrameLayout;
    /**
     * Pull frame around the search result list; its load-more listener requests the next page for
     * the stored keyword.
     */
    @InjectView(id = R.id.my_pullable_search_view)
    private PtrClassicFrameLayout mSearchFrameLayout;
    @InjectView(id = R.id.recycle_search_hot)
    private RecyclerView mRecyclerView;
    @InjectView(id = R.id.recycle_search_all)
    private RecyclerView mRecyclerSearchView;
    @InjectView(id = R.id.et_search)
    private EditText etSearch;
    /**
     * Collapsed search bar shown in browse mode; a click on it switches to search mode.
     */
    @InjectView(id = R.id.layout_search_upview)
    private View layoutSearchUpview;
    @InjectView(id = R.id.layout_search_hot)
    private View layoutSearchHot;
    @InjectView(id = R.id.layout_search_result)
    private View layoutSearchAll;
    /**
     * Placeholder that searchMusicSuccess shows when a search returns no tracks and that
     * showOrHidSearchResult hides on entering search mode.
     */
    @InjectView(id = R.id.layout_search)
    private RelativeLayout layoutSearchEmpty;
    @InjectView(id = R.id.tv_cancel)
    private TextView tvCancel;
    @InjectView(id = R.id.tv_cancel_search)
    private TextView tvCancelSearch;
    @InjectView(id = R.id.img_search_left)
    private ImageView imgSearchLeft;
    @InjectView(id = R.id.img_delete)
    private ImageView imgDelete;
    @InjectView(id = R.id.title_content_text)
    private TextView tvTitle;
    @InjectView(id = R.id.title_left_text)
    private TextView tvLeft;

    /**
     * Browse adapter that draws classifyList, recommendList and collectList together and holds
     * those same list objects.
     */
    private TidalSearchAdapter adapter;
    /**
     * Search adapter bound to searchResultList, defined as an inner class below.
     */
    private SearchResultAdapter searchAdapter;
    private MusicSearchPersenter mPresenter;
    /**
     * Header/footer wrappers around the two adapters; every data change in this class is announced
     * through these wrappers, not the inner adapters.
     */
    private RecyclerAdapterWithHF mWithHF;
    private RecyclerAdapterWithHF mSearchWithHF;

    private Context mContext;
    /**
     * Single preview player shared by the browse list and the search list, so starting one preview
     * goes through the same player as the other list.
     */
    private MusicManager musicManager;
    /**
     * Most recent download; each new download first pauses this one, so at most one task is active
     * at a time.
     */
    private MusicDownloadTask downloadTask;

    int screenHeight;
    int statusHeight;

    /**
     * The four lists are handed to adapters by reference, so later updates clear and refill them
     * instead of assigning new lists.
     */
    private List<SearchMusicResultBean> recommendList = new ArrayList<>();
    private List<SearchMusicResultBean> collectList = new ArrayList<>();
    private List<MusicSortListBean> classifyList = new ArrayList<>();
    private List<SearchMusicResultBean> searchResultList = new ArrayList<>();
    /**
     * Which browse tab is active: true for recommended, false for collected. It decides which
     * offset load-more uses and which list's load-more state callbacks may change.
     */
    private boolean isRecommend = true;
    /**
     * True while the search layout is shown; onCollectSuccess uses it to pick the list that the
     * reported position refers to.
     */
    private boolean isSearching;
    /**
     * Draft mode, read from the intent: the upload buttons are hidden and downloads started from
     * the action buttons do not open a recording screen.
     */
    private boolean isDraft;
    /**
     * Page size for every request. The recommended and collected offsets advance by a literal 20
     * per page, the search offset by this value.
     */
    private int limit = 20;
    private int recommendStart = 0;
    private int collectStart = 0;
    private int searchStart = 0;
    /**
     * Topic passed in by the caller; -1, the default, means no topic is forwarded to
     * TidalPatRecordManager.
     */
    private int topicId;
    private String topicName;
    /**
     * Last submitted search text, kept untrimmed and reused by search load-more.
     */
    private String keyword = "";
    private DownloadFailedDialog downloadFailedDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry animation is set here, and the exit animation in finish() uses the same
        // no-animation resource as its other half.
        overridePendingTransition(R.anim.tidal_search_music_in,R.anim.tidal_search_no_anim);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.layout_tidal_search_music);
        // Extras are read before initView because initHeadView reads isDraft.
        isDraft = getIntent().getBooleanExtra("isDraft",false);
        topicId = getIntent().getIntExtra("topicId",-1);
        topicName = getIntent().getStringExtra("topicName");
        mContext = this;
        // initView calls mPresenter directly, so the presenter returned by getPresenter must
        // already exist at this point.
        initView();
        //注册到事件主线
        EventBus.getDefault().register(this);
    }


    /**
     * Makes the window full width, anchored at the bottom, with height equal to the real screen
     * height minus statusHeight.
     */
    private void initWindowSize() {
        screenHeight = ScreenUtils.getRealScreenHeight(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.height = screenHeight - statusHeight;
        getWindow().setAttributes(lp);
    }

    private void initPullView() {
        PullDownLayout pullDownLayout = (PullDownLayout)findViewById(R.id.layout_all);
        // Pulling the layout down closes the picker, hiding the keyboard first; getOtherScroll
        // always answers true.
        pullDownLayout.setOnPullListener(new PullDownLayout.OnPullListener() {
            @Override
            public void onPullDown() {
                showOrHidSoftKey(false);
                finish();
            }

            @Override
            public boolean getOtherScroll() {
                return true;
            }
        });
    }

    /**
     * In draft mode the right header text is blanked and the left upload button is hidden;
     * otherwise the left text starts an upload and the right text opens the user's background
     * music list through onHeadRightClick.
     */
    private void initHeadView() {
        if (isDraft) {
            setRightText("");
            tvLeft.setVisibility(View.GONE);
        } else {
            setRightText(R.string.tidal_upload_my_bgm);
            tvLeft.setText(R.string.tidal_upload_bgm);
            tvLeft.setOnClickListener(this);
        }
        tvTitle.setText(R.string.select_accompaniment_title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    private void initView() {
        initHeadView();
        initPullView();
        musicManager = new MusicManager();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Cached lists are shown at once and later replaced by network results. They are swapped
        // in before the adapter is built, because the adapter keeps references to the list objects
        // it receives.
        List<SearchMusicResultBean> cacheMusicList = HomeCacheUtil.getMusicList();
        if (cacheMusicList != null) {
            recommendList = cacheMusicList;
        }
        List<MusicSortListBean> cacheMusicClassifyList = HomeCacheUtil.getMusicClassifyList();
        if (cacheMusicClassifyList != null) {
            classifyList = cacheMusicClassifyList;
        }
        adapter = new TidalSearchAdapter(mContext, recommendList, collectList, classifyList);
        mWithHF = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setAdapter(mWithHF);
        adapter.setOnSearchTipalListener(this);
        tvCancel.setOnClickListener(this);
        layoutSearchUpview.setOnClickListener(this);
        tvCancelSearch.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        layoutSearchEmpty.setOnClickListener(this);
        // Initial fetches at offset 0; the offsets only move when the success callbacks add 20, so
        // a load-more before the first page arrives would request offset 0 again.
        mPresenter.getMusicClssifyList();
        mPresenter.getMusicRecommendList(0, limit);
        mPresenter.getMyCollectMusic(0, limit);

        //发现
        mFrameLayout.setCanScroll(false);
        mFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (isRecommend) {
                    mPresenter.getMusicRecommendList(recommendStart, limit);
                } else {
                    mPresenter.getMyCollectMusic(collectStart, limit);
                }
            }
        });
        //搜索
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Search list setup, mirroring the browse list with its own adapter, wrapper and load-more
        // listener.
        mRecyclerSearchView.setLayoutManager(linearLayoutManager1);
        searchAdapter = new SearchResultAdapter(mContext, searchResultList, R.layout.item_search_music_result);
        mSearchWithHF = new RecyclerAdapterWithHF(searchAdapter);
        mRecyclerSearchView.setAdapter(mSearchWithHF);
        mSearchFrameLayout.setCanScroll(false);
        mSearchFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more uses the searchMusic overload without a context, whereas search() uses
                // the overload with one.
                mPresenter.searchMusic(keyword, searchStart, limit);
            }
        });
        // Handles both the IME search action and a hardware Enter key. Blank or all-space text
        // shows a hint toast, keeps focus and returns false; otherwise the raw text becomes
        // keyword, a new search starts and the keyboard is hidden.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (etSearch.getText().toString().trim().equals("")) {
                        ToastTool.showShort(mContext, R.string.tidal_search_music_hint_null);
                        etSearch.requestFocus();
                    } else {
                        keyword = etSearch.getText().toString();
                        search();
                        EventReport.reportEvent("record.show.video.music.play", keyword);
                        showOrHidSoftKey(false);
                        return true;
                    }
                }
                return false;
            }

        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field holds at least one character.
                imgDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // When the result list is empty, releasing a touch anywhere on it leaves search mode and
        // consumes the event; with results present touches pass through.
        mRecyclerSearchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP && searchResultList.size() == 0) {
                    isSearching = false;
                    showOrHidSearchResult();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Starts a fresh search from offset 0; searchMusicSuccess then replaces the results and moves
     * searchStart to limit, for example 20, for the next load-more.
     */
    private void search() {
        searchStart = 0;
        mPresenter.searchMusic(mContext, keyword, searchStart, limit);
    }

    /**
     * Creates the presenter only once and returns the same instance on every later call.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new MusicSearchPersenter();
        }
        return mPresenter;
    }

    @Override
    public void onGetMusicClassifySuccess(List<MusicSortListBean> classifyBeanList) {
        // Refills the shared list in place so the browse adapter sees the new categories, then
        // caches them for the next launch.
        classifyList.clear();
        classifyList.addAll(classifyBeanList);
        mWithHF.notifyDataSetChanged();
        HomeCacheUtil.saveMusicClassifyList(classifyBeanList);
    }

    @Override
    public void onGetMusicClassifyFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onGetRecommendMusicListSuccess(List<SearchMusicResultBean> correntList, int end) {
        // First recommended page: the list is replaced, and the offset moves from 0 to 20, so the
        // next load-more asks for items 20 to 39. Load-more is changed only on the recommended tab
        // and turned off when the page is empty; only this first page is cached.
        recommendStart = recommendStart + 20;
        recommendList.clear();
        recommendList.addAll(correntList);
        mWithHF.notifyDataSetChanged();
        if (isRecommend) {
            mFrameLayout.setLoadMoreEnable(correntList.size() > 0);
        }
        HomeCacheUtil.saveMusicList(correntList);
    }

    @Override
    public void onGetRecommendMusicFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onGetRecommendMusicListMoreSuccess(List<SearchMusicResultBean> correntList, int end) {
        recommendStart = recommendStart + 20;
        recommendList.addAll(correntList);
        mWithHF.notifyDataSetChanged();
        if (isRecommend) {
            mFrameLayout.setLoadMoreEnable(correntList.size() > 0);
            mFrameLayout.loadMoreComplete(correntList.size() > 0);
        }
    }

    @Override
    public void onGetRecommendMusicMoreFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        // A failed page ends the loading indicator and passes true, the same value a non-empty
        // page passes.
        mFrameLayout.loadMoreComplete(true);
    }


    @Override
    public void onGetCollectMusicListSuccess(List<SearchMusicResultBean> correntList, int end) {
        collectStart = collectStart + 20;
        collectList.clear();
        collectList.addAll(correntList);
        mWithHF.notifyDataSetChanged();
        if (!isRecommend) {
            mFrameLayout.setLoadMoreEnable(correntList.size() > 0);
        }
    }

    @Override
    public void onGetCollectMusicFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onCollectSuccess(boolean isCollect, int position) {
        // In search mode the position indexes searchResultList directly; in browse mode the
        // adapter maps it to a bean and may return null. On the collected tab the new favorite
        // flag is also copied to recommended beans with the same musicId, so the recommended tab
        // shows the same state after switching.
        if (isSearching) {
            SearchMusicResultBean musicResultBean = searchResultList.get(position);
            musicResultBean.setIsFav(isCollect);
            mSearchWithHF.notifyDataSetChanged();
        } else {
            SearchMusicResultBean musicResultBean = adapter.getPositionData(position);
            if (musicResultBean != null) {
                musicResultBean.setIsFav(isCollect);
            }
            if (!isRecommend && musicResultBean != null) {
                for (SearchMusicResultBean bean : recommendList) {
                    if (bean.getMusicId() == musicResultBean.getMusicId()) {
                        bean.setIsFav(isCollect);
                    }
                }
            }
            mWithHF.notifyDataSetChanged();
        }

    }

    @Override
    public void onCollectFailed(boolean isCollect, int position, int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onGetCollectMoreSuccess(List<SearchMusicResultBean> correntList, int end) {
        collectStart = collectStart + 20;
        collectList.addAll(correntList);
        mWithHF.notifyDataSetChanged();
        if (!isRecommend) {
            mFrameLayout.setLoadMoreEnable(correntList.size() > 0);
            mFrameLayout.loadMoreComplete(correntList.size() > 0);
        }
    }

    @Override
    public void onGetCollectMoreFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        mFrameLayout.loadMoreComplete(true);
    }

    @Override
    public void searchMusicSuccess(List<SearchMusicResultBean> currentList, int end) {
        // Shows the empty placeholder when the result is null or empty, then replaces the results,
        // moves searchStart by limit and stops any preview because the list it belonged to has
        // been replaced.
        if (currentList == null || currentList.size() == 0) {
            layoutSearchEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutSearchEmpty.setVisibility(View.GONE);
        }
        searchStart = searchStart + limit;
        searchResultList.clear();
        searchResultList.addAll(currentList);
        mSearchWithHF.notifyDataSetChanged();
        mSearchFrameLayout.setLoadMoreEnable(currentList.size() > 0);
        musicManager.stop();
    }

    @Override
    public void searchMusicFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void searchMusicMoreSuccess(List<SearchMusicResultBean> currentList, int end) {
        searchStart = searchStart + limit;
        searchResultList.addAll(currentList);
        mSearchWithHF.notifyDataSetChanged();
        mSearchFrameLayout.setLoadMoreEnable(currentList.size() > 0);
        mSearchFrameLayout.loadMoreComplete(currentList.size() > 0);
    }


    @Override
    public void searchMusicMoreFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        // Ends the loading indicator after a failed page, passing true as a non-empty page does.
        mSearchFrameLayout.loadMoreComplete(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches header and search bar clicks: cancel behaves like back, the delete icon
        // clears the text, the left header text starts an upload, and the two search views leave
        // or enter search mode.
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.img_delete:
                etSearch.setText("");
                break;
            case R.id.title_left_text:
                EventReport.reportEvent("record.show.video.music.upload", null);
                uploadNow();
                break;
            case R.id.tv_cancel_search:
                isSearching = false;
                showOrHidSearchResult();
                break;
            case R.id.layout_search_upview:
                isSearching = true;
                showOrHidSearchResult();
                break;
        }
    }


    /**
     * Resets all play, select and download state first, so no row keeps a playing or downloading
     * flag across a mode switch. Leaving search mode also clears the text, the results and the
     * preview; the keyboard is then shown or hidden to match the mode.
     */
    private void showOrHidSearchResult() {
        releasePlayStatus();
        if (isSearching) {
            layoutSearchUpview.setVisibility(View.GONE);
            imgSearchLeft.setVisibility(View.VISIBLE);
            tvCancelSearch.setVisibility(View.VISIBLE);
            layoutSearchHot.setVisibility(View.GONE);
            layoutSearchAll.setVisibility(View.VISIBLE);
            layoutSearchEmpty.setVisibility(View.GONE);
            etSearch.requestFocus();
            etSearch.setHint(R.string.tidal_search_music_hint);
        } else {
            layoutSearchUpview.setVisibility(View.VISIBLE);
            imgSearchLeft.setVisibility(View.GONE);
            tvCancelSearch.setVisibility(View.GONE);
            layoutSearchHot.setVisibility(View.VISIBLE);
            layoutSearchAll.setVisibility(View.GONE);
            etSearch.setHint("");
            etSearch.setText("");
            etSearch.clearFocus();
            searchResultList.clear();
            musicManager.stop();
            mSearchWithHF.notifyDataSetChanged();
        }
        showOrHidSoftKey(isSearching);
    }

    /**
     * Shows the keyboard for the search field with SHOW_FORCED, or hides it using that field's
     * window token.
     */
    private void showOrHidSoftKey(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    @Override
    public void onClassifyClick(MusicSortListBean musicSortListBean) {
        EventReport.reportEvent("record.show.video.music.category", String.valueOf(musicSortListBean.getId()));
        TidalClassifyDetailActivity.startClassifyDetail(mContext, musicSortListBean, isDraft, topicId, topicName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes while the collected tab is shown in browse mode, the
        // collected list is reloaded from offset 0.
        if (!isSearching && !isRecommend) {
            collectStart = 0;
            mPresenter.getMyCollectMusic(collectStart, limit);
        }
    }

    @Override
    public void onTabChange(boolean isRecommend) {
        this.isRecommend = isRecommend;
        adapter.setIsRecommend(isRecommend);
        releasePlayStatus();
        if (!this.isRecommend) {
            collectStart = 0;
            EventReport.reportEvent("record.show.video.music.collect", null);
            mPresenter.getMyCollectMusic(collectStart, limit);
        } else {
            EventReport.reportEvent("record.show.video.music.recomend", null);
            mFrameLayout.setLoadMoreEnable(true);
        }
    }

    @Override
    public void onItemClick(final SearchMusicResultBean searchMusicResultBean, final int position) {
        for (SearchMusicResultBean bean : recommendList) {
            if (bean.getMusicId() != searchMusicResultBean.getMusicId() || !isRecommend) {
                bean.setIsPlaying(false);
                bean.setIsSelected(false);
                bean.setIsDownloading(false);
            }
        }
        for (SearchMusicResultBean bean : collectList) {
            if (bean.getMusicId() != searchMusicResultBean.getMusicId() || isRecommend) {
                bean.setIsPlaying(false);
                bean.setIsSelected(false);
                bean.setIsDownloading(false);
            }
        }
        // Per-tap state machine: playing pauses; downloading cancels the flags; selected but idle
        // downloads and plays again; unselected pauses the preview, becomes selected and starts
        // downloading. Example: a first tap selects and downloads, the download callback starts
        // playback, a second tap pauses, and a third tap takes the selected branch and plays
        // again.
        if (searchMusicResultBean.isPlaying()) {
            searchMusicResultBean.setIsPlaying(false);
            musicManager.pause();
        } else if (searchMusicResultBean.isDownloading()) {

            searchMusicResultBean.setIsPlaying(false);
            searchMusicResultBean.setIsDownloading(false);
        } else if (searchMusicResultBean.isSelected()) {
            searchMusicResultBean.setIsDownloading(true);
            onDownToPlayOrJump(false, false, searchMusicResultBean, position);
        } else {
            musicManager.pause();
            searchMusicResultBean.setIsDownloading(true);
            searchMusicResultBean.setIsSelected(true);
            onDownToPlayOrJump(false, false, searchMusicResultBean, position);
        }
        mWithHF.notifyDataSetChanged();
        // Also pauses the separate MusicPlayManager player if it is playing, so that player is
        // paused once this list's preview is started.
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().pausePlay();
        }
    }


    @Override
    public void onItemCollectClick(final boolean isCollect, final SearchMusicResultBean searchMusicResultBean, final int position) {
        EventReport.reportEvent("record.show.video.collect", String.valueOf(searchMusicResultBean.getMusicId()));
        mPresenter.collectMusic(searchMusicResultBean.getMusicId(), isCollect, position);
    }

    @Override
    public void onItemMusicDetailClick(SearchMusicResultBean searchMusicResultBean) {
        EventReport.reportEvent("record.show.video.music.compose", String.valueOf(searchMusicResultBean.getMusicId()));
        ActivityUtils.startTidalPatMusic(mContext, searchMusicResultBean.getMusicId());
    }

    @Override
    public void onItemMusicPlayClick(SearchMusicResultBean searchMusicResultBean) {
        EventReport.reportEvent("record.show.video.music.full.play", String.valueOf(searchMusicResultBean.getMusicId()));
        ActivityUtils.startWholeMusicPlay(mContext, searchMusicResultBean.getMusicId());
    }

    @Override
    public void onItemVideoNewtClick(SearchMusicResultBean searchMusicResultBean) {
        onDownToPlayOrJump(true, false, searchMusicResultBean, -1);
        searchMusicResultBean.setIsDownloading(false);
        mWithHF.notifyDataSetChanged();
    }

    @Override
    public void onItemVideoNewTestClick(SearchMusicResultBean searchMusicResultBean) {
        onDownToPlayOrJump(true, true, searchMusicResultBean, -1);
        searchMusicResultBean.setIsDownloading(false);
        mWithHF.notifyDataSetChanged();
    }

    /**
     * Downloads a track for the browse list. With isJump false it plays the file once it is
     * available, provided the bean is still marked downloading, so a tap that cancels first
     * prevents playback. With isJump true it forwards the topic and opens the recording or test
     * screen unless in draft mode.
     */
    private void onDownToPlayOrJump(final boolean isJump, final boolean isTest, final SearchMusicResultBean searchMusicResultBean, final int position) {
        if (downloadTask != null) {
            downloadTask.pauseTask();
        }
        downloadTask = new MusicDownloadTask(mContext, isJump, searchMusicResultBean, "", new MusicDownloadTask.OnDownMusicListener() {
            @Override
            public void onDownFailed() {
                // Failed download: the row returns to idle, a pause event is reported, and the
                // shared failure dialog is shown.
                searchMusicResultBean.setIsDownloading(false);
                searchMusicResultBean.setIsPlaying(false);
                EventReport.reportEvent("record.show.video.music.pause", String.valueOf(searchMusicResultBean.getMusicId()));
                mWithHF.notifyDataSetChanged();
                showDialog();
            }

            @Override
            public void onFileExists() {
                searchMusicResultBean.setLocalPath(downloadTask.getLocalPath());
                if (!isJump) {
                    if (searchMusicResultBean.isDownloading()) {
                        musicManager.play(searchMusicResultBean.getMusicId(), downloadTask.getLocalPath());
                        searchMusicResultBean.setIsDownloading(false);
                        searchMusicResultBean.setIsPlaying(true);
                        EventReport.reportEvent("record.show.video.music.play", String.valueOf(searchMusicResultBean.getMusicId()));
                        mWithHF.notifyDataSetChanged();
                    }
                } else {
                    if (topicId != -1) {
                        TidalPatRecordManager.getInstance().setTidalPatTopicId(topicId);
                        TidalPatRecordManager.getInstance().setTidalPatTopicName(topicName);
                    }
                    if (!isDraft) {
                        if(isTest) {
                            ActivityUtils.startRecordingStudioTestActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
                        } else {
                        EventReport.reportEvent("record.show.audio.start", String.valueOf(searchMusicResultBean.getMusicId()));
                        ActivityUtils.startRecordingStudioActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
                        }
                    }

                }
            }

            @Override
            public void onDownSuccess() {
                searchMusicResultBean.setLocalPath(downloadTask.getLocalPath());
                if (!isJump) {
                    if (searchMusicResultBean.isDownloading()) {
                        musicManager.play(searchMusicResultBean.getMusicId(), downloadTask.getLocalPath());
                        searchMusicResultBean.setIsDownloading(false);
                        searchMusicResultBean.setIsPlaying(true);
                        mWithHF.notifyDataSetChanged();
                    }
                } else {
                    if (topicId != -1) {
                        TidalPatRecordManager.getInstance().setTidalPatTopicId(topicId);
                        TidalPatRecordManager.getInstance().setTidalPatTopicName(topicName);
                    }
                    if (!isDraft) {
                        if(isTest) {
                            ActivityUtils.startRecordingStudioTestActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
                        } else {
                            EventReport.reportEvent("record.show.audio.start", String.valueOf(searchMusicResultBean.getMusicId()));
                            ActivityUtils.startRecordingStudioActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
                        }
                    }

                }
            }
        }, new MusicDownloadTask.OnDownProgressListener() {
            @Override
            public void onDownProgress(final float progress) {
                if (!isJump) {
                    // Progress is drawn on the browse row only for play downloads; jump downloads
                    // pass -1 and draw none.
                    adapter.notifyProgress(position, progress);
                }
            }
        });
        downloadTask.startTask();
    }


    /**
     * Builds a new bean with the listed fields copied and the url set to the local file path,
     * leaving the list's bean unchanged. Fields that are not copied here, such as the favorite
     * flag, keep the new bean's defaults.
     */
    private SearchMusicResultBean toLocalPath(SearchMusicResultBean searchMusicResultBean, String localPath) {
        SearchMusicResultBean bean = new SearchMusicResultBean();
        bean.setMusicId(searchMusicResultBean.getMusicId());
        bean.setName(searchMusicResultBean.getName());
        bean.setCover(searchMusicResultBean.getCover());
        bean.setAuthor(searchMusicResultBean.getAuthor());
        bean.setUrl(localPath);
        bean.setUseTimesVirtual(searchMusicResultBean.getUseTimesVirtual());
        bean.setFormatDuration(searchMusicResultBean.getFormatDuration());
        return bean;
    }


    @Override
    protected void onHeadRightClick() {
        super.onHeadRightClick();
        if (!isDraft) {
            showOrHidSoftKey(false);
            Intent intent = new Intent(this, RapSpecialistMyBGMActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Hides the keyboard, then opens the music upload screen.
     */
    private void uploadNow() {
        showOrHidSoftKey(false);
        Intent intent = new Intent(this, RapSpecialistUploadMusicActivity.class);
        startActivity(intent);
    }

    /**
     * Search result adapter that keeps a map from adapter position to the bound holder, so
     * download progress can be drawn straight onto a visible row without rebinding.
     */
    private class SearchResultAdapter extends CommRecyclerViewAdapter<SearchMusicResultBean> {
        HashMap<Integer, CommRecyclerViewHolder> map = new HashMap<>();

        public SearchResultAdapter(Context context, List<SearchMusicResultBean> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void onViewRecycled(CommRecyclerViewHolder holder) {
            //删除map里面holder
            Set<Map.Entry<Integer, CommRecyclerViewHolder>> entries = map.entrySet();
            Iterator<Map.Entry<Integer, CommRecyclerViewHolder>> iter = entries.iterator();
            while (iter != null && iter.hasNext()) {
                Map.Entry<Integer, CommRecyclerViewHolder> data = iter.next();
                CommRecyclerViewHolder tempHolder = data.getValue();
                if (tempHolder == holder) {
                    iter.remove();
                    break;
                }
            }
            super.onViewRecycled(holder);
        }

        /**
         * Progress for a position with no bound holder is ignored.
         */
        public void notifyProgress(int position, float progress) {
            CommRecyclerViewHolder holder = map.get(position);
            if (holder == null) {
                return;
            }
            CircleProgressView circleProgressView = (CircleProgressView) holder.getView(R.id.upload_progress);
            circleProgressView.setProgress(progress);
        }

        @Override
        public void convert(final CommRecyclerViewHolder holder, final SearchMusicResultBean searchMusicResultBean) {
            // Records the holder under its current adapter position for notifyProgress, replacing
            // any older holder stored for that position.
            map.put(holder.getAdapterPosition(), holder);
            holder.setText(R.id.tv_title, searchMusicResultBean.getName());
            holder.setText(R.id.tv_desc, searchMusicResultBean.getAuthor());
            // The duration is in seconds and is converted to milliseconds for formatting; for
            // example 95 seconds becomes 95000.
            holder.setText(R.id.tv_time, StringUtil.generateTimeFromSymbol(searchMusicResultBean.getFormatDurationInSecond() * 1000));
            ImageView imgCover = (ImageView) holder.getView(R.id.img_cover);
            final ImageView imgPause = (ImageView) holder.getView(R.id.img_pause);
            final ImageView imgCollect = (ImageView) holder.getView(R.id.img_collect);
            View layoutVideoActions = holder.getView(R.id.layout_video_actions);
            PressStateImageView imgPlay = (PressStateImageView) holder.getView(R.id.img_play_all);
            PressStateImageView imgMusicDetail = (PressStateImageView) holder.getView(R.id.img_music_collection);
            // The full-play button appears only when the track has a detail URL.
            imgPlay.setVisibility(BasicTool.isEmpty(searchMusicResultBean.getDetailUrl()) ? View.GONE : View.VISIBLE);
            final CircleProgressView circleProgressView = (CircleProgressView) holder.getView(R.id.upload_progress);
            final View layoutVideoNow = holder.getView(R.id.layout_video_new);
            final View layoutVideoNowTest = holder.getView(R.id.layout_video_new_test);
            imgCollect.setImageResource(searchMusicResultBean.isFav() ? R.mipmap.btn_collect_hl_new : R.mipmap.btn_collect_nor_new);
            // While downloading, the progress ring takes the place of the play or pause icon;
            // otherwise the icon shows pause when playing and play when not.
            if (searchMusicResultBean.isDownloading()) {
                circleProgressView.setVisibility(View.VISIBLE);
                imgPause.setVisibility(View.GONE);
            } else {
                circleProgressView.setVisibility(View.GONE);
                imgPause.setVisibility(View.VISIBLE);
                imgPause.setImageResource(searchMusicResultBean.isPlaying() ? R.mipmap.chaopai_chaopai_renqiyinyue_zanting : R.mipmap.chaopai_chaopai_renqiyinyue_bofang);
            }
            // The recording action buttons are shown only on the selected row.
            layoutVideoActions.setVisibility(searchMusicResultBean.isSelected() ? View.VISIBLE : View.GONE);
            GlideImgManager.loadImage(mContext, searchMusicResultBean.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            // Hides the keyboard, then posts the download-and-open step to a Handler on the UI
            // thread 200 ms later; the row's downloading flag is cleared at once.
            layoutVideoNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrHidSoftKey(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onResultDownToPlayOrJump(true, false, searchMusicResultBean, -1);
                            searchMusicResultBean.setIsDownloading(false);
                            mSearchWithHF.notifyDataSetChanged();
                        }
                    }, 200);
                }
            });
            layoutVideoNowTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrHidSoftKey(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onResultDownToPlayOrJump(true, true, searchMusicResultBean, -1);
                            searchMusicResultBean.setIsDownloading(false);
                            mSearchWithHF.notifyDataSetChanged();
                        }
                    },200);
                }
            });
            // Same tap state machine as onItemClick, applied to the search list alone: beans with
            // another musicId are cleared, and progress is reported at this holder's adapter
            // position.
            holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (SearchMusicResultBean bean : searchResultList) {
                        if (bean.getMusicId() != searchMusicResultBean.getMusicId()) {
                            bean.setIsPlaying(false);
                            bean.setIsSelected(false);
                            bean.setIsDownloading(false);
                        }
                    }
                    if (searchMusicResultBean.isPlaying()) {
                        searchMusicResultBean.setIsPlaying(false);
                        musicManager.pause();
                    } else if (searchMusicResultBean.isDownloading()) {
                        searchMusicResultBean.setIsPlaying(false);
                        searchMusicResultBean.setIsDownloading(false);
                    } else if (searchMusicResultBean.isSelected()) {
                        searchMusicResultBean.setIsDownloading(true);
                        onResultDownToPlayOrJump(false, false, searchMusicResultBean, holder.getAdapterPosition());
                    } else {
                        musicManager.pause();
                        searchMusicResultBean.setIsDownloading(true);
                        searchMusicResultBean.setIsSelected(true);
                        onResultDownToPlayOrJump(false, false, searchMusicResultBean, holder.getAdapterPosition());
                    }
                    mSearchWithHF.notifyDataSetChanged();
                    if (MusicPlayManager.getInstance().isPlaying()) {
                        MusicPlayManager.getInstance().pausePlay();
                    }
                }
            });
            // Requests the opposite of the current favorite state; onCollectSuccess applies the
            // result to searchResultList at this position.
            holder.getView(R.id.img_collect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.collectMusic(searchMusicResultBean.getMusicId(), !searchMusicResultBean.isFav(), holder.getAdapterPosition());
                }
            });
            imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startWholeMusicPlay(mContext, searchMusicResultBean.getMusicId());
                }
            });
            imgMusicDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startTidalPatMusic(mContext, searchMusicResultBean.getMusicId());
                }
            });
        }
    }

    /**
     * Search list twin of onDownToPlayOrJump: it pauses the previous task, refreshes the search
     * wrapper, draws progress through searchAdapter, and reports no pause or play events.
     */
    private void onResultDownToPlayOrJump(final boolean isJump, final boolean isTest, final SearchMusicResultBean searchMusicResultBean, final int position) {
        if (downloadTask != null) {
            downloadTask.pauseTask();
        }
        downloadTask = new MusicDownloadTask(mContext, isJump, searchMusicResultBean, "", new MusicDownloadTask.OnDownMusicListener() {
            @Override
            public void onDownFailed() {
                searchMusicResultBean.setIsDownloading(false);
                searchMusicResultBean.setIsPlaying(false);
                mSearchWithHF.notifyDataSetChanged();
                showDialog();
            }

            @Override
            public void onFileExists() {
                searchMusicResultBean.setLocalPath(downloadTask.getLocalPath());
                if (!isJump) {
                    if (searchMusicResultBean.isDownloading()) {
                        musicManager.play(searchMusicResultBean.getMusicId(), downloadTask.getLocalPath());
                        searchMusicResultBean.setIsDownloading(false);
                        searchMusicResultBean.setIsPlaying(true);
                        mSearchWithHF.notifyDataSetChanged();
                    }
                } else {
                    if (topicId != -1) {
                        TidalPatRecordManager.getInstance().setTidalPatTopicId(topicId);
                        TidalPatRecordManager.getInstance().setTidalPatTopicName(topicName);
                    }
                    if (!isDraft) {
                        if(isTest) {
                            ActivityUtils.startRecordingStudioTestActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
                        } else {
                            EventReport.reportEvent("record.show.audio.start", String.valueOf(searchMusicResultBean.getMusicId()));
                            ActivityUtils.startRecordingStudioActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
                        }
                    }
                }
            }

            @Override
            public void onDownSuccess() {
                searchMusicResultBean.setLocalPath(downloadTask.getLocalPath());
                if (!isJump) {
                    if (searchMusicResultBean.isDownloading()) {
                        musicManager.play(searchMusicResultBean.getMusicId(), downloadTask.getLocalPath());
                        searchMusicResultBean.setIsDownloading(false);
                        searchMusicResultBean.setIsPlaying(true);
                        mSearchWithHF.notifyDataSetChanged();
                    }
                } else {
                    if (topicId != -1) {
                        TidalPatRecordManager.getInstance().setTidalPatTopicId(topicId);
                        TidalPatRecordManager.getInstance().setTidalPatTopicName(topicName);
                    }
                    if (!isDraft) {
                        if(isTest) {
                            ActivityUtils.startRecordingStudioTestActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
                        } else {
                            EventReport.reportEvent("record.show.audio.start", String.valueOf(searchMusicResultBean.getMusicId()));
                            ActivityUtils.startRecordingStudioActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
                        }
                    }
                }
            }
        }, new MusicDownloadTask.OnDownProgressListener() {
            @Override
            public void onDownProgress(final float progress) {
                if (!isJump) {
                    searchAdapter.notifyProgress(position, progress);
                }
            }
        });
        downloadTask.startTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the preview when the activity leaves the foreground; onStop resets all state
        // afterwards.
        musicManager.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugTool.error("TidalSearchMusicActivity", "onstop");
        releasePlayStatus();
    }

    /**
     * Pauses the current download, stops the preview and clears the play, select and download
     * flags on every bean in all three lists, then redraws both lists.
     */
    private void releasePlayStatus() {
        if (downloadTask != null) {
            downloadTask.pauseTask();
        }
        musicManager.stop();
        for (SearchMusicResultBean bean : recommendList) {
            bean.setIsPlaying(false);
            bean.setIsSelected(false);
            bean.setIsDownloading(false);
        }
        for (SearchMusicResultBean bean : collectList) {
            bean.setIsPlaying(false);
            bean.setIsSelected(false);
            bean.setIsDownloading(false);
        }
        for (SearchMusicResultBean bean : searchResultList) {
            bean.setIsPlaying(false);
            bean.setIsSelected(false);
            bean.setIsDownloading(false);
        }
        mWithHF.notifyDataSetChanged();
        mSearchWithHF.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the register call in onCreate, so EventBus
        // stops delivering to this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 上传成功之后的jump
     *
     * @param jump
     */
    @Subscribe
    public void onUploadSucceed(UploadFinishJumpEvent jump) {
        DebugTool.debug("onSwitchToUserFrag", "onSwitchToUserFrag--->begin");
        // Only the "home" jump page shows the success dialog, posted 100 ms later on
        // SingleHandler.
        if (TextUtils.equals(jump.getJumPage(), "home")) {
            SingleHandler.getsInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUploadSucceesDialog();
                }
            }, 100);
        }
    }

    /**
     * Original local path of the main song, saved before finish() overwrites the bean's path with
     * the uploaded URL, so the file can be copied after registration.
     */
    private String localSongPath;
    private double uploadProgress1, uploadProgress2;

    @Subscribe
    public void uploadMusic(final UploadMusicEvent uploadMusicEvent) {
        // Resets both progress fractions and shows the uploading label at 0%. One file is uploaded
        // without a source song and two with one.
        final TextView uploadTxt = (TextView) findViewById(R.id.title_upload_txt);
        uploadProgress1 = 0;
        uploadProgress2 = 0;
        uploadTxt.setText(AppUtil.getString(R.string.tidal_pat_uploading) + " 0%");
        uploadTxt.setVisibility(View.VISIBLE);
        final List<Integer> uploadFinishIds = new ArrayList<>();
        final int uploadFileCount = uploadMusicEvent.getSourceLocalSongBean() == null ? 1 : 2;
        UserUploadManager.getInstance().upRapMusic(uploadMusicEvent, new UploadCallBack() {
            @Override
            public void progress(int taskIndex, double progress) {
                // Task 0 is the main song and task 1 the source song; each fraction is kept
                // separately.
                switch (taskIndex) {
                    case 0:
                        uploadProgress1 = progress;
                        break;
                    case 1:
                        uploadProgress2 = progress;
                        break;
                }
                // Shows the average of the task fractions as a percent. For example, with two
                // tasks 0.6 and 0.2 give (0.8 / 2) * 100 = 40%.
                uploadTxt.setText(AppUtil.getString(R.string.tidal_pat_uploading) + " " + (int) (((uploadProgress1 + uploadProgress2) / uploadFileCount) * 100) + "%");
            }

            @Override
            public void finish(int taskIndex, Object obj) {
                // Each finished task's response is parsed as JSON and its "url" replaces the
                // bean's local path; a parse failure is passed to error and the task is not
                // counted.
                try {
                    switch (taskIndex) {
                        case 0:
                            localSongPath = uploadMusicEvent.getLocalSongBean().getPath();
                            uploadMusicEvent.getLocalSongBean().setPath(new JSONObject(obj.toString()).getString("url"));
                            break;
                        case 1:
                            uploadMusicEvent.getSourceLocalSongBean().setPath(new JSONObject(obj.toString()).getString("url"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    error(taskIndex, obj);
                    return;
                }
                // Once the count of finished tasks reaches the number of files, the track is
                // registered. Without a source song, an empty path and a duration of 0 are sent,
                // and the public flag is sent as 2 for public or 1 otherwise.
                uploadFinishIds.add(taskIndex);
                if (uploadFinishIds.size() >= uploadFileCount) {
                    final LocalSongBean songBean = uploadMusicEvent.getLocalSongBean();
                    LocalSongBean sourceSongBean = uploadMusicEvent.getSourceLocalSongBean();
                    RapSpecialistManager.getInstance().uploadBGM(BaseMainApp.getInstance().uid, BaseMainApp.getInstance().token,
                            songBean.getPath(), songBean.getSong(), songBean.getDuration(), uploadMusicEvent.getUploadImgUrl(),
                            sourceSongBean != null ? sourceSongBean.getPath() : "", sourceSongBean != null ? sourceSongBean.getDuration() : 0,
                            uploadMusicEvent.getCategoryId(), uploadMusicEvent.getAuthorStr(), uploadMusicEvent.isPublic() ? 2 : 1, new PostUI<String>() {

                                @Override
                                public void onSucceed(HttpResponseData<String> data) {
                                    // On success the label reports completion, the original local
                                    // song is copied under external storage as the song name plus
                                    // ".mp3", and the label is hidden 2 seconds later.
                                    uploadTxt.setText(R.string.rap_specialist_music_upload_succeed);
                                    FileUtils.copyFile(localSongPath, Environment.getExternalStorageDirectory() + "/melreto/tidalmusic", songBean.getSong() + ".mp3");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadTxt.setVisibility(View.GONE);
                                        }
                                    }, 2000);
                                }

                                @Override
                                public void onFailed(int errorCode, String errorMsg) {
                                    uploadTxt.setVisibility(View.GONE);
                                    ToastTool.showShort(AppUtil.getApplicationContext(), R.string.rap_specialist_music_upload_fail);
                                }
                            });
                }
            }

            @Override
            public void error(int taskIndex, Object obj) {
                // Any task error hides the label and shows the failure toast.
                uploadTxt.setVisibility(View.GONE);
                ToastTool.showShort(AppUtil.getApplicationContext(), R.string.rap_specialist_music_upload_fail);
            }

            @Override
            public boolean stopTask(int taskIndex) {
                // Returning false for every task index lets every upload task continue.
                return false;
            }
        });
    }


    public void showUploadSucceesDialog() {
        // Back can close the dialog, but touches outside it cannot. The custom layout is set after
        // show(), so it replaces the default AlertDialog content; its left button dismisses the
        // dialog.
        final AlertDialog uploadSucceedDialog = new AlertDialog.Builder(mContext, R.style.dialog_upload_succeed).create();
        uploadSucceedDialog.setCanceledOnTouchOutside(false);
        uploadSucceedDialog.setCancelable(true);
        uploadSucceedDialog.show();
        View view = View.inflate(mContext, R.layout.dialog_upload_succeed, null);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadSucceedDialog.dismiss();
            }
        });
        uploadSucceedDialog.setContentView(view);
    }

    public void showDialog(){
        // The failure dialog is created once and reused for every later download failure.
        if(downloadFailedDialog == null){
            downloadFailedDialog = new DownloadFailedDialog(this, R.style.dialog_bond);
        }
        downloadFailedDialog.show();
    }

    @Override
    public void finish() {
        // Plays the exit animation after finishing, the other half of the entry animation set in
        // onCreate.
        super.finish();
        overridePendingTransition(R.anim.tidal_search_no_anim, R.anim.tidal_search_music_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case EDIT_SELECTOR_FILE://视频选择之后的临时地址
                // Takes the first selected media item, turns its URI into a file path and opens
                // the crop screen with that path.
                List<MediaItem> mediaItems = MediaPickerActivity.getMediaItemSelected(data);
                if (mediaItems != null && mediaItems.size() > 0) {
                    MediaItem choseItem = mediaItems.get(0);
                    String videoPath = FileUtils.getVideoPathFromUri(choseItem.getUriOrigin());
                    DebugTool.warn("MyVideoSelectedResult:" + videoPath);
                    Intent intent = new Intent(this, TidalPatVideoCropActivity.class);
                    intent.putExtra("mCurrentVideoPath", videoPath);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request code that onActivityResult matches to route a media picker result to the crop
     * screen.
     */
    private final int EDIT_SELECTOR_FILE = 0x37;
}
