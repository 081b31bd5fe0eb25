/*
 * Lists the user's own background-music tracks in a pull-to-refresh list, pages through them with
 * the presenter, and lets each one be played, toggled, deleted or sent to a recording studio
 * screen. Tapping an item starts a MusicDownloadTask for its URL. When the file is already local
 * or finishes downloading, a SearchMusicResultBean is built from the local path and the item, and
 * a new MediaPlayer is prepared on that path. mCurrentBGMBean records the selected item, so
 * tapping it again pauses or resumes instead of restarting. The presenter reports list and delete
 * results back through the IRapSpecialistMyBGMView callbacks.
 */
package com.melreto.social.main.rapspecialist;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.rapspecialist.adapter.RapSpecialistMyBGMAdapter;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMyBGMBean;
import com.melreto.social.main.rapspecialist.presenter.RapSpecialistMyBGMPresenter;
import com.melreto.social.main.rapspecialist.views.IRapSpecialistMyBGMView;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.util.MusicDownloadTask;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.ToastTool;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 我的背景音乐
 */
public class RapSpecialistMyBGMActivity extends BaseActivityEx implements View.OnClickListener, IRapSpecialistMyBGMView {

    /**
     * Inner adapter wrapped by RecyclerAdapterWithHF; its item count is the offset for the next
     * page.
     */
    private RapSpecialistMyBGMAdapter mAdapter;
    /**
     * Created on the first call to getPresenter and reused by the refresh, load-more and delete
     * paths.
     */
    private RapSpecialistMyBGMPresenter mPresenter;
    private PtrFrameLayout mPtrFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rap_specialist_my_bgm);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Releases the player and pauses any running download so neither is left working after the
        // screen closes.
        stopPlay();
        if (downloadTask != null) {
            downloadTask.pauseTask();
        }
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.rap_specialist_my_bgm_back_img).setOnClickListener(this);
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rap_specialist_my_bgm_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        mAdapter = new RapSpecialistMyBGMAdapter();
        RecyclerAdapterWithHF myBGMAdapter = new RecyclerAdapterWithHF(mAdapter);
        rvList.setAdapter(myBGMAdapter);

        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.rap_specialist_my_bgm_pull_view);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from offset 0 with a page size of 20.
                mPresenter.loadMyBGMList(0, 20);
            }
        });
        mPtrFrameLayout.setLoadMoreEnable(true);
        mPtrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The offset is the number of items already shown, e.g. after one full page of 20
                // the next request asks for items from 20 on.
                mPresenter.loadMyBGMList(mAdapter.getItemCount(), 20);
            }
        });

        // Called only after the refresh handler and load-more listener are set, so the first page
        // goes through them.
        mPtrFrameLayout.autoRefresh();

        mAdapter.setOnItemClickListener(new RapSpecialistMyBGMAdapter.OnMyBGMItemClickListener() {
            @Override
            public void onItemClick(RapSpecialistMyBGMBean myBGMBean) {
                // Compared by reference, so a different bean object with the same musicId (e.g.
                // after a refresh reloads the list) counts as a new choice and downloads again.
                if (mCurrentBGMBean != myBGMBean) {
                    mCurrentBGMBean = myBGMBean;
                    startPlayAndDownload(myBGMBean);
                } else if (mMediaPlayer != null) { //播放或暂停
                    if (mMediaPlayer.isPlaying()) pausePlay();
                    else resumePlay();
                }
            }

            @Override
            public void onItemClickJump(RapSpecialistMyBGMBean myBGMBean, boolean isDemo) {

                // Only the chosen item's own track goes to the studio; until its download is in,
                // the loaded bean is another item's or null, and the button does nothing.
                if (mSearchMusicResultBean == null || mSearchMusicResultBean.getMusicId() != myBGMBean.getMusicId()) {
                    return;
                }
                if (isDemo) {
                    ActivityUtils.startRecordingDemoStudioActivity(RapSpecialistMyBGMActivity.this,
                            mSearchMusicResultBean);
                } else {
                    ActivityUtils.startRecordingStudioActivity(RapSpecialistMyBGMActivity.this,
                            mSearchMusicResultBean);
                }
            }

            @Override
            public void onItemLongClick(final RapSpecialistMyBGMBean myBGMBean, boolean isDemo) {
                // The delete runs only after the user confirms in this dialog.
                CommonSureDialog.show(RapSpecialistMyBGMActivity.this,
                        AppUtil.getString(R.string.rap_specialist_music_bgm_delete_hint),
                        new CommonSureDialog.OnSureClickListener() {
                            @Override
                            public void onSureClick() {
                                // Playback stops before the delete request so a removed track does
                                // not keep playing. The current bean is cleared too, so the item
                                // can be played again if the delete fails.
                                if (mCurrentBGMBean == myBGMBean) {
                                    stopPlay();
                                    mCurrentBGMBean = null;
                                }
                                // The result comes back through deleteMusicFinish or
                                // deleteMusicError.
                                mPresenter.deleteMyBGM(myBGMBean.getMusicId());
                            }
                        });

            }
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new RapSpecialistMyBGMPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rap_specialist_my_bgm_back_img:
                onBackPressed();
                break;
        }
    }

    @Override
    public void loadMyBGMListFinish(ArrayList<RapSpecialistMyBGMBean> myBGMBeen) {
        if (mPtrFrameLayout != null) mPtrFrameLayout.refreshComplete();
        // An empty first page hides the whole pull layout, and the line below shows the
        // empty-state text instead.
        if (myBGMBeen.size()<=0) mPtrFrameLayout.setVisibility(View.GONE);
        // setData replaces the list, so a refresh discards pages loaded before it.
        mAdapter.setData(myBGMBeen);
        findViewById(R.id.rap_specialist_my_bgm_null_txt).setVisibility(myBGMBeen.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadMoreMyBGMListFinish(ArrayList<RapSpecialistMyBGMBean> myBGMBeen) {
        // More pages stay enabled only while a page has more than 10 items, e.g. a page of 20
        // keeps loading and a page of 10 stops it.
        if (mPtrFrameLayout != null) mPtrFrameLayout.loadMoreComplete(myBGMBeen.size() > 10);
        mAdapter.addData(myBGMBeen);
    }

    @Override
    public void loadMyBGMListError(String errorMsg, boolean isRefresh) {
        try {
            // Both completions are signalled because this one error callback serves refresh and
            // load-more alike.
            if (mPtrFrameLayout != null) {
                mPtrFrameLayout.refreshComplete();
                mPtrFrameLayout.loadMoreComplete(true);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        ToastTool.showShort(this, errorMsg);
    }

    @Override
    public void deleteMusicFinish(int musicId) {
        // Clears the selection if the deleted track was the selected one, so its bean is no longer
        // matched as current.
        if (mCurrentBGMBean != null && mCurrentBGMBean.getMusicId() == musicId) {
            mCurrentBGMBean = null;
        }
        // The adapter removes the row by musicId, not by position.
        mAdapter.deleteMusic(musicId);
    }

    @Override
    public void deleteMusicError(String errorMsg) {
        ToastTool.showShort(AppUtil.getApplicationContext(), errorMsg);
    }

    /**
     * The most recent download; each new selection replaces it.
     */
    private MusicDownloadTask downloadTask;
    /**
     * Built for the last track whose file became available locally; onItemClickJump matches it
     * against the tapped item by musicId.
     */
    private SearchMusicResultBean mSearchMusicResultBean;
    /**
     * The selected list item, compared by reference; null when nothing is selected.
     */
    private RapSpecialistMyBGMBean mCurrentBGMBean;
    /**
     * Null when no track is loaded; startPlay and stopPlay release it before dropping it.
     */
    private MediaPlayer mMediaPlayer;

    //开启播放和下载
    public void startPlayAndDownload(final RapSpecialistMyBGMBean myBGMBean) {
        //停止别的下载
        if (downloadTask != null) {
            // Only one download runs at a time: the previous task is paused before the field is
            // replaced.
            downloadTask.pauseTask();
        }
        //开启下载
        downloadTask = new MusicDownloadTask(this,
                true,
                myBGMBean.getUrl(),
                myBGMBean.getName(),
                "",
                new MusicDownloadTask.OnDownMusicListener() {

                    @Override
                    public void onFileExists() {
                        // Same bean as on success: the local path is stored as both localPath and
                        // url, with name, cover and musicId copied from the item.
                        mSearchMusicResultBean = new SearchMusicResultBean();
                        mSearchMusicResultBean.setLocalPath(downloadTask.getLocalPath());
                        mSearchMusicResultBean.setUrl(downloadTask.getLocalPath());
                        mSearchMusicResultBean.setName(myBGMBean.getName());
                        mSearchMusicResultBean.setCover(myBGMBean.getCover());
                        mSearchMusicResultBean.setMusicId(myBGMBean.getMusicId());

                        startPlay(mSearchMusicResultBean.getLocalPath());
                    }

                    @Override
                    public void onDownSuccess() {
                        mSearchMusicResultBean = new SearchMusicResultBean();
                        mSearchMusicResultBean.setLocalPath(downloadTask.getLocalPath());
                        mSearchMusicResultBean.setUrl(downloadTask.getLocalPath());
                        mSearchMusicResultBean.setName(myBGMBean.getName());
                        mSearchMusicResultBean.setCover(myBGMBean.getCover());
                        mSearchMusicResultBean.setMusicId(myBGMBean.getMusicId());

                        startPlay(mSearchMusicResultBean.getLocalPath());
                    }

                    @Override
                    public void onDownFailed() {
                        // The selection is cleared only if this item is still selected, so a
                        // failed old download does not undo a newer choice.
                        if (mCurrentBGMBean == myBGMBean) {
                            mCurrentBGMBean = null;
                        }
                        ToastTool.showShort(RapSpecialistMyBGMActivity.this, R.string.down_failed);
                    }
                }, new MusicDownloadTask.OnDownProgressListener() {
            @Override
            public void onDownProgress(float progress) {

            }
        });
        downloadTask.startTask();
    }

    //恢复播放
    private void resumePlay() {
        // The adapter's playing flag is set before the player is resumed, mirroring pausePlay.
        mAdapter.setPlaying(true);
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    //暂停播放
    private void pausePlay() {
        mAdapter.setPlaying(false);
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    //开启播放
    public void startPlay(String url) {
        // The adapter is marked playing up front; the IOException path below sets it back to
        // false.
        mAdapter.setPlaying(true);
        try {
            // Any previous player is stopped and released first, so at most one MediaPlayer is
            // held.
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(url);
                // prepare() is synchronous: it blocks until the source is ready or throws
                // IOException.
                mMediaPlayer.prepare();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayer.start();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the half-built player is released and the selection cleared, so the next
            // tap on the same item starts a fresh download and playback.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mAdapter.setPlaying(false);
            mCurrentBGMBean = null;
        }
    }

    //停止播放
    public void stopPlay() {
        // Leaves the adapter's playing flag and mCurrentBGMBean alone; callers that need them
        // cleared do it themselves.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
