/*
 * Plays tracks by URL on one shared MediaPlayer for the music manager, and reports play state and
 * progress back to it. play queues execute on a single-thread executor; execute either resumes a
 * paused track or resets the player, sets the source, requests audio focus and prepares
 * asynchronously, and onPrepared starts playback. A scheduled task runs every 500 ms and, while
 * the player is playing and the manager is not empty, posts a message whose handler sends position
 * and duration to the manager. The play state is held by the manager, not here, and completion and
 * the error retry both ask the manager to play again. stop releases the player and clears it, and
 * the next execute creates a new one.
 */
package com.melreto.social.main.tidalpat.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.main.battle.net.MusicPlayConstant.PlayState;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.WeakHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TidalPatMusicPlayExecutor implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener, Runnable {

    private WeakHandler mHandler;
    private final int msgCode = 100;//播放状态更新播放进度
    private final long period = 500;//定时上报
    private static AudioManager mAudioManager;
    /**
     * Static and shared by the single instance; stop sets it to null and execute recreates it, so
     * readers must check for null.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * A single thread, so execute calls and the retry task run one at a time in the order they
     * were submitted.
     */
    private static ExecutorService PLAY_SERVICE = Executors.newSingleThreadExecutor();
    /**
     * Created on the first prepare that gets audio focus and never reset here, so only one
     * progress schedule is ever started.
     */
    private static ScheduledThreadPoolExecutor STATE_SERVICE = null;//更新播放进度
    private static TidalPatMusicPlayExecutor instance;

    /*
     * focus change
     */
    private PlayState audioPlayState;
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            PlayState playState = getPlayState();
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    DebugTool.info("audio:get focus。。。");
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(1f, 1f);
                        if (!mediaPlayer.isPlaying()) {
                            // Example: a transient loss while PLAYING stores PLAYING and pause
                            // moves the state to PAUSE; on gain the player is not playing, so the
                            // manager's play is called. A loss while already paused stores PAUSE,
                            // so gain only restores the volume.
                            if (audioPlayState != null && audioPlayState == PlayState.PLAYING) {
                                TidalPatMusicManager.newInstance().play();
                                audioPlayState = null;
                            }
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    DebugTool.info("audio:loss focus。。。");
                    audioPlayState = playState;
                    // pause itself acts only from PLAYING, so this check mainly keeps the stored
                    // state for idle or stopped players.
                    if (playState != PlayState.IDLE && playState != PlayState.STOP) {
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    DebugTool.info("audio:loss transient。。。");
                    audioPlayState = playState;
                    pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    DebugTool.info("audio:can duck。。。");
                    audioPlayState = playState;
                    if (mediaPlayer != null) {
                        // Ducking lowers both channels to 20% volume; AUDIOFOCUS_GAIN sets them
                        // back to full.
                        mediaPlayer.setVolume(0.2f, 0.2f);
                    }
                    break;
            }
        }
    };

    private void initMedia() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * Lazily creates the one instance; its constructor builds the player, the audio manager and
     * the progress handler.
     */
    public static TidalPatMusicPlayExecutor newInstance() {
        if (instance == null) {
            synchronized (TidalPatMusicPlayExecutor.class) {
                if (instance == null) {
                    instance = new TidalPatMusicPlayExecutor();
                }
            }
        }
        return  instance;
    }

    private TidalPatMusicPlayExecutor() {
        mediaPlayer = new MediaPlayer();
        mAudioManager = (AudioManager) BaseApplication.m_appContext.getSystemService(Context.AUDIO_SERVICE);
        // Progress reports are posted through this handler rather than made directly from the
        // scheduler thread or the prepare callback.
        mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case msgCode:
                        // The reported state is always PLAYING, with position and duration in
                        // milliseconds.
                        TidalPatMusicManager.newInstance().notifyState(PlayState.PLAYING, getCurrentTime(), getAllTime());
                        break;
                }
                return true;
            }
        });
        initMedia();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion asks the manager to play; which track comes next is up to the manager, which
        // leads back into play(url).
        TidalPatMusicManager.newInstance().play();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        setMusicState(PlayState.PREPAREING);
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // One report is sent right away so listeners need not wait for the next 500 ms tick.
        setMusicState(PlayState.PREPARED);
        mp.start();
        setMusicState(PlayState.PLAYING);
        notifyPlayingState();
    }

    //定时上报播放进度
    @Override
    public void run() {
        // Copied to a local because stop can clear the field between the null check and its use.
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    if (!TidalPatMusicManager.newInstance().isEmpty()) {
                        notifyPlayingState();
                    }
                }
            } catch (IllegalStateException e) {
                // The player was released by stop() in the meantime; skip this tick.
            }
        }
    }

    /*
     * 通知一次歌曲播放情况
     */
    private void notifyPlayingState() {
        mHandler.sendEmptyMessage(msgCode);
    }

    public PlayState getPlayState() {
        return TidalPatMusicManager.newInstance().getPlayState();
    }

    public void setMusicState(PlayState state) {
         TidalPatMusicManager.newInstance().setMusicState(state);
    }

    public int getCurrentTime() {
        // Position is read only in PAUSE or PLAYING; in any other state, such as PREPAREING, it
        // reports 0.
        return  (getPlayState() == PlayState.PAUSE || getPlayState() == PlayState.PLAYING) ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getAllTime() {
        return  (getPlayState() == PlayState.PAUSE || getPlayState() == PlayState.PLAYING) ? mediaPlayer.getDuration() : 0;
    }

    /**
     * progress is in milliseconds and truncated to int, so 30500.7 seeks to 30500; negative values
     * are ignored, and a seek while paused also resumes playback.
     */
    public void seekTo(float progress) {
        if (getPlayState() == PlayState.PAUSE || getPlayState() == PlayState.PLAYING) {
            if (progress < 0) return;
            mediaPlayer.seekTo((int)progress);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                setMusicState(PlayState.PLAYING);
            }
        }
    }

    public void play(final String url) {
        if (PLAY_SERVICE == null) {
            PLAY_SERVICE = Executors.newSingleThreadExecutor();
        }
        PLAY_SERVICE.submit(new Runnable() {
            @Override
            public void run() {
                execute(url);
            }
        });
    }

    private void execute(String url) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                initMedia();
            }
            // A paused track resumes in place without a reset; url is not used in this branch.
            if (getPlayState() == PlayState.PAUSE) {
                mediaPlayer.start();
                setMusicState(PlayState.PLAYING);
                notifyPlayingState();
            } else {
                // reset returns the player to idle so a new source can be set; with an empty url
                // the player is left reset and the state unchanged.
                mediaPlayer.reset();
                if (!TextUtils.isEmpty(url)) {
                    mediaPlayer.setDataSource(url);
                    int result = mAudioManager.requestAudioFocus(audioFocusChangeListener,
                                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                                            // Request permanent focus.
                            AudioManager.AUDIOFOCUS_GAIN);

                    // Without focus only a toast is shown, nothing is prepared and the state is
                    // left as it was.
                    if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result) {
                        //can not get focus
                        ToastTool.showShort(BaseApplication.m_appContext, R.string.music_play_song_error_tip);
                    } else {
                        // Set before prepareAsync so that onPrepared can move it on to PREPARED
                        // and then PLAYING.
                        setMusicState(PlayState.PREPAREING);
                        mediaPlayer.prepareAsync();
                        if (STATE_SERVICE == null) {
                            STATE_SERVICE = new ScheduledThreadPoolExecutor(1);
                            STATE_SERVICE.scheduleAtFixedRate(this, 0, period, TimeUnit.MILLISECONDS);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // A track that fails again on its retry is left in ERROR and not retried once more,
            // so a source that can never be set does not keep the play thread retrying.
            if (getPlayState() == PlayState.ERROR) {
                return;
            }
            setMusicState(PlayState.ERROR);
            // The retry is queued behind the current task on the same single thread, so it runs
            // only after execute has returned.
            PLAY_SERVICE.submit(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.reset();
                    TidalPatMusicManager.newInstance().play();
                }
            });
        }
    }

    public void pause() {
        // Only a playing track is paused; in any other state this does nothing.
        if (getPlayState() == PlayState.PLAYING) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                setMusicState(PlayState.PAUSE);
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // Gives up focus, releases the player and clears it, so the next execute creates a
            // fresh one; the scheduled task keeps running but skips its work while the field is
            // null.
            if (mAudioManager != null && audioFocusChangeListener != null)
                mAudioManager.abandonAudioFocus(audioFocusChangeListener);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            setMusicState(PlayState.STOP);
        }
        // Drops any queued progress report so none arrives after STOP has been set.
        if (mHandler != null)
            mHandler.removeMessages(msgCode);
    }
}
