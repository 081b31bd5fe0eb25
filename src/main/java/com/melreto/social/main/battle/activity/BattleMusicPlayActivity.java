/*
 * Drives a full-screen player for one track or a queue of battle music tracks. Track ids come from
 * the launching Intent, and each entry starts as an id-only placeholder. When an entry has no
 * remote URL, its details are fetched through the presenter before its name, like count and
 * blurred cover are shown and its URL is handed to BattleMusicManager. Playback state comes back
 * through the two manager listener callbacks, which update the play button and seek bar and move
 * to the next track on completion. The list and currentPosition are shared state that
 * previous/next, the detail and paging callbacks and deletion each move before calling initPlay,
 * and a share sheet adds social sharing, copy link, collect, report and delete.
 */
package com.melreto.social.main.battle.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.Constant;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.customview.viewpager.infiniteviewpager.indicator.CirclePageIndicator;
import com.melreto.social.main.battle.beans.BattleMusicInfo;
import com.melreto.social.main.battle.beans.BattleMusicInfoEvent;
import com.melreto.social.main.battle.fragment.BattleMusicPlayInfoFragment;
import com.melreto.social.main.battle.fragment.BattleMusicPlayLyricFragment;
import com.melreto.social.main.battle.net.BattleMusicManager;
import com.melreto.social.main.battle.net.MusicPlayConstant;
import com.melreto.social.main.battle.presenter.BattlePlayDetailPresenter;
import com.melreto.social.main.battle.views.IBattlePlayDetailView;
import com.melreto.social.main.discorvery.customview.PressStateImageView;
import com.melreto.social.main.tidalpat.bean.TidalPatActionInfo;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.umengsdk.UMengShareListener;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.StatusBarCompat;
import com.melreto.social.utils.ToastTool;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.qiujuer.genius.blur.StackBlur;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view and as both playback listeners; the listeners are added in
 * initEvents and removed in onDestroy.
 */
public class BattleMusicPlayActivity extends BaseActivityEx implements IBattlePlayDetailView, View.OnClickListener, BattleMusicManager.MusicStateListener, BattleMusicManager.StateChangeListener {
    //复制
    public static final int ACTION_COPY = 10001;
    //下载
    public static final int ACION_DOWNLOAD = 10002;
    //收藏
    public static final int ACTION_COLLECT = 10003;
    //举报
    public static final int ACTION_REPORT= 10004;
    //删除
    public static final int ACTION_DELETE = 10005;
    /**
     * A musicIdKey of -1, the default when it is absent, tells getIntentData to read the position
     * and id list extras instead.
     */
    private static final String MUSIC_ID_KEY = "musicIdKey";
    private static final String MUSIC_POSITION_KEY = "musicPositionKey";
    private static final String MUSIC_LIST_KEY = "musicListKey";
    @InjectView(id = R.id.fl_back)
    private FrameLayout flBack;
    @InjectView(id = R.id.iv_music_bg)
    private ImageView ivMusicBg;
    @InjectView(id = R.id.iv_music_play)
    private ImageView ivMusicPlay;
    @InjectView(id = R.id.sb_progress)
    private SeekBar mProgress;
    @InjectView(id = R.id.tv_music_name)
    private TextView tvMusicName;
    @InjectView(id = R.id.iv_music_back)
    private ImageView ivMusicBack;
    @InjectView(id = R.id.fl_music_share)
    private FrameLayout flShare;
    @InjectView(id = R.id.view_pager)
    private ViewPager mViewPager;
    @InjectView(id = R.id.circle_indicator)
    private CirclePageIndicator mIndicator;
    @InjectView(id = R.id.tv_curtime)
    private TextView tvCurrentTime;
    @InjectView(id = R.id.tv_totaltime)
    private TextView tvTotalTime;
    @InjectView(id = R.id.iv_praise)
    private ImageView imgPraise;
    @InjectView(id = R.id.tv_praise_num)
    private TextView tvPraiseNum;
    @InjectView(id = R.id.img_previous)
    private PressStateImageView imgPrevious;
    @InjectView(id = R.id.img_next)
    private PressStateImageView imgNext;
    @InjectView(id = R.id.lin_praise)
    private LinearLayout linPraise;
    @InjectView(id = R.id.fl_back1)
    private FrameLayout flBack1;
    @InjectView(id = R.id.iv_music_share)
    private ImageView ivShare;
    @InjectView(id = R.id.layout_delete)
    private View layoutDelete;
    private int musicId;
    private BattlePlayDetailPresenter mPresenter;
    /**
     * Single thread, so blur jobs run one at a time off the main thread; created in initDatas
     * before the first blur call and shut down in onDestroy.
     */
    private ExecutorService mBlurService;
    private TidalMusicAdapter mAdapter;
    private BattleMusicInfo mCurrentSongInfo;
    /**
     * Kept in a field so doAction and the share callbacks can dismiss the sheet.
     */
    TidalPatActionDialog mSharedialog;
    /**
     * Ordered tracks; entries begin as id-only placeholders and are filled by setFullyData or
     * extended by paging.
     */
    private List<BattleMusicInfo> list;
    /**
     * pageType, module (from the battleId extra) and tabType only feed the paging request in
     * doNext.
     */
    private int pageType;
    private int module;
    private int tabType;
    /**
     * Index into list of the track on screen.
     */
    private int currentPosition;
    /**
     * Gate for blur(): initPlay sets it before loading a cover, and it is cleared once the blurred
     * bitmap for the current cover is applied.
     */
    private boolean shouldBlur = true;
    /**
     * Set only by the single-id launcher; hides previous/next and stops at completion instead of
     * advancing.
     */
    private boolean isSingalMusic;
    /**
     * Number of tracks requested when paging past the last one.
     */
    private int limit = 24;

