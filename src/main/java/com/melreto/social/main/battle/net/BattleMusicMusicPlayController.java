/*
 * Drives a single static MediaPlayer for battle music and reports its state through
 * BattleMusicManager, which holds the play state this class reads back. Play requests run in order
 * on a single-thread executor. Each one either resumes a paused player, or resets it, sets the
 * URL, requests audio focus and prepares asynchronously; onPrepared then starts playback. A
 * scheduled task checks every 500 ms and, while playing, posts a message that becomes a progress
 * notification. An audio-focus listener pauses, ducks or resumes playback as focus changes.
 */
package com.melreto.social.main.battle.net;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.WeakHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BattleMusicMusicPlayController implements
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, Runnable{

    private static BattleMusicMusicPlayController instance;

    private static MediaPlayer mediaPlayer;
    /**
     * Message id for progress ticks; stop removes any still queued.
     */
    private final int msgCode=100;
    private final long period=500;
    private static AudioManager mAudioManager;
    private WeakHandler mHandler;

    /**
     * A single thread makes play requests, and the retry submitted on failure, run one at a time
     * in submission order.
     */
    private static ExecutorService PLAY_SERVICE = Executors.newSingleThreadExecutor();
    /**
     * Created by the first play that is granted focus and prepares, then scheduled at a fixed 500
     * ms rate; later plays reuse it.
     */
    private static ScheduledThreadPoolExecutor STATE_SERVICE = null;

    private BattleMusicMusicPlayController() {
        mediaPlayer = new MediaPlayer();
        mAudioManager = (AudioManager) BaseApplication.m_appContext.getSystemService(Context.AUDIO_SERVICE);
        // Each tick message becomes a PLAYING notification with the current position and duration.
        // These read as 0 unless the state is PAUSE or PLAYING.
        mHandler=new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case msgCode:
                        BattleMusicManager.newInstance().notifyState(MusicPlayConstant.PlayState.PLAYING, getCurrentTime(), getAllTime());
                        break;
                }
                return true;
            }
        });
        // Listeners must be attached to each new MediaPlayer, which is why execute calls initMedia
        // again after recreating the player.
        initMedia();
    }

    /**
     * 初始化
     */
    private void initMedia() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    public static BattleMusicMusicPlayController newInstance() {
        if (instance == null) {
            synchronized (BattleMusicMusicPlayController.class) {
                if (null == instance) {
                    instance = new BattleMusicMusicPlayController();
                }
            }
        }
        return instance;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setMusicState(MusicPlayConstant.PlayState.PLAY_COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Errors are reported as PREPAREING. Returning true marks the error as handled, so
        // MediaPlayer does not go on to call onCompletion.
        setMusicState(MusicPlayConstant.PlayState.PREPAREING);
        return true;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // PREPARED and PLAYING are reported in that order. One tick is sent at once, so progress
        // listeners get a position without waiting for the next scheduled run.
        setMusicState(MusicPlayConstant.PlayState.PREPARED);
        mp.start();
        setMusicState(MusicPlayConstant.PlayState.PLAYING);
        notifyPlayingState();
    }

    @Override
    public void run() {
        // The field is read once, so the null check and isPlaying use the same object even if stop
        // clears the field meanwhile.
        MediaPlayer player = mediaPlayer;
        try {
            // Reports only while the player is playing and the manager has a song. If the player
            // is in a bad state, isPlaying throws IllegalStateException; catching it keeps the
            // fixed-rate task alive, because a scheduled task that throws is not run again.
            if(player != null && player.isPlaying() && !BattleMusicManager.newInstance().isEmpty()) {
                notifyPlayingState();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void notifyPlayingState() {
        // Progress is sent through mHandler, so notifyState runs from the handler callback rather
        // than on the scheduler thread.
        mHandler.sendEmptyMessage(msgCode);
    }

    /**
     * Holds the play state captured when focus was lost or ducked. On regaining focus, only
     * PLAYING triggers a resume, after which the field is cleared.
     */
    private MusicPlayConstant.PlayState audioPlayState;

    /**
     * 音频焦点监听
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            //播放状态
            MusicPlayConstant.PlayState playState = getPlayState();
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:       // 重新获得音频焦点，这是播放audio即可
                    DebugTool.info("audio:get focus。。。");
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                        // For example, if the user paused before a transient loss, the captured
                        // state is PAUSE and regaining focus does not resume. After a duck the
                        // player is still playing, so only the volume returns to 1.0 and the
                        // captured state stays set.
                        if(!mediaPlayer.isPlaying() && (audioPlayState!=null&&audioPlayState==MusicPlayConstant.PlayState.PLAYING)){
                            BattleMusicManager.newInstance().play();
                            audioPlayState = null;
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:        // 失去音频焦点，暂停播放
                    DebugTool.info("audio:loss focus。。。");
                    audioPlayState = playState;
                    // A permanent loss asks for a pause unless the player is IDLE or STOPped;
                    // pause itself acts only in PLAYING.
                    if (playState != MusicPlayConstant.PlayState.IDLE && playState != MusicPlayConstant.PlayState.STOP){
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时失去焦点，暂停播放并不释放音频焦点
                    DebugTool.info("audio:loss transient。。。");
                    audioPlayState = playState;
                    // pause is a no-op unless the state is PLAYING, so a transient loss while
                    // preparing changes nothing but the captured state.
                    pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://暂时失去焦点，临时改变音量
                    DebugTool.info("audio:can duck。。。");
                    audioPlayState = playState;
                    if (mediaPlayer != null) {
                        // Ducking lowers both channels to 20 % volume; the gain case restores them
                        // to full.
                        mediaPlayer.setVolume(0.2f, 0.2f);
                    }
                    break;
            }

        }
    };

    public MusicPlayConstant.PlayState getPlayState() {
        return BattleMusicManager.newInstance().getPlayState();
    }

    public void setMusicState(MusicPlayConstant.PlayState playState){
        BattleMusicManager.newInstance().setMusicState(playState);
    }

    public int getCurrentTime() {
        // The player's position is read only in PAUSE or PLAYING and is 0 otherwise. After stop
        // the state is STOP, so the nulled player is not touched.
        return (getPlayState() == MusicPlayConstant.PlayState.PAUSE || getPlayState() == MusicPlayConstant.PlayState.PLAYING) ? mediaPlayer
                .getCurrentPosition() : 0;
    }

    public int getAllTime() {
        return (getPlayState() == MusicPlayConstant.PlayState.PAUSE || getPlayState() == MusicPlayConstant.PlayState.PLAYING) ? mediaPlayer
                .getDuration() : 0;
    }

    /**
     * 拖动播放进度条
     */
    public void seekTo(float progress) {
        // Seeking is ignored outside PAUSE and PLAYING and for negative values. The float is
        // truncated to milliseconds, so 1234.9 seeks to 1234.
        if (getPlayState() == MusicPlayConstant.PlayState.PAUSE || getPlayState() == MusicPlayConstant.PlayState.PLAYING) {
            if (progress < 0) {
                return;
            }
            DebugTool.error("progress", progress + "   " + mediaPlayer.getDuration());
            mediaPlayer.seekTo((int) progress);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Every completed seek starts playback, so seeking while paused also resumes the song.
        mediaPlayer.start();
        setMusicState(MusicPlayConstant.PlayState.PLAYING);
    }

    public void play(final boolean isForceNew , final String url) {
        if (PLAY_SERVICE == null) {
            PLAY_SERVICE = Executors.newSingleThreadExecutor();
        }
        // Returns at once; the work runs later on the play thread, behind any earlier requests.
        PLAY_SERVICE.submit(new Runnable() {
            @Override
            public void run() {
                execute(isForceNew ,url);
            }
        });
    }

    private void execute(String url){
        execute(false,url);
    }

    /**
     *
     * @param isForceNew 强制重新播放
     */
    private void execute(final boolean isForceNew , String url) {

        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                initMedia();
            }
            // The player resumes without a reset only when the request is not forced and the state
            // is PAUSE. Every other case resets the player. With an empty URL it is then left
            // reset and no state is reported.
            if (!isForceNew && getPlayState() == MusicPlayConstant.PlayState.PAUSE) {
                mediaPlayer.start();
                setMusicState(MusicPlayConstant.PlayState.PLAYING);
                notifyPlayingState();
            } else {
                mediaPlayer.reset();
                if (!TextUtils.isEmpty(url)) {
                    mediaPlayer.setDataSource(url);
                    // Focus is requested before prepareAsync. If it is refused only a toast is
                    // shown, nothing is prepared and the state is not set here.
                    int result = mAudioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result) {
                        ToastTool.showShort(BaseApplication.m_appContext, R.string.music_play_song_error_tip);
                    } else {
                        mediaPlayer.prepareAsync();
                        setMusicState(MusicPlayConstant.PlayState.PREPAREING);
                        // The scheduler is created once; later prepares skip this block and keep
                        // the existing ticks.
                        if(STATE_SERVICE == null) {
                            STATE_SERVICE = new ScheduledThreadPoolExecutor(1);
                            STATE_SERVICE.scheduleAtFixedRate(this, 0, period, TimeUnit.MILLISECONDS);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //播放错误
            // A song that fails again on its retry is left in ERROR and not retried once more, so
            // a source that can never be set does not keep the play thread retrying.
            if (getPlayState() == MusicPlayConstant.PlayState.ERROR) {
                return;
            }
            setMusicState(MusicPlayConstant.PlayState.ERROR);
            // On failure the player is reset and the last song replayed once on the same executor,
            // so this runs after any requests already queued.
            PLAY_SERVICE.submit(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.reset();
                    // The retry goes through the manager with the stored song, so isNewSong is
                    // false. Because the state is now ERROR rather than PAUSE, execute takes the
                    // reset-and-prepare path again.
                    BattleMusicManager.newInstance().play();
                }
            });
        }
    }

    public void pause() {
        // 只有在播放时，才pause
        if (getPlayState() == MusicPlayConstant.PlayState.PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            setMusicState(MusicPlayConstant.PlayState.PAUSE);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            //释放音频焦点
            if (mAudioManager != null && audioFocusChangeListener != null) {
                // Abandoning focus stops further focus callbacks from reaching this controller
                // once the player is gone.
                mAudioManager.abandonAudioFocus(audioFocusChangeListener);
            }
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared so the next execute creates and initializes a fresh player.
            mediaPlayer = null;
            // Reporting STOP makes getCurrentTime, getAllTime and seekTo skip the nulled player.
            setMusicState(MusicPlayConstant.PlayState.STOP);
        }
        if(mHandler!=null) {
            // Drops tick messages that were queued before the stop and not yet handled.
            mHandler.removeMessages(msgCode);
        }
    }
}
