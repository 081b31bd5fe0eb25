/*
 * Shows the tracks of one music category and lets the user preview a track or open a recording
 * screen with it. A presenter keyed by the category id owns the track list, and the adapter draws
 * that same list. A tap on a row moves that bean through selected, downloading and playing flags.
 * Every preview or recording request goes through the single MusicDownloadTask held in
 * downloadTask, and its callbacks either play the local file through musicManager or open a
 * recording screen. When the screen stops, the task is paused, playback stops and all row flags
 * are cleared.
 */
package com.melreto.social.main.tidalpat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseListActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.tidalpat.adapter.ClassifyDetailAdapter;
import com.melreto.social.main.tidalpat.bean.MusicSortListBean;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.music.MusicManager;
import com.melreto.social.main.tidalpat.presenter.ClassifyDetailPresenter;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.main.tidalpat.util.DownloadFailedDialog;
import com.melreto.social.main.tidalpat.util.MusicDownloadTask;
import com.melreto.social.main.tidalpat.view.IClassDetailView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.ToastTool;

/**
 * 潮拍分类详情
 */
public class TidalClassifyDetailActivity extends BaseListActivity implements IClassDetailView , ClassifyDetailAdapter.OnClassifyDetailListener {


    /**
     * Created lazily in getPresenter during super.onCreate; its getData() list is shared with the
     * adapter and its beans are changed in place here.
     */
    private ClassifyDetailPresenter mPresenter;
    private ClassifyDetailAdapter adapter;
    @InjectView(id = R.id.recycle_classify_detail)
    private RecyclerView mRecyclerView;
    @InjectView(id = R.id.layout_refresh)
    private PtrClassicFrameLayout frameLayout;
    /**
     * Header/footer wrapper set on the RecyclerView; after row flags change, notifyDataSetChanged
     * is called on this wrapper rather than on the inner adapter.
     */
    private RecyclerAdapterWithHF mWithHF;

    /**
     * Read from the intent before super.onCreate; its id keys the presenter and its name becomes
     * the page title.
     */
    private MusicSortListBean musicClassifyBean;

    private MusicManager musicManager;

