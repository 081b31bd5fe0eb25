/*
 * Lists popular music tracks with a tap-to-preview flow and a "use now" action that opens the
 * recording screen. Each PopularityMusicBean in the presenter's data has isSelected, isDownloading
 * and isPlaying flags; item clicks switch those flags, and the adapter is then notified to redraw.
 * Both preview and "use now" go through one MusicDownloadTask at a time: a new task pauses the
 * previous one. Download callbacks then either play the local file or start the normal or draft
 * recording activity. Stopping the activity, refreshing the list, or a login or logout event all
 * reset playback.
 */
package com.melreto.social.main.tidalpat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseListActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.lbs.event.LoginOutMessageEvent;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.tidalpat.adapter.PopularMusicAdapter;
import com.melreto.social.main.tidalpat.bean.PopularityMusicBean;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.music.MusicManager;
import com.melreto.social.main.tidalpat.presenter.PopularityMusicPresenter;
import com.melreto.social.main.tidalpat.util.DownloadFailedDialog;
import com.melreto.social.main.tidalpat.util.MusicDownloadTask;
import com.melreto.social.main.user.event.LoginSuccessEvent;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PopularityMusicActivity extends BaseListActivity implements PopularMusicAdapter.OnPopularMusicListener {
    @InjectView(id = R.id.layout_refresh)
    private PtrClassicFrameLayout frameLayout;
    @InjectView(id = R.id.recycle_popularity_list)
    private RecyclerView recyclerView;
    private RecyclerAdapterWithHF mWithHF;
    private PopularMusicAdapter adapter;
    private PopularityMusicPresenter mPresenter;
    List<PopularityMusicBean> list;
    private MusicManager musicManager;
    private MusicDownloadTask downloadTask;
    /**
     * Read from the "isDraft" intent extra; chooses the draft recording activity instead of the
     * normal one after a "use now" download.
     */
    private boolean isDraft;
    private DownloadFailedDialog downloadFailedDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popularity_music);
        isDraft = getIntent().getBooleanExtra("isDraft", false);
        initView();
    }

    private void initView() {
        setBack();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // mPresenter must already exist here, since getPresenter is its only assignment; the
        // adapter is built on the same data list that the flag-reset loops iterate.
        adapter = new PopularMusicAdapter(this, mPresenter.getData(), R.layout.item_popular_music);
        musicManager = new MusicManager();
        mWithHF = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(mWithHF);
        adapter.setOnPopularMusicListener(this);
        musicManager = new MusicManager();
        initRefreshableView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback and any download are stopped when the screen is no longer visible, so audio
        // does not keep playing in the background.
        releasePlayStatus();
    }

    /**
     * Pauses the current download, stops audio and clears all three flags on every bean so no row
     * still shows a playing or loading state.
     */
    private void releasePlayStatus() {
        if (downloadTask != null) {
            downloadTask.pauseTask();
        }
        musicManager.stop();
        for (PopularityMusicBean bean : mPresenter.getData()) {
            bean.setIsPlaying(false);
            bean.setIsSelected(false);
            bean.setIsDownloading(false);
        }
        mWithHF.notifyDataSetChanged();
    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PopularityMusicPresenter();
        }
        return mPresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return frameLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        // Returns null because this screen uses a RecyclerView; getRecycleViewAdapter supplies the
        // adapter instead.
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
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // Reloaded data no longer matches what was playing, so any preview is stopped.
        musicManager.stop();
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {
        ToastTool.showShort(mContext, errorMsg);
    }

    @Override
    public void onItemClick(int position, PopularityMusicBean popularityMusicBean) {
        // Clears the flags on every other track first, so at most one row stays selected,
        // downloading or playing.
        for (PopularityMusicBean bean : mPresenter.getData()) {
            if (bean.getId() != popularityMusicBean.getId()) {
                bean.setIsPlaying(false);
                bean.setIsSelected(false);
                bean.setIsDownloading(false);
            }
        }
        // There are three cases. A playing track is paused. A track that is still downloading is
        // cancelled by clearing its flag, so the download callbacks will not start playback.
        // Otherwise the track is selected if needed and its file is fetched or reused, then
        // played.
        if (popularityMusicBean.isPlaying()) {
            popularityMusicBean.setIsPlaying(false);
            musicManager.pause();
            EventReport.reportEvent("popularMusic.list.suspend", String.valueOf(popularityMusicBean.getId()));
        } else if (popularityMusicBean.isDownloading()) {
            // The task itself keeps running; clearing isDownloading is what stops onFileExists or
            // onDownSuccess from playing it.
            popularityMusicBean.setIsPlaying(false);
            popularityMusicBean.setIsDownloading(false);
        } else {
            if (popularityMusicBean.isSelected()) {
                popularityMusicBean.setIsDownloading(true);
                onDownToPlayOrJump(false, popularityMusicBean, position);
                EventReport.reportEvent("popularMusic.list.play", String.valueOf(popularityMusicBean.getId()));
            } else {
                // Pauses any track still sounding before switching to the newly selected one.
                musicManager.pause();
                popularityMusicBean.setIsDownloading(true);
                popularityMusicBean.setIsSelected(true);
                onDownToPlayOrJump(false, popularityMusicBean, position);
                EventReport.reportEvent("popularMusic.list.play", String.valueOf(popularityMusicBean.getId()));
            }
        }
        mWithHF.notifyDataSetChanged();
    }

    @Override
    public void onItemVideoNowClick(PopularityMusicBean popularityMusicBean) {
        // Not logged in: opens login and does nothing else. A later LoginSuccessEvent refreshes
        // the list.
        if (!BaseMainApp.getInstance().isLogin) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            // Position -1 is safe because progress is only sent to the adapter when isJump is
            // false.
            onDownToPlayOrJump(true, popularityMusicBean, -1);
            for (PopularityMusicBean bean : mPresenter.getData()) {
                // Clearing isDownloading means a preview download still running will not start
                // playback when it finishes.
                bean.setIsDownloading(false);
            }
            mWithHF.notifyDataSetChanged();

        }
    }


    /**
     * Replaces any running task, so at most one download is active. isJump chooses between
     * previewing in place and opening the recording screen. The listener handles an existing file
     * and a finished download the same way.
     */
    private void onDownToPlayOrJump(final boolean isJump, final PopularityMusicBean popularityMusicBean, final int position) {
        if (downloadTask != null) {
            downloadTask.pauseTask();
        }
        downloadTask = new MusicDownloadTask(mContext, isJump, popularityMusicBean, "", new MusicDownloadTask.OnDownMusicListener() {
            @Override
            public void onDownFailed() {
                popularityMusicBean.setIsDownloading(false);
                popularityMusicBean.setIsPlaying(false);
                mWithHF.notifyDataSetChanged();
                showDialog();
            }

            @Override
            public void onFileExists() {
                // An already-downloaded file takes the same path as a fresh download, using the
                // task's local path.
                popularityMusicBean.setLocalPath(downloadTask.getLocalPath());
                if (!isJump) {
                    // Plays only if the row is still waiting. If the user cancelled or picked
                    // another track meanwhile, the flag is false and nothing plays.
                    if (popularityMusicBean.isDownloading()) {
                        musicManager.play(popularityMusicBean.getId(), downloadTask.getLocalPath());
                        popularityMusicBean.setIsDownloading(false);
                        popularityMusicBean.setIsPlaying(true);
                        mWithHF.notifyDataSetChanged();
                    }
                } else {
                    if (isDraft) {
                        ActivityUtils.startTidalPatRecordDraftActivity(mContext, toLocalPath(popularityMusicBean, downloadTask.getLocalPath()));
                    } else {
                        ActivityUtils.startTidalPatRecordActivity(mContext, toLocalPath(popularityMusicBean, downloadTask.getLocalPath()));
                    }
                }
            }

            @Override
            public void onDownSuccess() {
                popularityMusicBean.setLocalPath(downloadTask.getLocalPath());
                if (!isJump) {
                    if (popularityMusicBean.isDownloading()) {
                        musicManager.play(popularityMusicBean.getId(), downloadTask.getLocalPath());
                        popularityMusicBean.setIsDownloading(false);
                        popularityMusicBean.setIsPlaying(true);
                        mWithHF.notifyDataSetChanged();
                    }
                } else {
                    if (isDraft) {
                        ActivityUtils.startTidalPatRecordDraftActivity(mContext, toLocalPath(popularityMusicBean, downloadTask.getLocalPath()));
                    } else {
                        ActivityUtils.startTidalPatRecordActivity(mContext, toLocalPath(popularityMusicBean, downloadTask.getLocalPath()));
                    }
                }
            }
        }, new MusicDownloadTask.OnDownProgressListener() {
            @Override
            public void onDownProgress(float progress) {
                if (!isJump) {
                    // Progress drives the row's indicator; the jump path has no row position, so
                    // it is skipped.
                    adapter.notifyProgress(position, progress);
                }
            }
        });
        downloadTask.startTask();
    }

    /**
     * Copies the track's display fields into a SearchMusicResultBean whose url is the downloaded
     * local file, which is the form the recording activities are started with.
     */
    private SearchMusicResultBean toLocalPath(PopularityMusicBean searchMusicResultBean, String localPath) {
        SearchMusicResultBean bean = new SearchMusicResultBean();
        bean.setMusicId(searchMusicResultBean.getId());
        bean.setName(searchMusicResultBean.getName());
        bean.setCover(searchMusicResultBean.getCover());
        bean.setAuthor(searchMusicResultBean.getAuthor());
        bean.setUrl(localPath);
        bean.setUseTimesVirtual(searchMusicResultBean.getUseTimesVirtual());
        bean.setFormatDuration(searchMusicResultBean.getFormatDuration());
        return bean;
    }

    /**
     * Login or logout can change what the list returns, so either event triggers a fresh load.
     */
    @Subscribe
    public void onLoginSuccess(LoginSuccessEvent loginSuccessEvent) {
        frameLayout.autoRefresh();
    }

    @Subscribe
    public void onLogoutSuccess(LoginOutMessageEvent loginSuccessEvent) {
        frameLayout.autoRefresh();
    }

    /**
     * Created once and reused for later download failures.
     */
    public void showDialog() {
        if (downloadFailedDialog == null) {
            downloadFailedDialog = new DownloadFailedDialog(this, R.style.dialog_bond);
        }
        downloadFailedDialog.show();
    }
}
