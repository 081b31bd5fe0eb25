/*
 * Screen for choosing a backing track. It shows a paged list of recommended tracks and, in a
 * search mode, a paged list of keyword results, each in its own RecyclerView with load-more. The
 * presenter fetches pages and calls back into the view methods, which replace or append rows and
 * move the start offsets forward. Tapping a row steps through a play/download state kept in that
 * row's flags. Both lists share one MusicDownloadTask field and one MusicManager, so starting a
 * new download pauses the previous one. Picking a track to record with copies it with its local
 * file path and opens the recording studio unless the screen was opened as a draft.
 */
package com.melreto.social.main.tidalpat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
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
import com.melreto.social.main.tidalpat.adapter.TidalSearchAccompanimentAdapter;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.customview.PullDownLayout;
import com.melreto.social.main.tidalpat.music.MusicManager;
import com.melreto.social.main.tidalpat.presenter.AccompanimentPresenter;
import com.melreto.social.main.tidalpat.record.TidalPatVideoCropActivity;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.main.tidalpat.util.DownloadFailedDialog;
import com.melreto.social.main.tidalpat.util.MusicDownloadTask;
import com.melreto.social.main.tidalpat.view.IAccomanimentView;
import com.melreto.social.main.user.userupload.view.UploadFinishJumpEvent;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.FileUtils;
import com.melreto.social.utils.HomeCacheUtil;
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

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * Receives page results as IAccomanimentView, its own button clicks as OnClickListener, and taps
 * on recommended rows through the adapter's OnSearchTipalListener; search-result rows handle their
 * own taps inside SearchResultAdapter.
 */
public class TidalSearchAccompanimentActivty extends BaseActivityEx implements IAccomanimentView, View.OnClickListener, TidalSearchAccompanimentAdapter.OnSearchTipalListener {
    private Context mContext;
    /**
     * Created lazily in getPresenter; initView calls it with no null check, so getPresenter must
     * already have run by the time onCreate reaches initView.
     */
    private AccompanimentPresenter mPresenter;

    /**
     * Backing list of the recommended adapter; it is changed in place, so the adapter sees every
     * change after notifyDataSetChanged on mWithHF.
     */
    private List<SearchMusicResultBean> recommendList = new ArrayList<>();

    @InjectView(id = R.id.recycle_search_hot)
    private RecyclerView mRecyclerView;
    @InjectView(id = R.id.my_pullable_view)
    private PtrClassicFrameLayout mFrameLayout;
    /**
     * Wraps the recommended adapter so the list can have header and footer rows; refreshes go
     * through this wrapper rather than the inner adapter.
     */
    private RecyclerAdapterWithHF mWithHF;

    private TidalSearchAccompanimentAdapter adapter;

    /**
     * Backing list of the search adapter; it is emptied whenever search mode is left, so an empty
     * list also means no results are shown.
     */
    private List<SearchMusicResultBean> searchResultList = new ArrayList<>();

    @InjectView(id = R.id.recycle_search_all)
    private RecyclerView mRecyclerSearchView;
    @InjectView(id = R.id.my_pullable_search_view)
    private PtrClassicFrameLayout mSearchFrameLayout;
    private RecyclerAdapterWithHF mSearchWithHF;

    private SearchResultAdapter searchAdapter;

    /**
     * Page size used for both lists; search offsets advance by this value.
     */
    private int limit = 20;
    /**
     * Offset of the next recommended page; only the success callbacks move it forward.
     */
    private int recommendStart = 0;
    /**
     * Offset of the next search page; search() resets it to 0 for a new keyword.
     */
    private int searchStart = 0;

    @InjectView(id = R.id.tv_cancel)
    private TextView tvCancel;
    @InjectView(id = R.id.title_left_text)
    private TextView tvLeft;
    @InjectView(id = R.id.title_content_text)
    private TextView tvTitle;

