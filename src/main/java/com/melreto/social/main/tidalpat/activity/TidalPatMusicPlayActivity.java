/*
 * Plays one song chosen by id, with its name, a blurred cover background, a seek bar with elapsed
 * and total time, and a two-page pager holding cover and lyric pages. The song details arrive as
 * an EventBus event, which triggers the blur, the name update and playback through
 * TidalPatMusicManager. The manager reports back through the two listener callbacks, which update
 * the play icon and the progress bar. Pausing and resuming the screen pauses and resumes playback.
 * Destroying the screen unregisters everything, stops the music and shuts down the blur executor.
 */
package com.melreto.social.main.tidalpat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.viewpager.infiniteviewpager.indicator.CirclePageIndicator;
import com.melreto.social.main.battle.net.MusicPlayConstant.PlayState;
import com.melreto.social.main.tidalpat.bean.TidalPatWholeSongInfo;
import com.melreto.social.main.tidalpat.event.TidalMusicInfoEvent;
import com.melreto.social.main.tidalpat.fragment.TidalPatMusicCoverFragment;
import com.melreto.social.main.tidalpat.fragment.TidalPatMusicLyricFragment;
import com.melreto.social.main.tidalpat.util.TidalPatMusicManager;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.StatusBarCompat;
import com.umeng.socialize.UMShareAPI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.qiujuer.genius.blur.StackBlur;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:
 * 个人音乐播放界面
 **/
public class TidalPatMusicPlayActivity extends BaseMvpTempleteActivity implements TidalPatMusicManager.MusicStateListener, TidalPatMusicManager.StateChangeListener {

    private static final String MUSIC_ID_KEY = "musicIdKey";

    /**
     * Single background thread for blurring. It is created in initDatas and shut down in
     * onDestroy; after that, late image callbacks skip submitting work.
     */
    private ExecutorService mBlurService;

    @InjectView(id = R.id.sb_progress)
    private SeekBar mProgress;
    @InjectView(id = R.id.iv_music_back)
    private ImageView ivMusicBack;
    @InjectView(id = R.id.fl_back)
    private FrameLayout flBack;
    @InjectView(id = R.id.fl_music_share)
    private FrameLayout flShare;
    @InjectView(id = R.id.iv_music_share)
    private ImageView ivShare;
    @InjectView(id = R.id.tv_totaltime)
    private TextView tvTotalTime;
    @InjectView(id = R.id.tv_curtime)
    private TextView tvCurrentTime;
    @InjectView(id = R.id.tv_music_name)
    private TextView tvMusicName;
    @InjectView(id = R.id.iv_music_play)
    private ImageView ivMusicPlay;
    @InjectView(id = R.id.iv_music_bg)
    private ImageView ivMusicBg;

    @InjectView(id = R.id.view_pager)
    private ViewPager mViewPager;
    @InjectView(id = R.id.circle_indicator)
    private CirclePageIndicator mIndicator;
    private TidalMusicAdapter mAdapter;

    /**
     * Id read from the launch intent; it is used in the share link and passed to the lyric page.
     */
    private int musicId;

    /**
     * 歌曲详情
     */
    private TidalPatWholeSongInfo mSongInfo;

    /**
     * Set to PLAYING only when onPause paused running music, so onResume restarts only what this
     * screen paused. It is cleared once used and again in onDestroy.
     */
    private PlayState mState;

    /**
     * 歌曲变化会重新获取是否需要重新处理图片
     */
    private boolean shouldBlur = true;

    /**
     * Launch helper; initDatas reads the id back under the same key.
     */
    public static void startActivity(Context context, int musicId) {
        Intent intent = new Intent(context, TidalPatMusicPlayActivity.class);
        intent.putExtra(MUSIC_ID_KEY, musicId);
        context.startActivity(intent);
    }