    @Override
    protected BasePresenter getPresenter() {
        // Creates the presenter once; later calls return the same instance.
        if (mPresenter == null) {
            mPresenter = new BattlePlayDetailPresenter();
        }
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.translucentStatus(this);
        setContentView(R.layout.layout_battle_music_play);
        // Order matters: getIntentData fills list and isSingalMusic before initButton reads the
        // flag and initDatas reads the list.
        getIntentData();
        initButton();
        initDatas();

    }


    /**
     * A valid musicId gives a one-item list at position 0. With -1, the id list is turned into
     * placeholders, e.g. ids [7, 9, 12] with position 1 gives three entries and starts at id 9.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        list = new ArrayList<>();
        isSingalMusic = intent.getBooleanExtra("isSingalMusic", false);
        musicId = intent.getIntExtra(MUSIC_ID_KEY, -1);
        // Defaults when extras are missing: pageType 1, battleId 0, tabType 1.
        pageType = intent.getIntExtra("pageType", 1);
        module = intent.getIntExtra("battleId", 0);
        tabType = intent.getIntExtra("tabType", 1);
        if (musicId == -1) {
            currentPosition = intent.getIntExtra(MUSIC_POSITION_KEY, 0);
            List<Integer> idList = (List<Integer>) intent.getSerializableExtra(MUSIC_LIST_KEY);
            for (Integer id : idList) {
                BattleMusicInfo battleMusicInfo = new BattleMusicInfo();
                battleMusicInfo.setMediaId(id);
                list.add(battleMusicInfo);
            }
        } else {
            BattleMusicInfo battleMusicInfo = new BattleMusicInfo();
            battleMusicInfo.setMediaId(musicId);
            list.add(battleMusicInfo);
            currentPosition = 0;
        }
    }

    private void initButton() {
        // INVISIBLE rather than GONE keeps the buttons' layout space, so the other controls do not
        // shift.
        if (isSingalMusic) {
            imgPrevious.setVisibility(View.INVISIBLE);
            imgNext.setVisibility(View.INVISIBLE);
        } else {
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
        }
    }


    public void initDatas() {
        // The executor is created first because blur submits work to it; listeners are registered
        // before initOrGetMusic so the first playback states reach this activity.
        mBlurService = Executors.newSingleThreadExecutor();
        initVp();
        blur(null, ivMusicBg);
        initEvents();
        initOrGetMusic();
    }

    private void initOrGetMusic() {
        BattleMusicInfo musicInfo = list.get(currentPosition);
        // An empty remote URL means only the id is known: pause any current playback and fetch
        // details, after which onGetDetailSucccess fills the entry and calls initPlay.
        if (BasicTool.isEmpty(musicInfo.getRemoteUrl())) {
            BattleMusicManager.newInstance().pause();
            mPresenter.getBattleMusicDetail(musicInfo.getMediaId());
        } else {
            initPlay();
        }
    }

    /**
     * Shows and plays list[currentPosition]: resets the seek bar, re-arms blurring, sets the like
     * icon and count, posts the track on EventBus and starts playback.
     */
    private void initPlay() {
        if (currentPosition < list.size()) {
            mProgress.setProgress(0);
            mCurrentSongInfo = list.get(currentPosition);
            if (mCurrentSongInfo != null) {
                shouldBlur = true;
                imgPraise.setImageResource(mCurrentSongInfo.isLike() ? R.mipmap.btn_love_hl : R.mipmap.btn_love_nor_new);
                // A like count of 0 shows a blank, e.g. 0 gives " " and 5 gives "5".
                tvPraiseNum.setText(mCurrentSongInfo.getLikeNum() == 0 ? " " : mCurrentSongInfo.getLikeNum() + "");
                blur(mCurrentSongInfo.getCover(), ivMusicBg);
                tvMusicName.setText(mCurrentSongInfo.getName());
                EventBus.getDefault().post(new BattleMusicInfoEvent(mCurrentSongInfo));
                play();
            }

        }

    }

