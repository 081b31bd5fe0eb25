/*
 * Runs a vertically paged list of short videos in which only the page at mCurrentPage plays. Each
 * bound page shows one item's details, its interaction buttons and looping music-note animations.
 * When scrolling stops on a new page, the old page's holder is stopped and the new one starts.
 * Starting a page first reads the video's width and height on a single worker thread, then sets up
 * the player through the posted handler. mViewHolderMap maps each bound holder to its position,
 * which is how host callbacks such as follow, like, mute, pause and comment-box visibility reach
 * the visible page. The host listener must be set before the first page plays, and onDestoryPlay
 * ends playback for good by shutting down the worker.
 */
package com.melreto.social.main.tidalpat.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.customview.PagerRecyclerView;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.play.weight.playview.VideoPlayView;
import com.melreto.social.main.home.play.weight.playview.controller.PlayViewParentController;
import com.melreto.social.main.home.play.weight.playview.listener.PlayViewParentListener;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.bean.TidalVideoCacheBean;
import com.melreto.social.main.tidalpat.customview.TidalPatTitleAtTextView;
import com.melreto.social.main.tidalpat.view.AlwaysMarqueeTextView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.StringUtil;
import com.melreto.social.utils.ToastTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Adapter whose public methods act on the page at mCurrentPage, looked up through mViewHolderMap
 * rather than through the RecyclerView.
 */