    @InjectView(id = R.id.layout_search)
    private RelativeLayout layoutSearchEmpty;
    @InjectView(id = R.id.layout_search_upview)
    private View layoutSearchUpview;
    @InjectView(id = R.id.layout_search_hot)
    private View layoutSearchHot;
    @InjectView(id = R.id.layout_search_result)
    private View layoutSearchAll;
    @InjectView(id = R.id.tv_cancel_search)
    private TextView tvCancelSearch;
    @InjectView(id = R.id.et_search)
    private EditText etSearch;
    @InjectView(id = R.id.img_search_left)
    private ImageView imgSearchLeft;
    @InjectView(id = R.id.img_delete)
    private ImageView imgDelete;

    /**
     * True while the search panel is open; showOrHidSearchResult reads it to choose which set of
     * views to show.
     */
    private boolean isSearching;
    /**
     * Last submitted search text, kept untrimmed; load-more reuses it so later pages match the
     * first page.
     */
    private String keyword = "";
    /**
     * Single player shared by both lists, so starting one track replaces whatever was playing in
     * either list.
     */
    private MusicManager musicManager;
    /**
     * Created on first failure and reused for later ones.
     */
    private DownloadFailedDialog downloadFailedDialog;

    /**
     * Read from the intent; when true, finished downloads do not open the recording studio.
     */
    private boolean isDraft;
    /**
     * -1 when the intent has no topic; any other value is handed to TidalPatRecordManager before
     * recording starts.
     */
    private int topicId;
    private String topicName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enter animation; finish() plays the matching exit animation so the screen slides in and
        // out the same way.
        overridePendingTransition(R.anim.tidal_search_music_in, R.anim.tidal_search_no_anim);
        // Clears the window background so the slide animation and the pull-down gesture reveal the
        // screen underneath.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.layout_tidal_search_music);
        isDraft = getIntent().getBooleanExtra("isDraft",false);
        // The default of -1 is the "no topic" marker checked in the download callbacks.
        topicId = getIntent().getIntExtra("topicId", -1);
        topicName = getIntent().getStringExtra("topicName");
        mContext = this;
        initView();
        // Registered after initView so the subscriber is only reachable once the views exist;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Lets the user close the screen by pulling it down, as long as neither list is scrolled away
     * from its top.
     */
    private void initPullView(){
        PullDownLayout pullDownLayout = (PullDownLayout) findViewById(R.id.layout_all);
        pullDownLayout.setOnPullListener(new PullDownLayout.OnPullListener() {
            @Override
            public void onPullDown() {
                // Hides the keyboard first so it does not stay on screen after the activity
                // closes.
                showOrHidSoftKey(false);
                finish();
            }

            @Override
            public boolean getOtherScroll() {
                // canScrollVertically(-1) is true when a list can still scroll upward, i.e. it is
                // not at its top; returning true then tells the layout that the list should take
                // the gesture instead of closing the screen.
                return mRecyclerSearchView.canScrollVertically(-1) || mRecyclerView.canScrollVertically(-1);
            }
        });
    }