    public void initEvents() {
        BattleMusicManager.newInstance().addStateChangeListener(this);
        BattleMusicManager.newInstance().addStateListener(this);
        flBack.setOnClickListener(this);
        ivMusicBack.setOnClickListener(this);
        ivMusicPlay.setOnClickListener(this);
        flBack1.setOnClickListener(this);
        flShare.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        imgPrevious.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        linPraise.setOnClickListener(this);
         /*播放器进度条*/
        mProgress.setPadding(0, 0, 0, 0);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the thumb is released, not on every drag step; progress uses the
            // millisecond scale that assignProgress sets as the max.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BattleMusicManager.newInstance().seekTo(mProgress.getProgress());
            }
        });
    }

    private void initVp() {
        // Two fixed pages, info and lyrics, with the dot indicator bound to the pager.
        mAdapter = new TidalMusicAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setFillColor(getResources().getColor(R.color.white));
        mIndicator.setPageColor(getResources().getColor(R.color.theme_dim_white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.iv_music_back:
                finish();
                break;
            case R.id.fl_music_share:
                showShareDialog();
                break;
            case R.id.iv_music_share:
                showShareDialog();
                break;
            case R.id.iv_music_play:
                // Play/pause and like ignore taps until a track is loaded into mCurrentSongInfo.
                if (mCurrentSongInfo != null) {
                    playOrPause();
                }
                break;
            case R.id.lin_praise:
                //喜欢
                if (mCurrentSongInfo != null && ActivityUtils.checkLoginActivity(mContext)) {
                    if (mCurrentSongInfo != null && mCurrentSongInfo.isLike()) {
                        ToastTool.showShort(mContext, R.string.video_details_liked);
                    } else {
                        mPresenter.praise(mCurrentSongInfo.getMediaId());
                    }
                }
                break;
            case R.id.img_previous:
                //上一首
                doPrevious();
                break;
            case R.id.img_next:
                //下一首
                doNext();
                break;
            case R.id.fl_back1:
                finish();
                break;
        }
    }

    /**
     * At the first track only a toast shows; otherwise steps back and fetches or plays like
     * initOrGetMusic, though without pausing first.
     */
    private void doPrevious() {
        if (currentPosition == 0) {
            ToastTool.showShort(mContext, R.string.battle_no_pervious);
        } else if (currentPosition < list.size()) {
            currentPosition--;
            BattleMusicInfo musicInfo = list.get(currentPosition);
            if (BasicTool.isEmpty(musicInfo.getRemoteUrl())) {
                mPresenter.getBattleMusicDetail(musicInfo.getMediaId());
            } else {
                initPlay();
            }
        }
    }

    /**
     * On the last track, asks for up to limit more tracks after its media id, and
     * onGetMoreSucccess then appends and advances. Otherwise steps forward, e.g. with 3 tracks
     * index 2 pages for more while index 1 moves to 2.
     */
    private void doNext() {
        if (currentPosition <= list.size() - 1) {
            if (currentPosition == list.size() - 1) {
                mPresenter.getBattleMusicMore(pageType, module, list.get(currentPosition).getMediaId(), tabType, limit);
            } else if (currentPosition < list.size() - 1) {
                currentPosition++;
                BattleMusicInfo musicInfo = list.get(currentPosition);
                if (BasicTool.isEmpty(musicInfo.getRemoteUrl())) {
                    mPresenter.getBattleMusicDetail(musicInfo.getMediaId());
                } else {
                    initPlay();
                }
            }
        }
    }

    private void share() {
        if (mCurrentSongInfo != null) {
            // Link format matches copyLink and sharePlat: BASE_H5_HOST + SHARE_URL + media id.
            TidalPatActionDialog.build(mContext,
                    TidalPatActionDialog.CommonShareInfo.create().imgUrl(mCurrentSongInfo.getCover())
                            .title(mCurrentSongInfo.getName()).content(getString(R.string.tidal_pat_music_share_flag))
                            .targetUrl(Constant.BASE_H5_HOST + SHARE_URL + mCurrentSongInfo.getMediaId()),
                    new TidalPatActionDialog.MoreAction() {
                    });
        }
    }

    private void play() {
        // Relies on mCurrentSongInfo being set, which initPlay does before calling this.
        BattleMusicManager.newInstance().play(BattleMusicManager.MusicEntity.create(mCurrentSongInfo.getMediaId(), mCurrentSongInfo.getRemoteUrl()));
    }

    /**
     * PLAYING pauses; PREPAREING ignores the tap, so a loading track is not restarted; any other
     * state replays the current track's id and URL.
     */
    private void playOrPause() {
        MusicPlayConstant.PlayState playState = BattleMusicManager.newInstance().getPlayState();
        if (playState == MusicPlayConstant.PlayState.PLAYING) {
            BattleMusicManager.newInstance().pause();
        } else if (playState != MusicPlayConstant.PlayState.PREPAREING) {
            BattleMusicManager.newInstance().play(BattleMusicManager.MusicEntity.create(mCurrentSongInfo.getMediaId(), mCurrentSongInfo.getRemoteUrl()));
        }
    }

    /**
     * Loads the cover as a center-cropped bitmap, blurs it with radius 30 on mBlurService, then
     * posts back through PersonalSheetHelper to set it on the view.
     */
    private void blur(final String url, final ImageView ivCover) {
        if (shouldBlur) {
            Glide.with(mContext).load(url).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mBlurService.submit(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap newBitmap = StackBlur.blurNativelyPixels(resource, 30, false);
                            PersonalSheetHelper.newInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The URL check drops a blur result whose cover is no longer
                                    // the current track's after the user has switched tracks.
                                    if (mCurrentSongInfo.getCover().equals(url)) {
                                        ivCover.setImageBitmap(newBitmap);
                                        shouldBlur = false;
                                    }
                                }
                            });
                        }
                    });
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }
            });
        }
    }

    /**
     * Set only when onPause pauses running playback, so onResume resumes just in that case.
     */
    private MusicPlayConstant.PlayState mState;


    /**
     * Progress ticks: only PLAYING updates the button and seek bar here; other states are handled
     * in state().
     */
    @Override
    public void stateChange(MusicPlayConstant.PlayState playState, long currentTime, long allTime, int mediaId) {
        if (MusicPlayConstant.PlayState.PLAYING == playState) {
            ivMusicPlay.setImageResource(R.mipmap.icon_tidal_music_pause);
            assignProgress(currentTime, allTime);
        }
    }


    /**
     * True between onPause and onResume; a track that reaches PLAYING while in background is
     * paused at once.
     */
    private boolean isBackGround;

    @Override
    public void state(MusicPlayConstant.PlayState playState) {
        if (MusicPlayConstant.PlayState.PAUSE == playState) {
            ivMusicPlay.setImageResource(R.mipmap.icon_tidal_music_play);
            assignProgress();
        } else if (MusicPlayConstant.PlayState.PREPAREING == playState) {
            ivMusicPlay.setImageResource(R.mipmap.icon_tidal_music_pause);
        } else if (MusicPlayConstant.PlayState.STOP == playState) {
            ivMusicPlay.setImageResource(R.mipmap.icon_tidal_music_play);
            assignProgress(0, 0);
        } else if (MusicPlayConstant.PlayState.PLAYING == playState) {
            Log.e("MusicPlayConstant", "PLAYING  " + isBackGround);
            // Covers playback that starts after onPause, such as a track that finished preparing
            // while hidden.
            if (isBackGround) {
                BattleMusicManager.newInstance().pause();
            }
        } else if (MusicPlayConstant.PlayState.PLAY_COMPLETE == playState) {
            // A single track resets to a stopped look; a queue advances with doNext, which may
            // page for more at the end.
            if (isSingalMusic) {
                ivMusicPlay.setImageResource(R.mipmap.icon_tidal_music_play);
                assignProgress(0, 0);
            } else {
                doNext();
            }
        }
    }

    /**
     * Used on pause, where the callback carries no times, so they are read from the manager.
     */
    private void assignProgress() {
        DebugTool.error("progress", BattleMusicManager.newInstance().getCurrentTime() + "  111 " + BattleMusicManager.newInstance().getAllTime());
        assignProgress(BattleMusicManager.newInstance().getCurrentTime(), BattleMusicManager.newInstance().getAllTime());
    }

    /**
     * Milliseconds are cast to int and allTime becomes the max, e.g. 90500 of 180000 puts the
     * thumb half-way and shows 01:30 and 03:00.
     */
    private void assignProgress(long currentTime, long allTime) {
        DebugTool.error("progress", currentTime + "   " + allTime);
        mProgress.setMax((int) allTime);
        mProgress.setProgress((int) currentTime);
        tvCurrentTime.setText(BattleMusicPlayActivity.this.durationToString2(currentTime));
        tvTotalTime.setText(BattleMusicPlayActivity.this.durationToString2(allTime));
    }

    // 毫秒转为 "mm:ss "
    public String durationToString2(long duration) {
        // Truncates to whole seconds, e.g. 125999 ms gives 125 s, shown as "02:05 "; minutes are
        // not capped, so 3600000 ms gives "60:00 ".
        int secondAll = (int) (duration / 1000L);
        int minute = secondAll / 60;
        int second = secondAll % 60;
        return String.format("%02d:%02d ", minute, second);
    }

    /**
     * Position 0 gives the info fragment and any other position the lyric fragment; getCount fixes
     * two pages.
     */
    class TidalMusicAdapter extends FragmentPagerAdapter {

        public TidalMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = BattleMusicPlayInfoFragment.newInstance();
            } else {
                fragment = BattleMusicPlayLyricFragment.newInstance();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Queue-mode launch with one track: isSingalMusic stays false, so next pages for more using
     * these filters.
     */
    public static void startActivity(Context context, int musicId, int pageType, int battleId, int tabType) {
        Intent intent = new Intent(context, BattleMusicPlayActivity.class);
        intent.putExtra(MUSIC_ID_KEY, musicId);
        intent.putExtra("pageType", pageType);
        intent.putExtra("battleId", battleId);
        intent.putExtra("tabType", tabType);
        context.startActivity(intent);
    }

    /**
     * Single-track launch: pageType, battleId and tabType fall back to the getIntentData defaults,
     * and previous/next are hidden.
     */
    public static void startActivity(Context context, int musicId) {
        Intent intent = new Intent(context, BattleMusicPlayActivity.class);
        intent.putExtra(MUSIC_ID_KEY, musicId);
        intent.putExtra("isSingalMusic", true);
        context.startActivity(intent);
    }

    /**
     * Queue launch without a musicId extra, so getIntentData reads -1 and builds placeholders; the
     * cast requires a list that really is Serializable, such as ArrayList.
     */
    public static void startActivity(Context context, List<Integer> ids, int currentPosition, int pageType, int battleId, int tabType) {
        Intent intent = new Intent(context, BattleMusicPlayActivity.class);
        intent.putExtra(MUSIC_POSITION_KEY, currentPosition);
        intent.putExtra(MUSIC_LIST_KEY, (Serializable) ids);
        intent.putExtra("pageType", pageType);
        intent.putExtra("battleId", battleId);
        intent.putExtra("tabType", tabType);
        context.startActivity(intent);
    }


    @Override
    public void onGetDetailSucccess(BattleMusicInfo info) {
        // Fills whichever entry is current when the response arrives, then initPlay shows and
        // plays it.
        list.get(currentPosition).setFullyData(info);
        initPlay();
    }

    @Override
    public void onGetDetailFailed(int errorCode, String erroMsg) {
        // Codes 1002 and 1003 show the delete overlay instead of a toast; any other error shows
        // the message.
        if (errorCode == 1002 || errorCode == 1003) {
            layoutDelete.setVisibility(View.VISIBLE);
        } else {
            ToastTool.showShort(mContext, erroMsg);
        }
    }

    @Override
    public void onGetMoreSucccess(List<BattleMusicInfo> infos) {
        // An empty page only toasts, and resets the controls if playback already completed.
        // Otherwise it appends and steps to the first new track, e.g. 5 tracks at index 4 plus 24
        // new gives 29 at index 5.
        if (infos == null || infos.size() == 0) {
            ToastTool.showShort(mContext, R.string.battle_no_more);
            if (BattleMusicManager.newInstance().getPlayState() == MusicPlayConstant.PlayState.PLAY_COMPLETE) {
                ivMusicPlay.setImageResource(R.mipmap.icon_tidal_music_play);
                assignProgress(0, 0);
            }
        } else {
            list.addAll(infos);
            currentPosition++;
            initPlay();
        }
    }

    @Override
    public void onGetMoreFailed(int errorCode, String erroMsg) {
        ToastTool.showShort(mContext, erroMsg);
    }

    @Override
    public void onPraiseSucccess() {
        // Updates the cached track instead of refetching: marks it liked and adds one to the
        // count.
        mCurrentSongInfo.setIsLike(true);
        mCurrentSongInfo.setLikeNum(mCurrentSongInfo.getLikeNum() + 1);
        tvPraiseNum.setText(mCurrentSongInfo.getLikeNum() == 0 ? " " : mCurrentSongInfo.getLikeNum() + "");
        imgPraise.setImageResource(R.mipmap.brn_love_hl);
    }

    @Override
    public void onPraiseFailed(int errorCode, String erroMsg) {
        ToastTool.showShort(mContext, erroMsg);
    }

    @Override
    public void onComplainSucccess() {
        ToastTool.showWhiteToast(getContext(), R.string.lbs_action_complain_success);
    }

    @Override
    public void onComplainFailed(int errorCode, String erroMsg) {
        ToastTool.showShort(mContext, erroMsg);
    }

    @Override
    public void onCollectSuccess(boolean isCollect) {
        // Stores the new flag so the next share sheet shows the collected icon and the next
        // collect request flips it back.
        mCurrentSongInfo.setIsFav(isCollect);
    }

    @Override
    public void onCollectFailed(int errorCode, String erroMsg) {
        ToastTool.showShort(mContext, erroMsg);
    }

    @Override
    public void onDeleteSucccess() {
        // A single track closes the screen. In a queue, the next entry slides into
        // currentPosition, and deleting the last wraps to 0, e.g. 3 tracks at index 2 leaves 2 at
        // index 0; if none are left, initPlay's bound check skips playback.
        if (isSingalMusic) {
            finish();
        } else {/*列表删除这条，播放下条*/
            list.remove(currentPosition);
            if (currentPosition >= list.size()) {
                currentPosition = 0;
            }
            initPlay();
        }
    }

    @Override
    public void onDeleteFailed(int errorCode, String erroMsg) {
        ToastTool.showShort(mContext, erroMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only what onPause paused and clears the marker, so a later resume without prior
        // playback does nothing.
        if (mState == MusicPlayConstant.PlayState.PLAYING) {
            mState = null;
            BattleMusicManager.newInstance().play();
        }
        isBackGround = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses running playback when the screen leaves the foreground and records it in mState
        // for onResume.
        if (BattleMusicManager.newInstance().getPlayState() == MusicPlayConstant.PlayState.PLAYING) {
            mState = MusicPlayConstant.PlayState.PLAYING;
            BattleMusicManager.newInstance().pause();
        }
        isBackGround = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback, removes both listeners added in initEvents and shuts down the blur
        // executor.
        BattleMusicManager.newInstance().stop();
        BattleMusicManager.newInstance().removeStateChangeListener(this);
        BattleMusicManager.newInstance().removeStateListener(this);
        mBlurService.shutdown();
        mState = null;
        isBackGround = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results to UMShareAPI so the share SDK can finish flows returning from platform
        // apps.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showShareDialog() {
        if (mCurrentSongInfo == null) {
            return;
        }
        // aciontIds, actionResources and the names array are parallel by index, so an action must
        // be added at the same index in all three.
        int[] aciontIds = new int[]{UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT.ordinal(),
                UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT_CIRCLE.ordinal(), UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QQ.ordinal(),
                UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QZONE.ordinal(), UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_SINA.ordinal(),
                ACTION_COPY, ACION_DOWNLOAD, ACTION_COLLECT, ACTION_REPORT, ACTION_DELETE};

        int[] actionResources = new int[]{R.drawable.bg_share_weixin,
                R.drawable.bg_share_pengyouquan, R.drawable.bg_share_qq,
                R.drawable.bg_share_qq_kongjian, R.drawable.bg_share_weibo,
                R.drawable.bg_share_lianjie, R.drawable.bg_share_xiazai, R.drawable.bg_share_collect,
                R.drawable.bg_share_jubao, R.drawable.bg_share_shanchu};

        String[] names = getContext().getResources().getStringArray(R.array.tidal_pat_actions_ex);

        List<TidalPatActionInfo> actionInfoList = new ArrayList<>();
        for (int i = 0; i < actionResources.length; i++) {
            int resId = actionResources[i];
            // Download is always left out of the sheet.
            if (aciontIds[i] == ACION_DOWNLOAD) {
                continue;
            }
            // Delete shows only when logged in and the track's uid equals the user's uid, and
            // report shows in every other case, so each user sees exactly one of them.
            if (aciontIds[i] == ACTION_DELETE) {
                if (BaseMainApp.getInstance().isLogin && mCurrentSongInfo.getUid() == Integer.valueOf(BaseMainApp.getInstance().uid)) {
                } else {
                    continue;
                }
            } else if (aciontIds[i] == ACTION_REPORT) {
                if (BaseMainApp.getInstance().isLogin && mCurrentSongInfo.getUid() == Integer.valueOf(BaseMainApp.getInstance().uid)) {
                    continue;
                }
            } else if (aciontIds[i] == ACTION_COLLECT) {
                // A track that is already a favorite swaps in the collected icon.
                if (mCurrentSongInfo.isFav()) {
                    resId = R.drawable.bg_share_already_collected;
                }
            }
            actionInfoList.add(new TidalPatActionInfo(aciontIds[i], names[i], resId));
        }

        mSharedialog = TidalPatActionDialog.build(getContext(), actionInfoList, new TidalPatActionDialog.OnActionClickListener() {
            @Override
            public void doAction(TidalPatActionInfo actionInfo) {
                boolean shouldCollect = true;
                int actionId = actionInfo.getActionId();
                // Platform ids are matched back to the enum by ordinal and shared; these branches
                // return without dismissing, leaving the sheet for the share callbacks.
                if (actionId < ACTION_COPY) {
                    UMengUtils.SHARE_PLATFORM[] aciontIds = new UMengUtils.SHARE_PLATFORM[]{UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT,
                            UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT_CIRCLE, UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QQ,
                            UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QZONE, UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_SINA};

                    for (int i = 0; i < aciontIds.length; i++) {
                        if (actionId == aciontIds[i].ordinal()) {
                            sharePlat(aciontIds[i]);
                            return;
                        }
                    }
                    return;

                } else {

                    switch (actionId) {
                        case ACTION_COPY:// 复制
                            copyLink();
                            break;
                        case ACTION_COLLECT://收藏
                            if (ActivityUtils.checkLoginActivity(mContext)) {
                                // Sends true to collect a track that is not a favorite, and false
                                // to uncollect one that is.
                                mPresenter.collect(mCurrentSongInfo.getMediaId(), mCurrentSongInfo.isFav() ? false : shouldCollect);
                            }

                            break;
                        case ACTION_REPORT://举报
                            mPresenter.complain(mCurrentSongInfo.getMediaId());

                            break;
                        case ACTION_DELETE://删除
                            if (ActivityUtils.checkLoginActivity(mContext)) {
                                // Deletion waits for confirmation; onDeleteSucccess then advances
                                // or finishes.
                                CommonSureDialog.show(mContext, getString(R.string.battle_music_is_delete), new CommonSureDialog.OnSureClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        mPresenter.delete(mContext, mCurrentSongInfo.getMediaId());
                                    }

                                });
                            }

                            break;

                    }
                }
                mSharedialog.dismiss();
            }


        });


    }

    private void copyLink() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
        // Copies the formatted share title filled with getNickname() and the link, not the bare
        // URL.
        String url = Constant.BASE_H5_HOST + SHARE_URL + mCurrentSongInfo.getMediaId();
        String copyContent = String.format(getString(R.string.battle_music_share_title), mCurrentSongInfo.getNickname(), url);
        cm.setText(copyContent);
        ToastTool.showShort(getContext(), getString(R.string.copy_succeed));
    }

    /**
     * Appended to BASE_H5_HOST and followed by the media id, e.g. id 42 ends with
     * "battle-music.html?id=42".
     */
    public static final String SHARE_URL = "battle-music.html?id=";

    public void sharePlat(UMengUtils.SHARE_PLATFORM type) {
        // Uses the same link and title text as copyLink, with the cover as the share image.
        String url = Constant.BASE_H5_HOST + SHARE_URL + mCurrentSongInfo.getMediaId();
        String title = String.format(getString(R.string.battle_music_share_title), mCurrentSongInfo.getNickname(), url);
        String content = getString(R.string.tidal_video_share_content);
        UMengUtils.share(BattleMusicPlayActivity.this, type, title, content,
                url, mCurrentSongInfo.getCover(), true, new UMengShareListener() {
                    @Override
                    public void onStart(UMengUtils.SHARE_PLATFORM platform) {

                    }

                    @Override
                    public void onResult(UMengUtils.SHARE_PLATFORM platform) {
                        // 分享成功
                        SingleHandler.getsInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                DebugTool.debug(TAG, "SHARE SUCCESS");
                                ToastTool.showShort(mContext, getString(R.string.share_success_tip));
                                mSharedialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(UMengUtils.SHARE_PLATFORM platform, Throwable throwable) {
                        //分享失败
                        mSharedialog.dismiss();
                        DebugTool.debug(TAG, "SHARE  Failed.");
                        ToastTool.showShort(mContext, getString(R.string.share_fail_tip));
                    }

                    @Override
                    public void onCancel(UMengUtils.SHARE_PLATFORM platform) {
                        //分享取消
                        DebugTool.debug(TAG, "SHARE  onCancel.");
                    }
                });
    }
}