    /**
     * A value of -1 means no topic; the download callbacks store the topic in
     * TidalPatRecordManager only when it is not -1.
     */
    private int topicId;
    private String topicName;
    /**
     * When true, the jump path still stores the topic but opens no recording screen.
     */
    private boolean isDraft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which creates the presenter with the category id, and
        // before initView, which reads musicClassifyBean for the title.
        getIntentData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tidal_classify_detail);
        initView();
    }

    /**
     * 处理Scheme获取Intent传递的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // A scheme link carries the category only as URI query parameters "id" and "name".
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                isDraft = false;
                int id = 0;
                String name = "";
                try {
                    // A missing or non-numeric id makes parseInt throw before name is read, so
                    // ?id=abc&name=Pop yields id 0 and name "".
                    id = Integer.parseInt(uri.getQueryParameter("id"));
                    name = uri.getQueryParameter("name");
                } catch (NumberFormatException e) {
                    id = 0;
                }
                // A link never carries a topic, so the -1 sentinel and an empty name are set.
                topicId = -1;
                topicName = "";
                musicClassifyBean = new MusicSortListBean();
                musicClassifyBean.setId(id);
                musicClassifyBean.setName(name);
            }
        } else {
            // Extras come from startClassifyDetail; any that are absent fall back to isDraft
            // false, topicId -1 and a null topicName.
            musicClassifyBean = (MusicSortListBean) getIntent().getSerializableExtra("data");
            isDraft = intent.getBooleanExtra("isDraft", false);
            topicId = intent.getIntExtra("topicId", -1);
            topicName = intent.getStringExtra("topicName");
        }
    }

    /**
     * 启动潮拍分类页面
     *
     * @param context  上下文
     * @param topicId  话题id
     * @param isDraft  是否草稿
     * @param bean     分类实体
     * @param topicName topicName
     */
    public static void startClassifyDetail(Context context, MusicSortListBean bean, boolean isDraft, int topicId, String topicName) {
        Intent intent = new Intent(context, TidalClassifyDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("topicId", topicId);
        intent.putExtra("isDraft", isDraft);
        intent.putExtra("topicName", topicName);
        context.startActivity(intent);
    }

    /**
     * 启动潮拍分类页面
     *
     * @param context  上下文
     * @param isDraft  是否草稿
     * @param bean     分类实体
     */
    public static void startClassifyDetail(Context context, MusicSortListBean bean, boolean isDraft) {
        // Sends no topic extras, so the screen reads topicId as -1.
        Intent intent = new Intent(context, TidalClassifyDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("isDraft", isDraft);
        context.startActivity(intent);
    }

    /**
     * 启动潮拍分类页面
     *
     * @param context  上下文
     * @param id       音乐分类ID
     * @param name     音乐分类名称
     */
    public static void startClassifyDetail(Context context, int id, String name) {
        // Builds a bean holding only id and name; isDraft and topic are left to their defaults.
        MusicSortListBean bean = new MusicSortListBean();
        bean.setId(id);
        bean.setName(name);
        Intent intent = new Intent(context, TidalClassifyDetailActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    private void initView() {
        musicManager = new MusicManager();
        setBack();
        setHeadTitle(musicClassifyBean.getName());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the presenter's own list, so setting flags on these beans changes what
        // the rows draw.
        adapter = new ClassifyDetailAdapter(mContext, mPresenter.getData(), R.layout.item_search_music_result);
        mWithHF = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setAdapter(mWithHF);
        adapter.setOnClassifyDetailListener(this);
        initRefreshableView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen must not keep a download or preview running in the background.
        releasePlayStatus();
    }

    private void releasePlayStatus() {
        if (downloadTask != null) {
            downloadTask.pauseTask();
        }
        musicManager.stop();
        // Flags are cleared on every row so that the list shows all rows idle when the user
        // returns.
        for (SearchMusicResultBean bean : mPresenter.getData()) {
            bean.setIsPlaying(false);
            bean.setIsSelected(false);
            bean.setIsDownloading(false);
        }
        mWithHF.notifyDataSetChanged();
    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter ==null) {
            mPresenter = new ClassifyDetailPresenter();
            mPresenter.setExtraParameter(musicClassifyBean.getId());
        }
        return mPresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return frameLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        // BaseListActivity is given the RecyclerView adapter instead, so no ListView adapter and
        // no empty view are supplied.
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return adapter;
    }

    @Override
    public View getEmptyDataView() {
        return null;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {
        ToastTool.showShort(mContext,errorMsg);
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // Local preview is stopped once a refresh finishes, so no track keeps playing behind the
        // reloaded list.
        musicManager.stop();
    }

    @Override
    public void onCollectSuccess(boolean isCollect, int position) {
        // position is the index given to collectMusic in onItemCollectClick and comes back
        // unchanged, so it indexes the presenter list directly.
        SearchMusicResultBean musicResultBean = mPresenter.getData().get(position);
        musicResultBean.setIsFav(isCollect);
        mWithHF.notifyDataSetChanged();
    }

    @Override
    public void onCollectFailed(boolean isCollect, int position, int code, String msg) {
        ToastTool.showShort(mContext,msg);
    }

    @Override
    public void onItemClick(final int position, final SearchMusicResultBean searchMusicResultBean) {
        // Rows are matched by music id; clearing every other row keeps at most one row selected,
        // downloading or playing.
        for (SearchMusicResultBean bean : mPresenter.getData()) {
            if (bean.getMusicId() != searchMusicResultBean.getMusicId()) {
                bean.setIsPlaying(false);
                bean.setIsSelected(false);
                bean.setIsDownloading(false);
            }
        }
        // Four tap cases. First tap on a row: not selected, so it becomes selected and downloading
        // and the download starts. Second tap while it plays: pause. Third tap: selected but not
        // playing, so it downloads again (onFileExists usually) and plays.
        if (searchMusicResultBean.isPlaying()) {
            searchMusicResultBean.setIsPlaying(false);
            musicManager.pause();
        } else if(searchMusicResultBean.isDownloading()){
            // Only the flag is cleared and the task keeps running, but both completion callbacks
            // play only while isDownloading is true, so this tap cancels the playback.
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
        // Also pauses the separate MusicPlayManager player so that two players do not sound at
        // once.
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().pausePlay();
        }
    }

    @Override
    public void onItemCollectClick(boolean isCollect, SearchMusicResultBean searchMusicResultBean, int position) {
        // The position is passed through so that onCollectSuccess can update the same row.
        mPresenter.collectMusic(searchMusicResultBean.getMusicId(), isCollect, position);
    }

    @Override
    public void onItemVideoNowClick(SearchMusicResultBean searchMusicResultBean) {
        // isJump true means the download leads to a recording screen, and -1 is passed because
        // progress is drawn only for preview taps.
        onDownToPlayOrJump(true, false, searchMusicResultBean, -1);
        // Clearing the flag does not cancel the jump, because the jump branch of the callbacks
        // ignores isDownloading.
        searchMusicResultBean.setIsDownloading(false);
        mWithHF.notifyDataSetChanged();
    }

    @Override
    public void onItemVideoNowTestClick(SearchMusicResultBean searchMusicResultBean) {
        // isTest true opens the test recording screen instead, and no start event is reported.
        onDownToPlayOrJump(true, true, searchMusicResultBean, -1);
        searchMusicResultBean.setIsDownloading(false);
        mWithHF.notifyDataSetChanged();
    }

    @Override
    public void onItemMusicDetailClick(SearchMusicResultBean searchMusicResultBean) {
        ActivityUtils.startTidalPatMusic(mContext, searchMusicResultBean.getMusicId());
    }

    @Override
    public void onItemMusicPlayClick(SearchMusicResultBean searchMusicResultBean) {
        ActivityUtils.startWholeMusicPlay(mContext, searchMusicResultBean.getMusicId());
    }

    /**
     * Only one download runs at a time: each new request pauses the previous task before replacing
     * it, and releasePlayStatus pauses it too.
     */
    private MusicDownloadTask downloadTask;
    private void onDownToPlayOrJump(final boolean isJump, final boolean isTest, final SearchMusicResultBean searchMusicResultBean, final int position) {
        if (downloadTask != null) {
            downloadTask.pauseTask();
        }
        downloadTask = new MusicDownloadTask(mContext, isJump, searchMusicResultBean, "", new MusicDownloadTask.OnDownMusicListener() {
            @Override
            public void onDownFailed() {
                // On failure the row is reset to idle and the shared failure dialog is shown.
                searchMusicResultBean.setIsDownloading(false);
                searchMusicResultBean.setIsPlaying(false);
                mWithHF.notifyDataSetChanged();
                showDialog();
            }

            @Override
            public void onFileExists() {
                // Called when the file is already stored locally; the body matches onDownSuccess,
                // so a cached track and a fresh download are handled the same way.
                searchMusicResultBean.setLocalPath(downloadTask.getLocalPath());
                if (!isJump) {
                    // Playback starts only if the row is still downloading; a cancelling tap, or a
                    // tap on another row that cleared this flag, suppresses it.
                    if (searchMusicResultBean.isDownloading()) {
                        musicManager.play(searchMusicResultBean.getMusicId(), downloadTask.getLocalPath());
                        searchMusicResultBean.setIsDownloading(false);
                        searchMusicResultBean.setIsPlaying(true);
                        mWithHF.notifyDataSetChanged();
                    }
                } else {
                    // The topic is written to the TidalPatRecordManager singleton before the
                    // recording screen opens.
                    if (topicId != -1) {
                        TidalPatRecordManager.getInstance().setTidalPatTopicId(topicId);
                        TidalPatRecordManager.getInstance().setTidalPatTopicName(topicName);
                    }
                    // For a draft nothing is launched.
                    if (!isDraft) {
                        if (isTest) {
                            // A copy whose url is the local path is passed, so the list bean keeps
                            // its original url.
                            ActivityUtils.startRecordingStudioTestActivity(mContext, toLocalPath(searchMusicResultBean,downloadTask.getLocalPath()));
                        } else {
                            EventReport.reportEvent("record.show.audio.start", String.valueOf(searchMusicResultBean.getMusicId()));
                            ActivityUtils.startRecordingStudioActivity(mContext, toLocalPath(searchMusicResultBean,downloadTask.getLocalPath()));
                        }
                    }
                }
            }

            @Override
            public void onDownSuccess() {
                // Same handling as onFileExists, reached after a download has completed.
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
                        if (isTest) {
                            ActivityUtils.startRecordingStudioTestActivity(mContext, toLocalPath(searchMusicResultBean,downloadTask.getLocalPath()));
                        } else {
                            EventReport.reportEvent("record.show.audio.start", String.valueOf(searchMusicResultBean.getMusicId()));
                            ActivityUtils.startRecordingStudioActivity(mContext, toLocalPath(searchMusicResultBean,downloadTask.getLocalPath()));
                        }
                    }
                }
            }
        }, new MusicDownloadTask.OnDownProgressListener() {
            @Override
            public void onDownProgress(float progress) {
                // Progress is drawn only for preview taps, because jump requests pass position -1.
                if (!isJump) adapter.notifyProgress(position, progress);
            }
        });
        downloadTask.startTask();
    }

    /**
     * 将列表页播放条目进行本地地址替换
     *
     * @param source     源条目
     * @param localPath  本地地址
     * @return 结果ResultBean
     */
    private SearchMusicResultBean toLocalPath(SearchMusicResultBean source, String localPath) {
        // Only these seven fields are copied; flags such as favourite or playing stay at the new
        // bean's defaults.
        SearchMusicResultBean result = new SearchMusicResultBean();
        result.setMusicId(source.getMusicId());
        result.setName(source.getName());
        result.setCover(source.getCover());
        result.setAuthor(source.getAuthor());
        result.setUrl(localPath);
        result.setUseTimesVirtual(source.getUseTimesVirtual());
        result.setFormatDuration(source.getFormatDuration());
        return result;
    }
    private DownloadFailedDialog downloadFailedDialog;
    public void showDialog() {
        // The dialog is created on the first failure and reused after that.
        if (downloadFailedDialog == null) {
            downloadFailedDialog = new DownloadFailedDialog(this, R.style.dialog_bond);
        }
        downloadFailedDialog.show();
    }

}