    /**
     * Delivered on the main thread because initPlay touches views. Each new song info re-enables
     * the blur and toggles playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTidalMusicInfoEvent(TidalMusicInfoEvent event) {
        mSongInfo = event.getSongInfo();
        initPlay();
    }

    private void initPlay() {
        if (mSongInfo != null) {
            // Re-enables blurring so the new cover replaces the background even after an earlier
            // blur set the flag to false.
            shouldBlur = true;
            blur(mSongInfo.getCover(), ivMusicBg);
            tvMusicName.setText(mSongInfo.getName());
            // play() toggles, so if the manager is already PLAYING this event pauses instead of
            // starting the new song.
            play();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        StatusBarCompat.translucentStatus(this);
        // Paired with the unregister in onDestroy; registering here ties it to the moment the
        // layout id is requested.
        EventBus.getDefault().register(this);
        return R.layout.activity_tidal_pat_music_play;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TidalPatMusicManager.newInstance().removeStateChangeListener(this);
        TidalPatMusicManager.newInstance().removeStateListener(this);
        // Stops playback when the screen goes away and clears the remembered state. Shutting down
        // the executor makes any pending image callback return early.
        TidalPatMusicManager.newInstance().stop();
        mState = null;
        mBlurService.shutdown();
    }

    @Override
    public void initViews() {
        hideTitle();
    }

    @Override
    public void initEvents() {

        // Both listeners are removed again in onDestroy.
        TidalPatMusicManager.newInstance().addStateChangeListener(this);
        TidalPatMusicManager.newInstance().addStateListener(this);

        flBack.setOnClickListener(this);
        ivMusicBack.setOnClickListener(this);
        ivMusicPlay.setOnClickListener(this);
        flShare.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        // Padding is cleared so the track lines up with the view's edges.
        mProgress.setPadding(0, 0, 0, 0);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, not on every change. The value uses the same
                // units as the max set by assignProgress, which come from the manager's times.
                TidalPatMusicManager.newInstance().seekTo(mProgress.getProgress());
            }
        });
    }

    @Override
    public void initDatas() {
        // Falls back to 36 when the extra is missing.
        musicId = getIntent().getIntExtra(MUSIC_ID_KEY, 36);
        mBlurService = Executors.newSingleThreadExecutor();

        initVp();

        // Runs with no URL before any song info has arrived, since shouldBlur starts out true.
        blur(null, ivMusicBg);
    }

    private void initVp() {
        mAdapter = new TidalMusicAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setFillColor(getResources().getColor(R.color.white));
        mIndicator.setPageColor(getResources().getColor(R.color.theme_dim_white));
    }

    @Override
    public void processClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.iv_music_back:
                finish();
                break;
            case R.id.fl_music_share:
                share();
                break;
            case R.id.iv_music_share:
                share();
                break;
            case R.id.iv_music_play:
                // Ignored until the song info event has arrived, because play() dereferences
                // mSongInfo.
                if (mSongInfo != null) {
                    play();
                }
                break;
        }
    }

    private void share() {
        // Sharing is skipped until song info is known. The link is built from the launch id and
        // the title from the song name.
        if (mSongInfo != null) {
            TidalPatActionDialog.build(mContext, TidalPatActionDialog.CommonShareInfo.create().imgUrl(mSongInfo.getCover())
                    .title(String.format(getString(R.string.tidal_pat_music_share_format), mSongInfo.getName()))
                    .content(getString(R.string.tidal_pat_music_share_flag))
                    .targetUrl(H5Util.getInstance().getUrl(H5Util.TYPE_MUSIC_SHARE, String.valueOf(musicId))), new TidalPatActionDialog.MoreAction() {

            });
        }
    }

    /**
     * Toggles playback: PLAYING pauses, PREPAREING is left alone so a tap during loading does
     * nothing, and any other state starts the current song by its id and detail URL.
     */
    private void play() {
        PlayState playState = TidalPatMusicManager.newInstance().getPlayState();
        if (playState == PlayState.PLAYING) {
            TidalPatMusicManager.newInstance().pause();
        } else if (playState != PlayState.PREPAREING) {
            TidalPatMusicManager.newInstance().play(TidalPatMusicManager.MusicEntity.create(mSongInfo.getId(), mSongInfo.getDetailUrl()));
        }
    }