public class TidalPatDetailAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    /**
     * The caller's list is held by reference, not copied. Positions in it are page indices, and
     * onPraiseFinished and updateVideoDetailInfo replace entries in place.
     */
    private List<TidalPatHomeBean> mDatalist;
    private Context mContext;
    private static String TAG = "TidalPatDetailAdapter";
    private PagerRecyclerView mPagerRecyclerView;
    //列表当前点击监听
    private OnDetailPlayRecyclerItemClickListener mClickListener;
    /**
     * -1 means no page is active. Positions are never negative, so getViewHolder(-1) returns null
     * and every current-page callback then does nothing.
     */
    private int mCurrentPage = -1;
    /**
     * No scroll event fires for the page shown first, so onBindViewHolder uses this flag to start
     * that page once it is bound at mCurrentPage. restart() sets it again.
     */
    private boolean isFirstOne = true;
    /**
     * Set when the user pauses with a single tap, so that onStartPlay does not override that
     * pause. A single tap that resumes, or a tap on the play icon, clears it.
     */
    private boolean mStopPlay = false;
    /**
     * When true, startPlay asks the host to reload the item's details each time a page starts.
     */
    private boolean mNeedUpdateVideoInfo = true;
    /**
     * Holds a View visibility constant that each bind and setCommentEditVisible apply to the
     * comment input row.
     */
    private int mCommentEditVisible = View.VISIBLE;
    //通过该map来判断当前Item是否可以播放.
    Map<MyViewHolder,Integer> mViewHolderMap = new HashMap<>();
    /**
     * Registering the scroll listener here makes paging control playback from construction
     * onwards.
     */
    public TidalPatDetailAdapter(Context context, List<TidalPatHomeBean> mDatalist,
                                 PagerRecyclerView pagerRecyclerView) {
        this.mContext = context;
        this.mDatalist = mDatalist;
        this.mPagerRecyclerView = pagerRecyclerView;
        this.mPagerRecyclerView.addOnScrollListener(listener);
    }

    /**
     * Hides the follow icon on the visible page after the host reports that the follow succeeded.
     */
    public void concernFinish() {
        MyViewHolder myViewHolder = getViewHolder(mCurrentPage);
        if (myViewHolder != null) {
            myViewHolder.iv_add_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the follow icon again on the visible page after a failed follow, so the user can
     * retry.
     */
    public void concernFailed() {
        MyViewHolder myViewHolder = getViewHolder(mCurrentPage);
        if (myViewHolder != null) {
            myViewHolder.iv_add_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the liked icon and sets the count from the bean stored at mCurrentPage. The bean must
     * already hold the new like count when this is called.
     */
    public void praiseFinish() {
        MyViewHolder myViewHolder = getViewHolder(mCurrentPage);
        if (myViewHolder != null) {
            myViewHolder.iv_collect.setImageResource(R.mipmap.chaopai_shoucang_yidianji);
            TidalPatHomeBean bean = mDatalist.get(mCurrentPage);
            myViewHolder.tv_collect_sum.setText(StringUtil.numberChangeToW(bean.getLikeNum()));
        }
    }

    public void collectFinish() {
        MyViewHolder currentViewHolder = getViewHolder(mCurrentPage);
        if (currentViewHolder != null) {
            TidalPatHomeBean bean = mDatalist.get(mCurrentPage);
            bean.setCollectNum(bean.getCollectNum());
        }
    }

    public void cancelCollectFinish() {
        MyViewHolder currentViewHolder = getViewHolder(mCurrentPage);
        if (currentViewHolder != null) {
            TidalPatHomeBean bean = mDatalist.get(mCurrentPage);
            bean.setCollectNum(bean.getCollectNum());
        }
    }

    /**
     * Resumes the visible page unless the user paused it by tapping. Mute is applied again before
     * start because setMute may have been called while the player was paused.
     */
    public void onStartPlay() {
        if (!mStopPlay) {
            MyViewHolder holder = getViewHolder(mCurrentPage);
            if (holder != null) {
                holder.mVideoPlayView.setMute(isMute);
                holder.mVideoPlayView.start();
            }
        }
    }

    /**
     * Kept so that players configured later, in startPlayNetworkVideoAfterGetWH and onStartPlay,
     * use the latest mute choice.
     */
    private boolean isMute = false;
    public void setMute(boolean ismute) {
        this.isMute = ismute;
        MyViewHolder holder = getViewHolder(mCurrentPage);
        if (holder != null) {
            holder.mVideoPlayView.setMute(ismute);
        }
    }

    /**
     * Leaves mStopPlay unchanged, so a later onStartPlay resumes the video unless the user had
     * paused it by tapping.
     */
    public void onPasuePlay() {
        MyViewHolder holder = getViewHolder(mCurrentPage);
        if (holder != null) {
            holder.mVideoPlayView.pause();
        }
    }

    /**
     * Cancels the animations of every bound holder, stops the visible player, and interrupts any
     * dimension probe with shutdownNow. After this the executor accepts no more tasks, so call
     * this only when the adapter is being discarded. Resetting to -1 turns later current-page
     * callbacks into no-ops.
     */
    public void onDestoryPlay() {
        Iterator<Map.Entry< MyViewHolder,Integer>> iter = mViewHolderMap.entrySet().iterator();
        while(iter != null && iter.hasNext()){
            Map.Entry< MyViewHolder,Integer> entry = iter.next();
            MyViewHolder holder = entry.getKey();
            stopAllAnimation(holder);
        }

        MyViewHolder holder = getViewHolder(mCurrentPage);
        if (holder != null) {
            holder.mVideoPlayView.stop();
        }
        mThreadPools.shutdownNow();
        mCurrentPage = -1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each page inflates the full-screen item layout, and its views are injected in the
        // MyViewHolder constructor.
        MyViewHolder myViewHolder = new MyViewHolder(parent.getContext(), LayoutInflater.from(parent
                .getContext()).inflate(R.layout.activity_tidal_play_detail_item, parent, false));
        DebugTool.debug(TAG, "onCreateViewHolder");
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty adapter.
        return mDatalist == null ? 0 : mDatalist.size();
    }

    /**
     * A fresh PlayViewStatusListener is installed before stop(), so the new listener sees the STOP
     * status that stop() raises. stopPlaying stays true until that STOP arrives, and a dimension
     * probe that finishes in the meantime waits for it (see RetrieveVideoInfoListener.onSucceed).
     */
    private void stopPlay(MyViewHolder viewHolder) {
        viewHolder.playListener = new PlayViewStatusListener(viewHolder);
        viewHolder.mVideoPlayView.setPlayViewParentListener(viewHolder.playListener);
        viewHolder.mVideoPlayView.stop();
        viewHolder.mVideoPlayView.setBackgroundColor(Color.TRANSPARENT);

        viewHolder.stopPlaying = true;
        DebugTool.debug(TAG, "viewHolder.mVideoPlayView.isPlaying() : " + viewHolder.mVideoPlayView.isPlaying() );
    }

    /**
     * One worker thread, so dimension probes run one at a time in the order they were submitted.
     * futuresList keeps the futures that have not yet been cancelled.
     */
    ExecutorService mThreadPools = Executors.newSingleThreadExecutor();
    List<Future> futuresList = new ArrayList<>();

    /**
     * Cancels every earlier probe, interrupting one that is already running, and drops it from the
     * list before submitting the new task. This leaves at most one tracked probe, the one for the
     * latest page. A cancelled task that has already posted its result is filtered out by the
     * position check in onSucceed.
     */
    private void retrieveMediaInfo(RetrieveVideoInfoListener task) {
        Iterator<Future> iterator = futuresList.iterator();
        while (iterator != null && iterator.hasNext()) {
            Future future = iterator.next();
            boolean result = future.cancel(true);
            DebugTool.debug(TAG, "Cancel Task :" + task.position+ ", result : " + result);
            iterator.remove();
        }

        Future future = mThreadPools.submit(task);
        futuresList.add(future);
    }

    /**
     * Picks the display mode from the probed size. Width greater than height gives mode 1;
     * otherwise mode 2 is used. For example, 1920x1080 gives 1, while 720x1280 and 720x720 both
     * give 2. The player loops and takes the current mute setting.
     */
    private void startPlayNetworkVideoAfterGetWH(MyViewHolder myViewHolder,
                                                 final TidalPatHomeBean bean, final TidalVideoInfo videoInfo){
        DebugTool.debug(TAG, "width=" + videoInfo.width +", height=" + videoInfo.height);
        if (videoInfo.width > videoInfo.height) {
            myViewHolder.mVideoPlayView.setDisplayAspectRatio(1);
        } else {
            myViewHolder.mVideoPlayView.setDisplayAspectRatio(2);
        }
        myViewHolder.mVideoPlayView.setLooping(true);
        myViewHolder.mVideoPlayView.setMute(isMute);

        // This listener replaces any PlayViewStatusListener installed by stopPlay, so from here on
        // STOP events no longer trigger a deferred start for this holder.
        myViewHolder.mVideoPlayView.setPlayViewParentListener(new PlayViewParentListener() {
            @Override
            public void playStatusChange(PlayViewParentController.PlayStatusType playStatusType) {
                DebugTool.debug(TAG, "startPlayNetworkVideo-->PlayStatus : " + playStatusType);
                // Only landscape videos get a black backdrop while playing, and it is cleared to
                // transparent on STOP. Portrait videos keep the transparent background that
                // startPlayNetworkVideo set.
                if(playStatusType== PlayViewParentController.PlayStatusType.START){
                    DebugTool.debug(TAG, "playStatusChange, start play file : " +
                            bean.getRemoteUrl());
                    if (videoInfo.width > videoInfo.height) {
                        myViewHolder.mVideoPlayView.setBackgroundColor(Color.BLACK);
                    }
                }

                if(playStatusType== PlayViewParentController.PlayStatusType.STOP){
                    DebugTool.debug(TAG, "playStatusChange, stop play file : " +
                            bean.getRemoteUrl());
                    if (videoInfo.width > videoInfo.height) {
                        myViewHolder.mVideoPlayView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }

                // BUFFER restarts the loading bar and BUFFER_FINISH removes it. startPlay already
                // started the bar before the probe, so it keeps running until the first
                // BUFFER_FINISH.
                if (playStatusType == PlayViewParentController.PlayStatusType.BUFFER) {
                    startLoadingAnimator(myViewHolder);
                }

                if (playStatusType == PlayViewParentController.PlayStatusType.BUFFER_FINISH) {
                    cancelLoadingAnimator(myViewHolder);
                }
            }

            @Override
            public void playProgress(int currentPosition, int duration) {
            }

            @Override
            public void playFail(String errorStr) {
            }
        });
        // Setting the path starts playback. If the host activity is no longer alive, for example
        // because the user left while the probe ran, the player is paused straight away.
        myViewHolder.mVideoPlayView.setVideoPath(bean.getRemoteUrl());
        if (!mClickListener.isActivityAlive()) {
            myViewHolder.mVideoPlayView.pause();
        }
    }
    /**
     * The probe task records mCurrentPage as it is at request time, so onSucceed can discard the
     * result if the page changed before the probe finished.
     */
    private void startPlayNetworkVideo(MyViewHolder myViewHolder,final TidalPatHomeBean bean){
        myViewHolder.mVideoPlayView.setBackgroundColor(Color.TRANSPARENT);

        retrieveMediaInfo(new RetrieveVideoInfoListener(myViewHolder, bean, mCurrentPage));
    }


    /**
     * Replaces the first bean with the same media id. If that bean is on the visible page, the
     * view is refreshed and isClickPraise is cleared, so a double tap can send a like request
     * again.
     */
    public void onPraiseFinished(TidalPatHomeBean item) {
        for (int i = 0; i < mDatalist.size(); i++) {
            TidalPatHomeBean bean = mDatalist.get(i);
            if (bean.getMediaId() != item.getMediaId()) {
                continue;
            }
            mDatalist.set(i, item);
            if (mCurrentPage == i) {
                MyViewHolder holder = getViewHolder(mCurrentPage);
                if (holder != null) {
                    holder.isClickPraise = false;
                    updateView(holder, item);
                }
            }
            break;
        }
    }

    /**
     * Same replacement as onPraiseFinished, except that the holder's double-tap like guard is left
     * unchanged.
     */
    public void updateVideoDetailInfo(TidalPatHomeBean item) {
        for (int i = 0; i < mDatalist.size(); i++) {
            TidalPatHomeBean bean = mDatalist.get(i);
            if (bean.getMediaId() != item.getMediaId()) {
                continue;
            }
            mDatalist.set(i, item);
            if (mCurrentPage == i) {
                MyViewHolder holder = getViewHolder(mCurrentPage);
                if (holder != null) {
                    updateView(holder, item);
                }
            }
            break;
        }
    }

    /**
     * Doubling each single quote keeps the URL inside the quoted query literal. For example, a'b
     * becomes the condition url='a''b'. Only the first matching row and its saved file are
     * removed, and a failed file delete is ignored.
     */
    public void deleteTidalVideoFromCache(String url) {
        //单引号转义，避免拼接查询条件时被注入
        String safeUrl = url == null ? null : url.replace("'", "''");
        List<TidalVideoCacheBean> list = PersistentUtils.getModelList(TidalVideoCacheBean.class,
                " url='" + safeUrl + "'");
        if (!list.isEmpty()) {
            TidalVideoCacheBean bean = list.get(0);
            PersistentUtils.delete(bean);
            File file = new File(bean.getSavePath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Sets topic status 2 on the matching bean whatever page it is on. Only when that bean is on
     * the visible page is the deletion view shown, which also stops the player, and its cached
     * file purged.
     */
    public void videoHasBeenDeleted(int mediaId) {

        for (int i = 0; i < mDatalist.size(); i++) {
            TidalPatHomeBean bean = mDatalist.get(i);
            if (bean.getMediaId() != mediaId) {
                continue;
            }
            bean.setTopicStatus(2);
            if (mCurrentPage == i) {
                MyViewHolder holder = getViewHolder(mCurrentPage);
                if (holder != null) {
                    showDeleteView(holder, false);
                }
                deleteTidalVideoFromCache(bean.getRemoteUrl());

            }
            break;
        }

    }

    /**
     * Refreshes the parts that change after follow, like or detail updates. The follow icon is
     * made INVISIBLE rather than GONE, which keeps its layout space, when the video is the user's
     * own or the author is already followed. The ids are compared as strings because the app keeps
     * uid as a String. The like button is enabled again here after a successful like disabled it.
     */
    private void updateView(MyViewHolder myViewHolder, TidalPatHomeBean item) {
        String uid = BaseMainApp.getInstance().uid;
        if (TextUtils.equals(String.valueOf(item.getUid()), uid)) {
            myViewHolder.iv_add_icon.setVisibility(View.INVISIBLE);
        } else if (item.isFollow()) {
            myViewHolder.iv_add_icon.setVisibility(View.INVISIBLE);
        } else {
            myViewHolder.iv_add_icon.setVisibility(View.VISIBLE);
        }

        myViewHolder.tv_collect_sum.setText(StringUtil.numberChangeToW(item.getLikeNum()));
        myViewHolder.tv_comment_sum.setText(StringUtil.numberChangeToW(item.getCommentNum()));
        if (TextUtils.isEmpty(item.getShowTag())) {
            myViewHolder.tv_selection.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_selection.setVisibility(View.VISIBLE);
            myViewHolder.tv_selection.setText(item.getShowTag());
        }

        myViewHolder.iv_collect.setImageResource((item.isLike()) ? R.mipmap.chaopai_shoucang_yidianji :
                R.mipmap.chaopai_shoucang_weidianji);
        myViewHolder.iv_collect.setEnabled(true);
        myViewHolder.auth_icon.setVisibility((item.isAuth()) ? View.VISIBLE : View.GONE);
    }

    /**
     * The field is cleared to null so that a later startLoadingAnimator does not cancel an
     * animator that has already finished.
     */
    private void cancelLoadingAnimator(MyViewHolder myViewHolder) {
        if (myViewHolder.progressAnimator != null) {
            myViewHolder.progressAnimator.cancel();
        }
        myViewHolder.progressAnimator = null;
        myViewHolder.loading_progress.setVisibility(View.GONE);
    }

    /**
     * Any running bar animator is cancelled first, so only one drives the view. The visible effect
     * comes from the update listener: it sets scaleX to the animated value, so the bar grows from
     * 0 to full width each second and then starts again.
     */
    private void startLoadingAnimator(MyViewHolder myViewHolder) {
        if (myViewHolder.progressAnimator != null) {
            myViewHolder.progressAnimator.cancel();
        }
        myViewHolder.loading_progress.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(myViewHolder.loading_progress,
                "progress", new float[]{0.0F, 1.0F});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float vlaue = (float) animation.getAnimatedValue();
                myViewHolder.loading_progress.setScaleX(vlaue);
            }
        });
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        myViewHolder.progressAnimator = animator;
    }

    /**
     * Requires mCurrentPage to be set to this page first, because the URL check reads
     * mDatalist.get(mCurrentPage). With an empty URL nothing plays, but the detail refresh, hiding
     * the play icon and the music animation still happen. The host hears onVideoChanged before the
     * probe is queued.
     */
    private void startPlay(MyViewHolder myViewHolder, TidalPatHomeBean bean) {
        if (myViewHolder != null) {
            if (!TextUtils.isEmpty(mDatalist.get(mCurrentPage).getRemoteUrl())) {
                DebugTool.debug(TAG, "start playing");
                mClickListener.onVideoChanged(bean);
                startLoadingAnimator(myViewHolder);
                startPlayNetworkVideo(myViewHolder,bean);
                DebugTool.debug(TAG, "startPlay-->CURRENT POS : " + mCurrentPage + "holder" +
                        ".mVideoPlayView=" + myViewHolder.mVideoPlayView.isPlaying());
                if (mClickListener != null) {
                    mClickListener.reportPlayAction(HomeAPIManager.ActionType.PLAY, bean);
                }
            }
            if (mClickListener != null && mNeedUpdateVideoInfo) {
                mClickListener.refreshVideoDetailInfo(bean);
            }
            myViewHolder.iv_play_icon.setVisibility(View.GONE);
            startMusicCoverAnimation(myViewHolder);
        }

    }

    /**
     * Stops earlier animations first so that binding the holder again does not stack animators.
     * Each of the three notes loops every 5000 ms, starting at 0, 1666 and 3333 ms, so a new note
     * rises about every 1.67 s. The notes stay hidden until their first animation update makes
     * them visible.
     */
    private void startMusicCoverAnimation(MyViewHolder myViewHolder) {
        stopMusicCoverAnimation(myViewHolder);
        myViewHolder.iv_rotate_icon.clearAnimation();
        myViewHolder.musicCoverAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.rotate_anim); //旋转动画
        LinearInterpolator lir = new LinearInterpolator();    //设置匀速旋转
        myViewHolder.musicCoverAnimation.setInterpolator(lir);
        myViewHolder.iv_rotate_icon.startAnimation(myViewHolder.musicCoverAnimation);

        int duration = 5000;
        myViewHolder.iv_music_note1.setVisibility(View.GONE);
        myViewHolder.iv_music_note2.setVisibility(View.GONE);
        myViewHolder.iv_music_note3.setVisibility(View.GONE);
        myViewHolder.animators[0] = startMusicNoteAnimation(myViewHolder, myViewHolder
                .iv_music_note1, 0, duration);
        myViewHolder.animators[1] = startMusicNoteAnimation(myViewHolder, myViewHolder
                .iv_music_note2, 1666, duration);
        myViewHolder.animators[2] = startMusicNoteAnimation(myViewHolder, myViewHolder
                .iv_music_note3, 3333, duration);
    }

    /**
     * Cancelled note animators are left in the array and replaced by the next
     * startMusicCoverAnimation.
     */
    private void stopMusicCoverAnimation(MyViewHolder myViewHolder) {
        if (myViewHolder.musicCoverAnimation != null) {
            myViewHolder.musicCoverAnimation.cancel();
            myViewHolder.musicCoverAnimation = null;
        }
        for (ObjectAnimator animator : myViewHolder.animators) {
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    /**
     * The loading animator is only cancelled. Its field and the visible bar are left for
     * startLoadingAnimator or cancelLoadingAnimator to handle later.
     */
    private void stopAllAnimation(MyViewHolder viewHolder) {
        stopMusicCoverAnimation(viewHolder);
        if (viewHolder.progressAnimator != null) {
            viewHolder.progressAnimator.cancel();
        }
    }

    /**
     * The value runs from 1.0 down to 0.0 in each cycle, and the update listener positions the
     * note. Y equals height*value, so the note moves up as the value falls. While the value is
     * above 0.5, alpha and scale equal 2(1-value): 0 at 1.0, 0.5 at 0.75, 1 at 0.5. Below that,
     * only alpha changes, to 2*value, so the note fades at its last scale.
     */
    private ObjectAnimator startMusicNoteAnimation(MyViewHolder myViewHolder, final ImageView
            imageView, int startDelay, int duration) {

        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(imageView, "rotate",
                new float[]{1.0f, 0.0f});
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float lastPosition = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                imageView.setVisibility(View.VISIBLE);
                float value = (float) animation.getAnimatedValue();
                // The horizontal range is the area's width minus the disc's width, so a note never
                // starts over the rotating cover.
                int width = myViewHolder.music_animator_area.getWidth() - myViewHolder
                        .iv_rotate_icon.getWidth(); //最大移动距离
                int height = myViewHolder.music_animator_area.getHeight();
                if (value > 0.5) {
                    float alphaValue = 2 * (1 - value);
                    imageView.setAlpha(alphaValue);
                    imageView.setScaleX(alphaValue);
                    imageView.setScaleY(alphaValue);
                } else {
                    float alphaValue = 2 * value;
                    imageView.setAlpha(alphaValue);
                }
                // While the value is above 0.4, the note moves left with x = width*value, and
                // lastPosition records the turning point. Below 0.4 it is mirrored back to the
                // right. For example, with width 200: at 0.41, x is 82; at 0.2, x is
                // 82+(82-40)=124; at 0, x is 164.
                if (value > 0.4) {
                    float w = width * value;
                    imageView.setX(w);
                    lastPosition = w;
                } else {
                    float x = lastPosition + (lastPosition - width * value);
                    imageView.setX(x);
                }
                imageView.setY(height * value);
            }
        });
        valueAnimator.start();
        return valueAnimator;
    }


    /**
     * The annotated views are filled in by ViewAnotationUtil.autoInjectAllField from their ids.
     * The other fields hold this page's animation and play state, which the adapter's methods read
     * and write directly.
     */
    class MyViewHolder extends CommRecyclerViewHolder {
        @InjectView(id = R.id.no_data_view)
        private View no_data_view;
        @InjectView(id = R.id.play_view)
        private View play_view;
        @InjectView(id = R.id.personal_show_play_view)
        public VideoPlayView mVideoPlayView;
        @InjectView(id = R.id.loading_progress)
        public View loading_progress;

        @InjectView(id = R.id.iv_music_note1)
        public ImageView iv_music_note1;
        @InjectView(id = R.id.iv_music_note2)
        public ImageView iv_music_note2;
        @InjectView(id = R.id.iv_music_note3)
        public ImageView iv_music_note3;
        @InjectView(id = R.id.music_animator_area)
        public View music_animator_area;

        @InjectView(id = R.id.iv_detail_back)
        public ImageView iv_detail_back;
        @InjectView(id = R.id.iv_user_avatar)
        public ImageView iv_user_avatar;
        @InjectView(id = R.id.iv_add_icon)
        public ImageView iv_add_icon;
        @InjectView(id = R.id.iv_add_icon_1)
        public ImageView iv_add_icon_1;

        @InjectView(id = R.id.tv_nick_name_sign)
        public TextView tv_nick_name_sign;
        @InjectView(id = R.id.tv_content_description)
        public TidalPatTitleAtTextView tv_content_description;
        @InjectView(id = R.id.tv_song_content)
        public AlwaysMarqueeTextView tv_song_content;
        @InjectView(id = R.id.img_root)
        public ImageView img_root;

        @InjectView(id = R.id.tv_topic_title)
        public TextView tv_topic_title;
        @InjectView(id = R.id.iv_rotate_icon)
        public ImageView iv_rotate_icon;

        @InjectView(id = R.id.iv_collect)
        public ImageView iv_collect;
        @InjectView(id = R.id.tv_collect_sum)
        public TextView tv_collect_sum;
        @InjectView(id = R.id.iv_comment_icon)
        public ImageView iv_comment_icon;
        @InjectView(id = R.id.tv_comment_sum)
        public TextView tv_comment_sum;
        @InjectView(id = R.id.iv_share)
        public ImageView iv_share;
        @InjectView(id = R.id.ll_text_content)
        public LinearLayout ll_text_content;
        @InjectView(id = R.id.et_comment_content)
        public TextView et_comment_content;
        @InjectView(id = R.id.tv_selection)
        public TextView tv_selection;
        @InjectView(id = R.id.auth_icon)
        private ImageView auth_icon;

        @InjectView(id = R.id.iv_play_icon)
        private ImageView iv_play_icon;
        /**
         * The loading-bar animator that is currently running, or null when the bar is hidden.
         */
        ObjectAnimator progressAnimator;
        Animation musicCoverAnimation;

        /**
         * Index 0, 1 and 2 match iv_music_note1, 2 and 3.
         */
        ObjectAnimator[] animators = new ObjectAnimator[3];
        @InjectView(id = R.id.topic_title_area)
        public View topic_title_area;

        /**
         * Installed by stopPlay. onSucceed uses it to delay starting a new video until the old one
         * reports STOP.
         */
        PlayViewStatusListener playListener;
        /**
         * True from stopPlay until the player reports STOP through playListener.
         */
        private boolean stopPlaying;

        /**
         * Blocks repeated double-tap like requests after the host accepted one. onBindViewHolder
         * and onPraiseFinished clear it.
         */
        private boolean isClickPraise;
        /**
         * Not null while the like frame animation runs, which makes further taps on the like
         * button return early.
         */
        AnimationDrawable clickPraiseAnimation;

        public MyViewHolder(Context context, View view) {
            super(context, view);
            //自动注入view的方法
            ViewAnotationUtil.autoInjectAllField(this, view);
        }
    }


    /**
     * On every scroll-state change, if the pager's page differs from mCurrentPage, the old holder
     * is stopped and mCurrentPage becomes -1. The new page starts only when the state is IDLE. For
     * example, when swiping from 3 to 4, page 3 stops during settling and page 4 starts at idle.
     * If page 3's holder was already recycled, mCurrentPage stays 3 until the idle branch replaces
     * it.
     */
    RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            DebugTool.debug(TAG, "onScrollStateChanged--> newState : " + newState);
            //滑动状态改变时候，刷新当前item布局,然后播放
            int current = mPagerRecyclerView.getCurrentPos();
            if (mCurrentPage != current) {
                DebugTool.debug(TAG, "Current Page is changed stop play last item : " + mCurrentPage
                        + ",  current : " + current);
                MyViewHolder viewHolder = getViewHolder(mCurrentPage);
                DebugTool.debug(TAG, "viewHolder.hashcode " + ((viewHolder != null) ?
                        viewHolder.hashCode() : "holder is null"));
                if (viewHolder != null) {
                    DebugTool.debug(TAG, "isPlaying : " + viewHolder.mVideoPlayView.isPlaying());
                }
                if (viewHolder != null) {
                    stopPlay(viewHolder);
                    mCurrentPage = -1;
                }
            }

            DebugTool.debug(TAG, "mPagerRecyclerView.getCurrentPos() : " + mPagerRecyclerView
                    .getCurrentPos() + ", mCurrentPage=" + mCurrentPage);
            // If the holder for the new page is not bound yet, nothing plays and mCurrentPage
            // keeps its previous value.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mCurrentPage != current) {
                MyViewHolder myViewHolder = getViewHolder(current);
                if (myViewHolder != null) {
                    mCurrentPage = current;
                    startPlay(myViewHolder, mDatalist.get(mCurrentPage));
                } else {
                    DebugTool.debug(TAG, "current : " + current + ", isn't exist cannot play");
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);

        }
    };

    /**
     * A linear scan over the bound holders, of which there are few at a time. Returns null for -1
     * or for a position with no bound holder.
     */
    public MyViewHolder getViewHolder(int pos) {
        Iterator<Map.Entry< MyViewHolder,Integer>> iter = mViewHolderMap.entrySet().iterator();
        while(iter != null && iter.hasNext()){
            Map.Entry< MyViewHolder,Integer> entry = iter.next();
            int value = entry.getValue();
            if (value == pos) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * If the holder held the visible page, its player is stopped, but mCurrentPage is left for the
     * scroll listener to update. The mapping is removed so that later position lookups can no
     * longer reach this holder.
     */
    @Override
    public void onViewRecycled(CommRecyclerViewHolder holder) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        int pos = mViewHolderMap.get(holder);
        DebugTool.debug(TAG, "onViewRecycled, pos : " + pos + " isPlaying : " + viewHolder
                .mVideoPlayView.isPlaying());
        if (pos == mCurrentPage) {
            DebugTool.debug(TAG, "onViewRecycled, stop play : " + pos);
            stopPlay(viewHolder);
        }
        stopAllAnimation(viewHolder);
        DebugTool.debug(TAG, "onViewRecycled-->pos"+pos);
        mViewHolderMap.remove(holder);
        super.onViewRecycled(holder);
    }

    /**
     * true shows the player area. false stops the player and shows the no-data view in its place;
     * this file only passes false, from videoHasBeenDeleted.
     */
    private void showDeleteView(MyViewHolder myViewHolder, boolean play) {
        if (play) {
            myViewHolder.play_view.setVisibility(View.VISIBLE);
            myViewHolder.no_data_view.setVisibility(View.GONE);
        } else {
            myViewHolder.mVideoPlayView.stop();
            myViewHolder.play_view.setVisibility(View.GONE);
            myViewHolder.no_data_view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, final int position) {
        // The position is recorded first so that getViewHolder and PlayViewStatusListener can find
        // this holder from now on.
        mViewHolderMap.put((MyViewHolder) holder,position);
        DebugTool.debug(TAG, "onBindViewHolder-->pos"+position+", mViewHolderMap.size="+mViewHolderMap.size());
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.isClickPraise = false;

        // Holders are reused across positions, so playback left over from an earlier page is
        // stopped before the new page is drawn.
        if(myViewHolder.mVideoPlayView.isPlaying()){
            DebugTool.debug(TAG, "onBindViewHolder->player is playing , stop it : "+position);
            myViewHolder.mVideoPlayView.stop();
        }

        myViewHolder.mVideoPlayView.setBackgroundColor(Color.TRANSPARENT);

        final TidalPatHomeBean homeBean = mDatalist.get(position);
        //绘制第一页的时候,需要播放视频
        if (isFirstOne && position == mCurrentPage) {
            startPlay(myViewHolder, homeBean);
            isFirstOne = false;
        }
        //绘制头像
        GlideImgManager.loadImage(mContext, homeBean.getAvatar(), myViewHolder.iv_user_avatar, new
                GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));

        if (TextUtils.isEmpty(homeBean.getMusicCover())) {
            myViewHolder.iv_rotate_icon.setImageResource(R.mipmap.default_play_icon);
        } else {
            GlideConfigInfo configInfo = new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE);
            configInfo.setDefaultImgRes(R.mipmap.default_play_icon);
            GlideImgManager.loadImage(mContext, homeBean.getMusicCover(), myViewHolder
                    .iv_rotate_icon, configInfo);
        }
        //绘制用户名
        myViewHolder.tv_nick_name_sign.setText("@" + homeBean.getNickname());
        myViewHolder.tv_nick_name_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startPersonalSheet(mContext, String.valueOf(homeBean.getUid()));
            }
        });
        //绘制内容描述
        myViewHolder.tv_content_description.setText(homeBean.getName());
        myViewHolder.tv_content_description.setOnLabelClickListener(new TidalPatTitleAtTextView
                .onLabelClickListener() {

            @Override
            public void onLabelClick(String label) {
                ActivityUtils.startAtPersonalSheet(mContext, label);
            }
        });
        //绘制歌曲名
        myViewHolder.tv_song_content.setText(homeBean.getMusicName());
        //绘制话题名
        if (homeBean.getTopicId() == 0) {
            myViewHolder.topic_title_area.setVisibility(View.GONE);
        } else {
            myViewHolder.topic_title_area.setVisibility(View.VISIBLE);
            myViewHolder.tv_topic_title.setText(homeBean.getTopicName());
        }
        //加载背景
        GlideImgManager.loadImage(mContext, homeBean.getCover(), myViewHolder.img_root, new
                GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
        //音符动画播放
        startMusicCoverAnimation(myViewHolder);
        //文字评论是否显示
        myViewHolder.ll_text_content.setVisibility(mCommentEditVisible);
        //标签
        myViewHolder.tv_selection.setVisibility(View.GONE);

        updateView(myViewHolder, homeBean);

        // The click handlers capture the bound position and read mDatalist.get(position) when
        // clicked, so they see beans that onPraiseFinished replaced.
        myViewHolder.iv_add_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFollow(myViewHolder, position);
            }
        });

        myViewHolder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPraise(myViewHolder, position);
            }
        });

        myViewHolder.iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startPersonalSheet(mContext, String.valueOf(mDatalist.get(position).getUid()));
                EventReport.reportEvent("show.personal.homepage", String.valueOf(mDatalist.get(position).getUid
                        ()));
            }
        });

        myViewHolder.iv_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onBackItemClickListener();
                }
            }
        });
        //分享
        myViewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    EventReport.reportEvent("hipsters.list.play.share", String.valueOf(mDatalist.get(position).getMediaId()));
                    mClickListener.onshareListener(position);
                }
            }
        });
        myViewHolder.iv_comment_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onCommnetListener(mDatalist.get(position));
                }
            }
        });
        //跳转输入界面
        myViewHolder.ll_text_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.clickInputToComment(mDatalist.get(position));
                }
            }
        });
        //跳转歌曲合成界面
        myViewHolder.iv_rotate_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.enterMusicComposePage(mDatalist.get(position));
                }
            }
        });
        //跳转话题界面
        myViewHolder.topic_title_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.enterTopicComposePage(mDatalist.get(position));
                }
            }
        });
        //单击/双击控制播放
        myViewHolder.mVideoPlayView.setOnClickListener(new VideoViewClickListener(myViewHolder,
                myViewHolder.mVideoPlayView,
                position));
        //点击播放按钮
        myViewHolder.iv_play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the play icon resumes playback and clears the user-paused state that
                // onStartPlay respects.
                mStopPlay = false;
                myViewHolder.mVideoPlayView.start();
                myViewHolder.iv_play_icon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Users who are not logged in are sent to the login screen. The animation runs in two 500 ms
     * steps. In the first, the plus icon turns 0 to 45 degrees and fades out while the second icon
     * turns from -45 to 0 and fades in; at 22.5, both are at alpha 0.5. In the second, the second
     * icon shrinks from scale 1 to 0. Only after both steps is the host asked to follow.
     */
    private void clickFollow(final MyViewHolder myViewHolder, final int position) {
        if (!BaseMainApp.getInstance().isLogin) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        } else if (mClickListener != null) {
            final TidalPatHomeBean tidalPatHomeBean = mDatalist.get(position);
            if (tidalPatHomeBean != null) {
                myViewHolder.iv_add_icon_1.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(myViewHolder.iv_add_icon, "plus",
                        new float[]{0.0F, 45});
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        myViewHolder.iv_add_icon.setRotation(value);
                        myViewHolder.iv_add_icon.setAlpha(1 - value / 45);

                        myViewHolder.iv_add_icon_1.setRotation(value - 45);
                        myViewHolder.iv_add_icon_1.setAlpha(value / 45);
                    }
                });

                ObjectAnimator scaleAnimatior = ObjectAnimator.ofFloat(myViewHolder.iv_add_icon_1,
                        "scale", new float[]{0.0F, 1.0F});
                scaleAnimatior.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        myViewHolder.iv_add_icon_1.setScaleX(1 - value);
                        myViewHolder.iv_add_icon_1.setScaleY(1 - value);
                    }
                });
                scaleAnimatior.setDuration(500);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(animator, scaleAnimatior);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        myViewHolder.iv_add_icon.setAlpha(1F);
                        myViewHolder.iv_add_icon.setRotation(0F);
                        myViewHolder.iv_add_icon.setVisibility(View.INVISIBLE);
                        myViewHolder.iv_add_icon_1.setVisibility(View.GONE);

                        EventReport.reportEvent("show.follow", String.valueOf(tidalPatHomeBean.getMediaId()));
                        boolean result = mClickListener.onClickConcernListener(position,
                                tidalPatHomeBean);
                        if (!result) {
                            myViewHolder.iv_add_icon.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorSet.start();
            }
        }
    }

    /**
     * A video that is already liked only gets a toast. Otherwise a one-shot frame animation plays,
     * and the host is asked to like the video when it ends. The wait is the frame count times the
     * duration of frame 0, so 10 frames of 50 ms give 500 ms.
     */
    private void clickPraise(final MyViewHolder myViewHolder, final int position) {
        if (!BaseMainApp.getInstance().isLogin) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        } else if (mClickListener != null) {
            if (!mDatalist.get(position).isLike()) {
                if (myViewHolder.clickPraiseAnimation != null) {
                    return;
                }
                myViewHolder.iv_collect.setImageDrawable(null);
                myViewHolder.iv_collect.setBackgroundResource(R.drawable.tidal_click_praise);
                AnimationDrawable animationDrawable = (AnimationDrawable) myViewHolder.iv_collect
                        .getBackground();
                animationDrawable.setOneShot(true);
                animationDrawable.start();
                myViewHolder.clickPraiseAnimation = animationDrawable;
                //获取动画所有时间
                int totalTime = animationDrawable.getNumberOfFrames() * animationDrawable.getDuration(0);
                SingleHandler.getsInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myViewHolder.clickPraiseAnimation = null;
                        // If the host accepts, the final like image is shown and the button is
                        // disabled until updateView enables it again. If it refuses, the unliked
                        // icon comes back.
                        myViewHolder.iv_collect.setBackground(null);
                        boolean result = mClickListener.praiseVideo(mDatalist.get(position));
                        if (result) {
                            myViewHolder.iv_collect.setImageResource(R.mipmap.tidal_praise_16);
                            myViewHolder.iv_collect.setEnabled(false);
                        } else {
                            myViewHolder.iv_collect.setImageResource(R.mipmap.chaopai_shoucang_weidianji);
                        }
                    }
                }, totalTime);

            } else {
                ToastTool.showShort(mContext.getApplicationContext(), R.string.video_details_liked);
            }
        }
    }

    /**
     * Needed before any page starts, because startPlay and the probe result call this listener
     * without checking for null.
     */
    public void setmClickListener(OnDetailPlayRecyclerItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * 设置当前页
     *
     * @param pos
     */
    public void setCurrentPage(int pos) {
        // Together with restart(), this lets the next bind of position pos start playback on its
        // own.
        this.mCurrentPage = pos;

    }

    /**
     * 再次重新刷新界面
     */
    public void restart() {
        isFirstOne = true;
    }

    /**
     * 设置是否要去刷新视频基本信息
     */
    public void setNeedUpdateVideoInfo(boolean mNeedUpdateVideoInfo) {
        this.mNeedUpdateVideoInfo = mNeedUpdateVideoInfo;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * 刷新评论编辑框
     *
     * @param visible
     */
    public void setCommentEditVisible(int visible) {
        // The value is stored for pages bound later, and applied straight away to the visible
        // page.
        mCommentEditVisible = visible;
        MyViewHolder myViewHolder = getViewHolder(mCurrentPage);
        if (myViewHolder != null) {
            myViewHolder.ll_text_content.setVisibility(mCommentEditVisible);
        }

    }

    /**
     * Tells single taps from double taps on the player. The first click records the time and
     * schedules runnable after 300 ms; a second click within 300 ms cancels it and counts as a
     * double. Clicks at 0 and 200 ms give one double tap. Clicks at 0 and 450 ms give a single tap
     * at 300 ms, and the 450 ms click starts a new cycle.
     */
    class VideoViewClickListener implements View.OnClickListener {
        static final long DOUBLE_CLICK_INTERVAL = 300L;
        /**
         * Five tilts for the like heart. Math.random()*10 gives 0 to 9, and modulo 5 maps two
         * values to each index: 7 gives index 2, which is 0 degrees.
         */
        final float[] rotateDegree = new float[]{-45, -22.5F, 0, 22.5F, 45};
        private long firstClickTime = 0;
        private float touchX = 0;
        private float touchY = 0;

        private MyViewHolder myViewHolder;
        private VideoPlayView videoPlayView;
        private int dataPos;

        public VideoViewClickListener(MyViewHolder viewHolder, VideoPlayView playView, int position) {
            this.myViewHolder = viewHolder;
            this.videoPlayView = playView;
            this.dataPos = position;

            this.videoPlayView.setOnTouchListener(onTouchListener);
        }

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            if (firstClickTime == 0) {
                firstClickTime = now;
                SingleHandler.getsInstance().postDelayed(runnable, DOUBLE_CLICK_INTERVAL);
            } else {
                // A second click at 300 ms or later, before runnable has run, matches neither
                // branch and is ignored.
                if (now - firstClickTime < DOUBLE_CLICK_INTERVAL) {
                    SingleHandler.getsInstance().removeCallbacks(runnable);
                    firstClickTime = 0;
                    onDoubleClick((VideoPlayView) v);
                }
            }
        }

        /**
         * Toggles playback and records the user's choice in mStopPlay, so onStartPlay does not
         * resume a video the user paused.
         */
        void onSingleClick(VideoPlayView playView) {
            DebugTool.debug(TAG, "onSingleClick has been called.");
            if (playView.isPlaying()) {
                playView.pause();
                mStopPlay = true;
                myViewHolder.iv_play_icon.setVisibility(View.VISIBLE);
            } else {
                playView.start();
                mStopPlay = false;
                myViewHolder.iv_play_icon.setVisibility(View.GONE);
            }
            DebugTool.debug(TAG, "VideoPlayView has been clicked, mStopPlay=" + mStopPlay);
        }

        void onDoubleClick(final VideoPlayView v) {
            if (!BaseMainApp.getInstance().isLogin) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                DebugTool.debug(TAG, "onDoubleClick has been called.");
                final ImageView iv = new ImageView(mContext);
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.tidal_double_click_praise);
                //生成是个随机数
                int random = (int) (Math.random() * 10);
                float degree = rotateDegree[(random % rotateDegree.length)];
                iv.setRotation(degree);

                // Measuring with UNSPECIFIED gives the heart image its natural size, so it can be
                // centred on the last touch point. A touch at (300, 500) with a 100x90 image
                // places it at (250, 455).
                int intw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                        .UNSPECIFIED);
                int inth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                        .UNSPECIFIED);
                iv.measure(intw, inth);
                int intwidth = iv.getMeasuredWidth();
                int intheight = iv.getMeasuredHeight();
                float x = touchX - intwidth / 2;
                float y = touchY - intheight / 2;
                iv.setX(x);
                iv.setY(y);
                // The heart is added inside the player view itself and removed again when its
                // animation ends.
                v.addView(iv);
                ObjectAnimator animator = ObjectAnimator.ofFloat(iv, "scaleAnimation", new
                        float[]{1.0F, 2.5F});
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        iv.setScaleX(value);
                        iv.setScaleY(value);
                        // Alpha falls linearly as the scale grows from 1 to 2.5: a scale of 1.75
                        // gives alpha 0.5, and 2.5 gives 0.
                        float alpha = 1 - (value - 1) / (2.5F - 1F);
                        iv.setAlpha(alpha);
                    }
                });
                animator.setDuration(1000);
                animator.setStartDelay(200);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        v.removeView(iv);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();

                // A like request goes out only for a video not yet liked, and only while no
                // earlier request was accepted. Storing the host's result means a refused request
                // (false) allows another double tap to try again.
                if (!mDatalist.get(dataPos).isLike()) {
                    if (!myViewHolder.isClickPraise) {
                        myViewHolder.isClickPraise = mClickListener.praiseVideo(mDatalist.get
                                (dataPos));
                    }
                }
            }
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs only when no second click arrived within the interval, so the tap is
                // handled as a single click.
                firstClickTime = 0;
                onSingleClick(videoPlayView);
            }
        };

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = event.getX();
                touchY = event.getY();
                // Returning false leaves the event to the normal click handling; this listener
                // only records coordinates.
                return false;
            }
        };
    }

    /**
     * Runs on the worker thread and reads the remote video's height and width metadata. A missing
     * or non-numeric value makes parseInt throw, which leads to onFailed. Both outcomes are posted
     * to SingleHandler, so the player is set up away from the worker. The retriever is released in
     * every case.
     */
    public class RetrieveVideoInfoListener implements RetrieveVideoInfoCallback, Runnable {
        private MyViewHolder viewHolder;
        private TidalPatHomeBean homeBean;
        private int position;

        public RetrieveVideoInfoListener(MyViewHolder holder, TidalPatHomeBean bean, int pos) {
            this.viewHolder = holder;
            this.homeBean = bean;
            this.position = pos;
        }

        @Override
        public void run() {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                final TidalVideoInfo videoInfo = new TidalVideoInfo();
                retr.setDataSource(homeBean.getRemoteUrl(), new HashMap<String, String>());
                String height = retr.extractMetadata(MediaMetadataRetriever
                        .METADATA_KEY_VIDEO_HEIGHT);
                String width = retr.extractMetadata(MediaMetadataRetriever
                        .METADATA_KEY_VIDEO_WIDTH);
                videoInfo.width = Integer.parseInt(width);
                videoInfo.height = Integer.parseInt(height);

                SingleHandler.getsInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onSucceed(videoInfo);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                SingleHandler.getsInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onFailed();
                    }
                });
            } finally {
                try {
                    retr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * Results for a page that is no longer current are ignored. If the holder was stopped and
         * has not yet reported STOP, the start is handed to its PlayViewStatusListener. That
         * listener runs it once the player stops, provided the holder still maps to the current
         * page.
         */
        @Override
        public void onSucceed(final TidalVideoInfo videoInfo) {
            DebugTool.debug(TAG, "retrieve video width & height succeed. position \uff1a" + position +
                    ", mCurrentPage : " + mCurrentPage);
            if (position == mCurrentPage) {
                if (viewHolder.stopPlaying && viewHolder.playListener != null) {
                    DebugTool.debug(TAG, "videoHolder is stop playing, waiting");
                    viewHolder.playListener.setPlayViewCallback(new PlayViewListenerCallback() {
                        @Override
                        public void onPlayViewStoped(MyViewHolder viewHolder) {
                            DebugTool.debug(TAG, "onPlayViewStoped, start playing....");
                            startPlayNetworkVideoAfterGetWH(viewHolder,
                                    homeBean, videoInfo);
                        }
                    });
                } else {
                    DebugTool.debug(TAG, "startPlayNetworkVideoAfterGetWH start playing");
                    startPlayNetworkVideoAfterGetWH(viewHolder, homeBean, videoInfo);
                }
            }
        }

        /**
         * Only a log line is written, so the player gets no path for this page.
         */
        @Override
        public void onFailed() {
            DebugTool.debug(TAG, "retrieve video width & height failed.");
        }
    }


    /**
     * Callbacks the host provides. A false return from onClickConcernListener shows the follow
     * icon again. The result of praiseVideo chooses the like icon and the double-tap guard.
     * isActivityAlive returning false pauses a video as soon as its path is set.
     */
    public interface OnDetailPlayRecyclerItemClickListener {
        public void onBackItemClickListener();

        public void onClickCollectItem(int position, TidalPatHomeBean bean);

        /**
         * 分享
         */
        public void onshareListener(int position);

        public void onCommnetListener(TidalPatHomeBean tidalPatHomeBean);

        public void clickInputToComment(TidalPatHomeBean bean);

        public void enterMusicComposePage(TidalPatHomeBean bean);

        public void enterTopicComposePage(TidalPatHomeBean bean);

        /**
         * 通知进行关注
         */
        boolean onClickConcernListener(int position, TidalPatHomeBean homeBean);

        /**
         * 点赞视频
         *
         * @param homeBean
         */
        boolean praiseVideo(TidalPatHomeBean homeBean);


        /**
         * 列表播放数据上报
         */
        void reportPlayAction(HomeAPIManager.ActionType playType, TidalPatHomeBean homeBean);


        /**
         * 如果数据需要更新，则需要进行更新
         */
        void refreshVideoDetailInfo(TidalPatHomeBean homeBean);

        boolean isActivityAlive();

        /**
         * 当前视频已经改变
         *
         * @param homeBean
         */
        public void onVideoChanged(TidalPatHomeBean homeBean);
    }

    /**
     * Called when a stopped holder's player reports STOP while the holder is still mapped to the
     * current page.
     */
    interface PlayViewListenerCallback {
        public void onPlayViewStoped(MyViewHolder viewHolder);
    }

    /**
     * Installed by stopPlay. On STOP it clears stopPlaying, and it runs a pending start only if
     * the holder still maps to mCurrentPage. A deferred start for a holder that was recycled or
     * bound to another page is dropped.
     */
    class PlayViewStatusListener implements PlayViewParentListener {
        PlayViewListenerCallback playViewCallback;
        private  MyViewHolder myViewHolder;

        public PlayViewStatusListener(MyViewHolder viewHolder) {
            myViewHolder = viewHolder;
        }

        public void setPlayViewCallback(PlayViewListenerCallback cb) {
            this.playViewCallback = cb;
        }

        @Override
        public void playStatusChange(PlayViewParentController.PlayStatusType playStatusType) {
            if (playStatusType == PlayViewParentController.PlayStatusType.STOP) {
                myViewHolder.stopPlaying = false;
                if (playViewCallback != null) {
                    Integer pos = mViewHolderMap.get(myViewHolder);
                    // mViewHolderMap.get returns null once the holder has been recycled, so the
                    // null check comes before comparing the position.
                    if(pos != null && pos == mCurrentPage) {
                        playViewCallback.onPlayViewStoped(myViewHolder);
                    }else{
                        DebugTool.debug(TAG, "playStatusChange-->pos : " + pos);
                    }
                }
            }
        }

        @Override
        public void playProgress(int currentPosition, int duration) {

        }

        @Override
        public void playFail(String errorStr) {

        }
    }
}