    private void initHeadView() {
        tvTitle.setText(R.string.select_accompaniment_title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    private void initView() {
        initHeadView();
        initPullView();
        musicManager = new MusicManager();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter reads recommendList directly, so the callbacks below only change that list
        // and refresh the wrapper.
        adapter = new TidalSearchAccompanimentAdapter(mContext, recommendList);
        mWithHF = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setAdapter(mWithHF);
        adapter.setOnSearchTipalListener(this);

        tvCancel.setOnClickListener(this);
        layoutSearchUpview.setOnClickListener(this);
        tvCancelSearch.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        layoutSearchEmpty.setOnClickListener(this);

        // First page always starts at 0; its result arrives in onGetRecommendMusicListSuccess,
        // which replaces the list instead of appending.
        mPresenter.getMusicRecommendList(0, limit);

        mFrameLayout.setCanScroll(false);
        mFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Later pages start at recommendStart, which each success callback moves forward
                // by 20.
                mPresenter.getMusicRecommendList(recommendStart, limit);
            }
        });

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerSearchView.setLayoutManager(linearLayoutManager1);
        searchAdapter = new SearchResultAdapter(mContext, searchResultList, R.layout.item_search_accompaniment);
        mSearchWithHF = new RecyclerAdapterWithHF(searchAdapter);
        mRecyclerSearchView.setAdapter(mSearchWithHF);
        mSearchFrameLayout.setCanScroll(false);
        mSearchFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Paging uses the last submitted keyword and the offset left by the previous page,
                // not whatever is in the search box now.
                mPresenter.searchMusic(keyword, searchStart, limit);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts both to the keyboard's search action and to a hardware Enter key; event
                // is null for pure IME actions, which is why it is checked first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //先获取搜索内容
                    if (etSearch.getText().toString().trim().equals("")) {
                        ToastTool.showShort(mContext, R.string.tidal_search_music_hint_null);
                        etSearch.requestFocus();
                    } else {
                        // The keyword is stored untrimmed; only the emptiness check uses the
                        // trimmed text.
                        keyword = etSearch.getText().toString();
                        search();
                        EventReport.reportEvent("record.show.audio.search", keyword);
                        showOrHidSoftKey(false);
                        // Returning true consumes the action, so the editor does not also run its
                        // default behavior.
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
                // The clear button is shown only while there is text, so clearing the text through
                // it also hides it.
                imgDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRecyclerSearchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap released on an empty result list leaves search mode; with results present
                // the touch is passed on so rows stay clickable and the list can scroll.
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
     * Starts a fresh keyword search at offset 0; the result comes back in searchMusicSuccess,
     * which replaces the list and moves searchStart to limit.
     */
    private void search() {
        searchStart = 0;
        mPresenter.searchMusic(mContext, keyword, searchStart, limit);
    }

    @Override
    protected BasePresenter getPresenter() {
        // Builds the presenter only once, so repeated calls return the same instance that initView
        // and the load-more listeners use.
        if (mPresenter == null) {
            mPresenter = new AccompanimentPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onGetRecommendMusicListSuccess(List<SearchMusicResultBean> correntList, int end) {
        // Moves forward by a fixed 20 rather than by the number of items returned; for example,
        // after the first page the next load-more asks for start 20.
        recommendStart += 20;
        // The first page replaces what is shown, so calling it again does not duplicate rows.
        recommendList.clear();
        recommendList.addAll(correntList);
        mWithHF.notifyDataSetChanged();
        // An empty first page turns load-more off; any non-empty page keeps it on.
        mFrameLayout.setLoadMoreEnable(correntList.size() > 0);
        // Caches the first page through HomeCacheUtil.
        HomeCacheUtil.saveMusicList(correntList);
    }

    @Override
    public void onGetRecommendMusicFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onGetRecommendMusicListMoreSuccess(List<SearchMusicResultBean> correntList, int end) {
        recommendStart += 20;
        // Later pages are appended after the rows already shown.
        recommendList.addAll(correntList);
        mWithHF.notifyDataSetChanged();
        mFrameLayout.setLoadMoreEnable(correntList.size() > 0);
        // Ends the pending load-more; an empty page passes false, matching the load-more flag
        // turned off on the line above.
        mFrameLayout.loadMoreComplete(correntList.size() > 0);
    }

    @Override
    public void onGetRecommendMusicMoreFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        // Still ends the pending load-more after a failure, so the footer does not stay in its
        // loading state.
        mFrameLayout.loadMoreComplete(true);
    }

    @Override
    public void searchMusicSuccess(List<SearchMusicResultBean> currentList, int end) {
        // A null or empty result shows the "no results" layout, which sits over the list.
        if (currentList == null || currentList.size() == 0) {
            layoutSearchEmpty.setVisibility(View.VISIBLE);
        }else {
            layoutSearchEmpty.setVisibility(View.GONE);
        }
        // For example, a first page with limit 20 leaves searchStart at 20, so the next load-more
        // asks for items from 20 on.
        searchStart += limit;
        // A new search replaces the old results; the null check below keeps the list empty when
        // the server sent nothing.
        searchResultList.clear();
        if (currentList != null) {
            searchResultList.addAll(currentList);
        }
        mSearchWithHF.notifyDataSetChanged();
        // Paging is driven by the server's end flag here: more pages are offered only when end is
        // 1.
        mSearchFrameLayout.setLoadMoreEnable(end == 1);
        // Stops any preview playing from the previous results, whose rows have just been removed.
        musicManager.stop();
    }

    @Override
    public void searchMusicFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void searchMusicMoreSuccess(List<SearchMusicResultBean> currentList, int end) {
        searchStart += limit;
        // Appends the next page; offset and load-more state follow the same end == 1 rule as the
        // first page.
        searchResultList.addAll(currentList);
        mSearchWithHF.notifyDataSetChanged();
        mSearchFrameLayout.setLoadMoreEnable(end == 1);
        mSearchFrameLayout.loadMoreComplete(end == 1);
    }

    @Override
    public void searchMusicMoreFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        // Ends the pending load-more after a failure so the footer resets.
        mSearchFrameLayout.loadMoreComplete(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar cancel acts like the back key, so it passes through the activity's
            // normal back handling and finish().
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.img_delete:
                // Clearing the text fires the TextWatcher, which hides this button again.
                etSearch.setText("");
                break;
            case R.id.tv_cancel_search:
                // Leaving search mode also empties results and stops playback inside
                // showOrHidSearchResult.
                isSearching = false;
                showOrHidSearchResult();
                break;
            case R.id.layout_search_upview:
                // Tapping the collapsed search bar opens the search panel and shows the keyboard.
                isSearching = true;
                showOrHidSearchResult();
                break;
        }
    }

    /**
     * Switches between the recommended panel and the search panel according to isSearching, then
     * shows or hides the keyboard to match.
     */
    private void showOrHidSearchResult() {
        // Runs first in both directions so no row in either list is left marked playing or
        // downloading across the switch.
        releasePlayStatus();
        if (isSearching) {
            layoutSearchUpview.setVisibility(View.GONE);
            imgSearchLeft.setVisibility(View.VISIBLE);
            tvCancelSearch.setVisibility(View.VISIBLE);
            layoutSearchHot.setVisibility(View.GONE);
            layoutSearchAll.setVisibility(View.VISIBLE);
            // Hides any "no results" layout left from an earlier search so the panel opens clean.
            layoutSearchEmpty.setVisibility(View.GONE);
            etSearch.requestFocus();
            etSearch.setHint(R.string.tidal_search_music_hint);
        }else {
            layoutSearchUpview.setVisibility(View.VISIBLE);
            imgSearchLeft.setVisibility(View.GONE);
            tvCancelSearch.setVisibility(View.GONE);
            layoutSearchHot.setVisibility(View.VISIBLE);
            layoutSearchAll.setVisibility(View.GONE);
            etSearch.setHint("");
            // Leaving search mode clears the text, results and playback, so reopening the panel
            // starts from an empty box and an empty list.
            etSearch.setText("");
            etSearch.clearFocus();
            searchResultList.clear();
            musicManager.stop();
            mSearchWithHF.notifyDataSetChanged();
        }
        showOrHidSoftKey(isSearching);
    }

    /**
     * 隐藏或显示软键盘
     * @param isShow  显示输入法
     */
    private void showOrHidSoftKey(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // SHOW_FORCED keeps the keyboard up even if the system would otherwise not show it on
            // its own.
            imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
        } else {
            // Hiding needs the window token of the search box; flag 0 hides it whatever way it was
            // shown.
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(final SearchMusicResultBean searchMusicResultBean, final int position) {
        for (SearchMusicResultBean bean : recommendList) {
            // Rows are matched by music id, so the tapped row keeps its flags while every other
            // row is reset.
            if (bean.getMusicId() != searchMusicResultBean.getMusicId()) {
                bean.setIsPlaying(false);
                bean.setIsSelected(false);
                bean.setIsDownloading(false);
            }
        }
        // A second tap on the playing row only pauses it; the row stays selected, so the next tap
        // downloads or reuses the file and plays again.
        if (searchMusicResultBean.isPlaying()) {
            searchMusicResultBean.setIsPlaying(false);
            musicManager.pause();
        }else if (searchMusicResultBean.isDownloading()) {
            searchMusicResultBean.setIsPlaying(false);
            searchMusicResultBean.setIsDownloading(false);
        }else if(searchMusicResultBean.isSelected()){
            searchMusicResultBean.setIsDownloading(true);
            onDownToPlayOrJump(false, searchMusicResultBean,position);
        }else {
            musicManager.pause();
            searchMusicResultBean.setIsDownloading(true);
            searchMusicResultBean.setIsSelected(true);
            onDownToPlayOrJump(false, searchMusicResultBean, position);
        }
        // One refresh after every branch, so the reset rows and the tapped row redraw together.
        mWithHF.notifyDataSetChanged();
    }

    @Override
    public void onItemVideoNewtClick(final SearchMusicResultBean searchMusicResultBean) {
        onDownToPlayOrJump(true,searchMusicResultBean,-1);
        searchMusicResultBean.setIsDownloading(false);
        mWithHF.notifyDataSetChanged();
    }

    /**
     * Shared download path for recommended rows: isJump picks between playing a preview and
     * opening the recording studio, and position tells the adapter which row's progress ring to
     * update.
     */
    private void onDownToPlayOrJump(final boolean isJump, final SearchMusicResultBean searchMusicResultBean, final int position) {
        if (downloadTask != null) {
            // Only one download is active at a time; the previous task is paused before the field
            // is replaced.
            downloadTask.pauseTask();
        }
        downloadTask = new MusicDownloadTask(mContext,isJump, searchMusicResultBean, "", new MusicDownloadTask.OnDownMusicListener() {
            @Override
            public void onDownFailed() {
                searchMusicResultBean.setIsDownloading(false);
                searchMusicResultBean.setIsPlaying(false);
                // The failure is reported under the same event name as a pause, then the failure
                // dialog is shown.
                EventReport.reportEvent("record.show.audio.pause", String.valueOf(searchMusicResultBean.getMusicId()));
                mWithHF.notifyDataSetChanged();
                showDialog();
            }

            @Override
            public void onDownSuccess() {
                // Stores the downloaded path on the row so later code can use the local file.
                searchMusicResultBean.setLocalPath(downloadTask.getLocalPath());
                if (!isJump) {
                    // Plays only if the row is still waiting; a tap that cancelled during download
                    // cleared this flag, which suppresses playback.
                    if(searchMusicResultBean.isDownloading()){
                        musicManager.play(searchMusicResultBean.getMusicId(), downloadTask.getLocalPath());
                        searchMusicResultBean.setIsDownloading(false);
                        searchMusicResultBean.setIsPlaying(true);
                        mWithHF.notifyDataSetChanged();
                    }
                }else {
                    // A topic passed in by the intent is handed to the record manager before the
                    // studio opens, so the recording is tied to it.
                    if(topicId != -1){
                        TidalPatRecordManager.getInstance().setTidalPatTopicId(topicId);
                        TidalPatRecordManager.getInstance().setTidalPatTopicName(topicName);
                    }
                    // A draft screen stops after the download; only a non-draft screen opens the
                    // recording studio.
                    if(!isDraft){
                        // The studio gets a copy of the row whose url is the local file, not the
                        // remote one.
                        ActivityUtils.startRecordingStudioActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
                    }
                }
            }

            @Override
            public void onFileExists() {
                searchMusicResultBean.setLocalPath(downloadTask.getLocalPath());
                if (!isJump) {
                    if (searchMusicResultBean.isDownloading()){
                        musicManager.play(searchMusicResultBean.getMusicId(), downloadTask.getLocalPath());
                        searchMusicResultBean.setIsDownloading(false);
                        searchMusicResultBean.setIsPlaying(true);
                        EventReport.reportEvent("record.show.audio.play", String.valueOf(searchMusicResultBean.getMusicId()));
                        mWithHF.notifyDataSetChanged();
                    }
                }else {
                    if(topicId != -1){
                        TidalPatRecordManager.getInstance().setTidalPatTopicId(topicId);
                        TidalPatRecordManager.getInstance().setTidalPatTopicName(topicName);
                    }
                    if(!isDraft){
                        EventReport.reportEvent("record.show.audio.start", String.valueOf(searchMusicResultBean.getMusicId()));
                        ActivityUtils.startRecordingStudioActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
                    }
                }
            }
        }, new MusicDownloadTask.OnDownProgressListener() {
            @Override
            public void onDownProgress(float progress) {
                // Progress is shown only in preview mode; jump mode passes position -1 and has no
                // ring to update.
                if (!isJump) {
                    adapter.notifyProgress(position, progress);
                }
            }
        });
        downloadTask.startTask();
    }

    /**
     * Builds a new bean with the row's display fields and the local path as url; the play, select
     * and download flags are not copied, so the studio never sees this list's row state.
     */
    private SearchMusicResultBean toLocalPath(SearchMusicResultBean searchMusicResultBean, String localPath){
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

    /**
     * Shared by both download paths, so starting a download in either list pauses the one running
     * in the other.
     */
    private MusicDownloadTask downloadTask;
    /**
     * Search-list copy of onDownToPlayOrJump: same callbacks, but it refreshes the search wrapper
     * and sends progress to the search adapter.
     */
    private void onResultDownToPlayOrJump(final boolean isJump, final SearchMusicResultBean searchMusicResultBean, final int position) {
        if (downloadTask != null) downloadTask.pauseTask();
        downloadTask = new MusicDownloadTask(mContext,isJump, searchMusicResultBean, "", new MusicDownloadTask.OnDownMusicListener() {
            @Override
            public void onDownFailed() {
                searchMusicResultBean.setIsDownloading(false);
                searchMusicResultBean.setIsPlaying(false);
                mSearchWithHF.notifyDataSetChanged();
                EventReport.reportEvent("record.show.audio.pause", String.valueOf(searchMusicResultBean.getMusicId()));
                showDialog();
            }

            @Override
            public void onDownSuccess() {
                searchMusicResultBean.setLocalPath(downloadTask.getLocalPath());
                if (!isJump) {
                    // As in the recommended path, playback starts only if the row was not
                    // cancelled while downloading.
                    if(searchMusicResultBean.isDownloading()){
                        musicManager.play(searchMusicResultBean.getMusicId(), downloadTask.getLocalPath());
                        searchMusicResultBean.setIsDownloading(false);
                        searchMusicResultBean.setIsPlaying(true);
                        mSearchWithHF.notifyDataSetChanged();
                    }
                }else {
                    if(topicId != -1){
                        TidalPatRecordManager.getInstance().setTidalPatTopicId(topicId);
                        TidalPatRecordManager.getInstance().setTidalPatTopicName(topicName);
                    }
                    if(!isDraft){
                        ActivityUtils.startRecordingStudioActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
                    }
                }
            }

            @Override
            public void onFileExists() {
                searchMusicResultBean.setLocalPath(downloadTask.getLocalPath());
                if (!isJump) {
                    if (searchMusicResultBean.isDownloading()){
                        musicManager.play(searchMusicResultBean.getMusicId(), downloadTask.getLocalPath());
                        searchMusicResultBean.setIsDownloading(false);
                        searchMusicResultBean.setIsPlaying(true);
                        EventReport.reportEvent("record.show.audio.play", String.valueOf(searchMusicResultBean.getMusicId()));
                        mSearchWithHF.notifyDataSetChanged();
                    }
                }else {
                    if(topicId != -1){
                        TidalPatRecordManager.getInstance().setTidalPatTopicId(topicId);
                        TidalPatRecordManager.getInstance().setTidalPatTopicName(topicName);
                    }
                    if(!isDraft){
                        EventReport.reportEvent("record.show.audio.start", String.valueOf(searchMusicResultBean.getMusicId()));
                        ActivityUtils.startRecordingStudioActivity(mContext, toLocalPath(searchMusicResultBean, downloadTask.getLocalPath()));
                    }
                }
            }
        }, new MusicDownloadTask.OnDownProgressListener() {
            @Override
            public void onDownProgress(float progress) {
                if (!isJump) {
                    // Position comes from the holder at tap time; SearchResultAdapter drops the
                    // update if that row has since been recycled.
                    searchAdapter.notifyProgress(position, progress);
                }
            }
        });
        downloadTask.startTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses playback; row flags are kept until onStop resets them.
        musicManager.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugTool.error("TidalSearchMusicActivity", "onstop");
        // Fully resets downloads, playback and row flags so the screen comes back with nothing
        // playing.
        releasePlayStatus();
    }

    /**
     * Pauses the current download, stops the player and clears all three flags on every row in
     * both lists, then redraws both lists.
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
        // Unregisters the EventBus subscriber registered in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onUploadSucceed(final UploadFinishJumpEvent jump) {
        DebugTool.debug("onSwitchToUserFrag", "onSwitchToUserFrag--->begin");
        // Only uploads that return to the home page show the dialog; any other jump page is
        // ignored.
        if (TextUtils.equals(jump.getJumPage(), "home")) {
            // The dialog is posted 100 ms later through the shared handler instead of being shown
            // inside the event callback.
            SingleHandler.getsInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUploadSucceesDialog();
                }
            }, 100);
        }
    }

    public void showUploadSucceesDialog() {
        final AlertDialog uploadSucceedDialog = new AlertDialog.Builder(mContext, R.style.dialog_upload_succeed).create();
        // Touching outside does not close the dialog, but the back key does because it stays
        // cancelable.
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
        // The custom layout is set after show(), so it replaces the content the AlertDialog puts
        // in place when it is shown.
        uploadSucceedDialog.setContentView(view);
    }

    /**
     * Request code matched in onActivityResult for a video chosen in the media picker.
     */
    private final int EDIT_SELECTOR_FILE = 55;

    /**
     * Search-result adapter that keeps each bound row's holder, so download progress can be drawn
     * into a single row without rebinding the whole list.
     */
    private class SearchResultAdapter extends CommRecyclerViewAdapter<SearchMusicResultBean>{
        /**
         * Maps adapter position to the holder now showing it; convert adds entries and
         * onViewRecycled removes them, so notifyProgress only reaches rows on screen.
         */
        HashMap<Integer, CommRecyclerViewHolder> map = new HashMap<>();

        public SearchResultAdapter(Context mContext, List<SearchMusicResultBean> mData, int itemLayoutId) {
            super(mContext, mData, itemLayoutId);
        }

        @Override
        public void onViewRecycled(CommRecyclerViewHolder holder) {
            // Looks the holder up by identity because the map is keyed by position, which is not
            // known here; at most one entry is removed.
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
         * For example, while row 3 is bound the map holds it and its ring is updated; once row 3
         * scrolls off and is recycled, its entry is gone and updates for 3 are dropped.
         */
        public void notifyProgress(int position, float progress) {
            CommRecyclerViewHolder holder = map.get(position);
            // the holder may already have been recycled
            if (holder == null) {
                return;
            }
            CircleProgressView circleProgressView = (CircleProgressView) holder.getView(R.id.upload_progress);
            circleProgressView.setProgress(progress);
        }

        @Override
        public void convert(final CommRecyclerViewHolder holder, final SearchMusicResultBean item) {
            // Records the holder under its current position; a holder bound again at another
            // position gets a second entry, and the old one stays until the holder is recycled.
            map.put(holder.getAdapterPosition(), holder);
            holder.setText(R.id.tv_title, item.getName());
            holder.setText(R.id.tv_desc, item.getAuthor());
            // The duration is held in seconds and turned into milliseconds before formatting, e.g.
            // 95 becomes 95000.
            holder.setText(R.id.tv_time, StringUtil.generateTimeFromSymbol(item.getFormatDurationInSecond() * 1000));
            ImageView imgCover = (ImageView) holder.getView(R.id.img_cover);
            ImageView imgPause = (ImageView) holder.getView(R.id.img_pause);
            ImageView imgCollect = (ImageView) holder.getView(R.id.img_collect);

            PressStateImageView imgPlay = (PressStateImageView) holder.getView(R.id.img_play_all);
            PressStateImageView imgMusicDetail = (PressStateImageView) holder.getView(R.id.img_music_collection);

            imgPlay.setVisibility(BasicTool.isEmpty(item.getDetailUrl()) ? View.GONE : View.VISIBLE);
            CircleProgressView circleProgressView = (CircleProgressView) holder.getView(R.id.upload_progress);
            View layoutVideoNow = holder.getView(R.id.layout_video_new);

            imgCollect.setImageResource(item.isFav() ? R.mipmap.chaopai_icon_share_hl : R.mipmap.btn_music_collect_nor);

            // A downloading row shows the progress ring in place of the play/pause icon; otherwise
            // the icon follows isPlaying.
            if (item.isDownloading()) {
                circleProgressView.setVisibility(View.VISIBLE);
                imgPause.setVisibility(View.GONE);
            } else {
                circleProgressView.setVisibility(View.GONE);
                imgPause.setVisibility(View.VISIBLE);
                imgPause.setImageResource(item.isPlaying() ? R.mipmap.chaopai_chaopai_renqiyinyue_zanting : R.mipmap.chaopai_chaopai_renqiyinyue_bofang);
            }

            // The record-now button appears only on the selected row.
            layoutVideoNow.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

            GlideImgManager.loadImage(mContext, item.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));

            layoutVideoNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard first, then waits 200 ms before starting the jump-mode
                    // download.
                    showOrHidSoftKey(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Jump mode with position -1: opens the studio when the file is ready,
                            // and no progress ring is updated.
                            onResultDownToPlayOrJump(true,item,-1);
                            item.setIsDownloading(false);
                            mSearchWithHF.notifyDataSetChanged();
                        }
                    },200);
                }
            });
            holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same tap cycle as onItemClick: other rows reset, then the tapped row moves
                    // from idle to downloading, to playing, to paused.
                    for (SearchMusicResultBean bean : searchResultList) {
                        if (bean.getMusicId() != item.getMusicId()) {
                            bean.setIsPlaying(false);
                            bean.setIsSelected(false);
                            bean.setIsDownloading(false);
                        }
                    }
                    if (item.isPlaying()) {
                        item.setIsPlaying(false);
                        musicManager.pause();
                    }else if (item.isDownloading()) {
                        item.setIsPlaying(false);
                        item.setIsDownloading(false);
                    }else if(item.isSelected()){
                        item.setIsDownloading(true);
                        // Uses the holder's current adapter position so progress goes to the row
                        // that was actually tapped.
                        onResultDownToPlayOrJump(false, item,holder.getAdapterPosition());
                    }else {
                        musicManager.pause();
                        item.setIsDownloading(true);
                        item.setIsSelected(true);
                        onResultDownToPlayOrJump(false, item, holder.getAdapterPosition());
                    }
                    mSearchWithHF.notifyDataSetChanged();
                }
            });
            // The collect, play-all and detail buttons end up hidden on every row, whatever was
            // set above.
            imgCollect.setVisibility(View.GONE);
            imgPlay.setVisibility(View.GONE);
            imgMusicDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses one failure dialog across failures instead of building a new one each time.
     */
    public void showDialog() {
        if (downloadFailedDialog == null) {
            downloadFailedDialog = new DownloadFailedDialog(this, R.style.dialog_bond);
        }
        downloadFailedDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Exit animation matching the enter animation set in onCreate; it runs on every close,
        // including pull-down and cancel.
        overridePendingTransition(R.anim.tidal_search_no_anim, R.anim.tidal_search_music_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, which is ignored.
        if(data != null){
            switch (requestCode) {
                case EDIT_SELECTOR_FILE:
                    List<MediaItem> mediaItems = MediaPickerActivity.getMediaItemSelected(data);
                    // Only the first picked item is used; its content uri is turned into a file
                    // path and passed to the crop screen as mCurrentVideoPath.
                    if (mediaItems != null && mediaItems.size() > 0) {
                        MediaItem choseItem = mediaItems.get(0);
                        String videoPath = FileUtils.getVideoPathFromUri(choseItem.getUriOrigin());
                        DebugTool.warn("MyVideoSelectedResult:" + videoPath);
                        Intent intent = new Intent(this,TidalPatVideoCropActivity.class);
                        intent.putExtra("mCurrentVideoPath",videoPath);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }
}