    /**
     * @param url     资源
     * @param ivCover view
     */
    private void blur(String url, final ImageView ivCover) {
        // Skipped once a blur has been applied, until initPlay sets the flag again.
        if (shouldBlur) {
            Glide.with(BaseApplication.m_appContext).load(url).asBitmap()
                    .centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The image can arrive after onDestroy has shut the executor down, and
                    // submitting then would be rejected, so the result is dropped.
                    if (mBlurService.isShutdown()) {
                        return;
                    }
                    mBlurService.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Blurs off the main thread with radius 30. Setting the view and
                            // clearing shouldBlur are posted through PersonalSheetHelper rather
                            // than done on this thread.
                            final Bitmap newBitmap = StackBlur.blurNativelyPixels(resource, 30, false);
                            PersonalSheetHelper.newInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    ivCover.setImageBitmap(newBitmap);
                                    shouldBlur = false;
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

    @Override
    public void stateChange(PlayState playState, long progress, long max, int songId) {
        // Only PLAYING updates move the bar; each one carries the current position and the length.
        if (PlayState.PLAYING == playState) {
            ivMusicPlay.setImageResource(R.mipmap.icon_tidal_music_pause);
            assignProgress(progress, max);
        }
    }

    @Override
    public void state(PlayState playState) {
        // Pause reads the position from the manager, stop resets the bar and both times to zero,
        // and preparing shows the pause icon so the button already reflects the coming playback.
        if (PlayState.PAUSE == playState) {
            ivMusicPlay.setImageResource(R.mipmap.icon_tidal_music_play);
            assignProgress();
        } else if (PlayState.PREPAREING == playState) {
            ivMusicPlay.setImageResource(R.mipmap.icon_tidal_music_pause);
        } else if (PlayState.STOP == playState) {
            ivMusicPlay.setImageResource(R.mipmap.icon_tidal_music_play);
            assignProgress(0L, 0L);
        }
    }

    private void assignProgress() {
        assignProgress(TidalPatMusicManager.newInstance().getCurrentTime(), TidalPatMusicManager.newInstance().getAllTime());
    }

    private void assignProgress(long progress, long max) {
        // Max is set before progress so the new progress is not clamped to the old max; both longs
        // are narrowed to int.
        mProgress.setMax((int) max);
        mProgress.setProgress((int) progress);
        tvCurrentTime.setText(durationToString2(progress));
        tvTotalTime.setText(durationToString2(max));
    }

    /**
     * 将时间的毫秒值转化为 min:sec
     */
    public String durationToString2(long duration) {
        // Example: 125000 ms gives 125 s, minute 2, second 5, and "02:05 " with a trailing space.
        // Minutes never wrap into hours, so 3600000 ms gives "60:00 ".
        int secondAll = (int) (duration / 1000);
        int minute = secondAll / 60;
        int second = secondAll % 60;

        return String.format("%02d:%02d ", minute, second);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if onPause paused a playing song. The state is cleared first so a later
        // resume does not restart playback again.
        if (mState == PlayState.PLAYING) {
            mState = null;
            TidalPatMusicManager.newInstance().play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers that playback was running so onResume can restart it.
        if (TidalPatMusicManager.newInstance().getPlayState() == PlayState.PLAYING) {
            mState = PlayState.PLAYING;
            TidalPatMusicManager.newInstance().pause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the UMShareAPI so a share started from the dialog can finish.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    class TidalMusicAdapter extends FragmentPagerAdapter {

        public TidalMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is the cover and page 1 the lyrics for the launch id; getCount fixes the
            // pager at these two pages.
            return position == 0 ? TidalPatMusicCoverFragment.newInstance() : TidalPatMusicLyricFragment.newInstance(musicId);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
