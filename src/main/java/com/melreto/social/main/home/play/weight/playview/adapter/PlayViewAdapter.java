/*
 * Embeds a PLVideoTextureView in a RelativeLayout-based VideoPlayView and drives its playback,
 * reporting player events to a PlayViewParentListener as PlayStatusType values or as failure
 * texts. play sets the stored path on the view and then calls start, which pauses MusicPlayManager
 * before starting the view. reset calls stopPlayback on a worker thread, then returns to the
 * thread that called reset to remove the view and rebuild it with initView. The volatile
 * isReseting and isStop flags are shared by those threads: during a reset, play and start re-post
 * themselves every 100 ms, setVideoPath only stores the path, and stop sets isStop so the rebuild
 * is dropped.
 */
package com.melreto.social.main.home.play.weight.playview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.melreto.social.R;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.main.home.play.weight.playview.VideoPlayView;
import com.melreto.social.main.home.play.weight.playview.controller.PlayViewParentController;
import com.melreto.social.main.home.play.weight.playview.listener.PlayViewParentListener;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.utils.DebugTool;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * 播放适配器
 */
public class PlayViewAdapter implements PlayViewParentController {

    /**
     * Message code for deferred play calls; PlayHandler ignores the message contents and simply
     * calls play again.
     */
    private final int PLAY_HANDLER_WHAT = 1001;
    private PlayHandler mPlayHandler;
    protected final int START_HANDLER_WHAT = 1002;
    /**
     * Created lazily by start the first time a start has to wait for a reset.
     */
    protected StartHandler mStartHandler;

    /**
     * Kept across resets: an empty or null path makes play and start return at once, and the reset
     * rebuild applies it to the new view.
     */
    protected String mVideoPath;
    // 播放块
    public VideoPlayView mVideoPlayView;
    /**
     * initView replaces this with a new instance on every completed reset, so it must be read
     * again rather than kept elsewhere.
     */
    protected PLVideoTextureView mVideoView;

    private Context mContext;

    /**
     * Stored so that initView can attach it again to each view rebuilt after a reset.
     */
    private IMediaController mIMediaController;

    private PlayViewParentListener mPlayViewParentListener;

    public void setMediaController(IMediaController iMediaController) {
        this.mIMediaController = iMediaController;
        mVideoView.setMediaController(mIMediaController);
    }

    public void setPlayViewParentListener(PlayViewParentListener playViewParentListener) {
        this.mPlayViewParentListener = playViewParentListener;
    }

    /**
     * @param videoPlayView 播放块
     */
    public PlayViewAdapter(VideoPlayView videoPlayView, Context context) {
        // A null view fails with NullPointerException, and a view that is not a RelativeLayout
        // fails because initView adds the player with RelativeLayout.LayoutParams and
        // CENTER_IN_PARENT.
        if (videoPlayView == null)
            throw new NullPointerException("PlayViewAdapter ==>> VideoPlayView is Null");
        this.mVideoPlayView = videoPlayView;
        if (!(mVideoPlayView instanceof RelativeLayout))
            throw new RuntimeException("playView not extends RelativeLayout");
        this.mContext = context;
        // Field initializers, including the three listeners and mMediaCodecType, run before this
        // constructor body, so initView finds them set; a subclass override of initView runs here
        // before the subclass's own fields are initialized.
        initView(context);
    }


    protected void initView(Context context) {
        // Inflated with attachToRoot false so that the view is added only once, by the addView
        // call below with centred match-parent params.
        mVideoView = (PLVideoTextureView) LayoutInflater.from(mContext).inflate(R.layout
                .layout_video_pl_video_texture_view, mVideoPlayView, false);

        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoPlayView.addView(mVideoView, frameLayoutParams);

        // Both timeouts are 10 * 1000 = 10000; with start-on-prepared at 0, playback is begun by
        // the explicit mVideoView.start() in start().
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("live-streaming", 0);
        options.setInteger("mediacodec", mMediaCodecType);    //开启硬解码
        options.setInteger("start-on-prepared", 0);
        mVideoView.setAVOptions(options);
        mVideoView.setDisplayAspectRatio(1);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnInfoListener(mOnInfoListener);

        // During construction mIMediaController is still null, so this only takes effect when a
        // reset rebuilds the view.
        if (mIMediaController != null)
            mVideoView.setMediaController(mIMediaController);
    }


    public void setDisplayAspectRatio(int displayAspectRatio) {
        mVideoView.setDisplayAspectRatio(displayAspectRatio);
    }

    public void setDisplayOrientation(int displayOrientation) {
        Log.e("AAA", "setDisplayOrientation:rotate:" + displayOrientation);
        DebugTool.warn("mVideoView:" + mVideoView);

        mVideoView.setDisplayOrientation(displayOrientation);

    }

    /**
     * Empty hook that no code here calls.
     */
    protected void addViews() {
    }


    /**
     * True from the moment reset begins until the rebuild finishes, the view turns out null,
     * stopPlayback throws IllegalArgumentException, or a stop cancels the rebuild.
     */
    private volatile boolean isReseting;
    /**
     * Set by stop while a reset is pending; the reset worker or its posted runnable clears both
     * flags and skips the rebuild.
     */
    private volatile boolean isStop;


    public void setBufferingIndicator(View indicator) {
        mVideoView.setBufferingIndicator(indicator);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void setLooping(boolean isLooping) {
        mVideoView.setLooping(isLooping);
    }

    /**
     * Starts playback of the path already set on the view, or queues a retry while a reset is
     * still running.
     */
    public void start() {

        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }

        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().pausePlay();
        }
        // Any queued retry is removed first so at most one is pending; for example, if a reset
        // takes 250 ms, start runs again at 100 and 200 ms and goes through at 300 ms.
        if (isReseting) {
            if (mStartHandler == null)
                mStartHandler = new StartHandler();
            if (mStartHandler.hasMessages(START_HANDLER_WHAT)) {
                mStartHandler.removeMessages(START_HANDLER_WHAT);
            }
            mStartHandler.sendEmptyMessageDelayed(START_HANDLER_WHAT, 100);
        } else {
            if (mVideoView != null) {
                DebugTool.warn("mVideoView:start:" + System.currentTimeMillis());
                // A queued retry is dropped so that this direct start is not followed by a second
                // one.
                if (mStartHandler != null && mStartHandler.hasMessages(START_HANDLER_WHAT)) {
                    mStartHandler.removeMessages(START_HANDLER_WHAT);
                }
                mVideoView.start();
            }
            if (mPlayViewParentListener != null) {
                mPlayViewParentListener.playStatusChange(PlayStatusType.START);
            }
        }
    }

    @Override
    public void loadStatus(PlayStatusType playStatusType) {
    }

    /**
     * Unlike start, this first sets the path on the view, so it also works after stopPlayback or a
     * rebuild.
     */
    @Override
    public void play() {
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        // PlayHandler is created on the thread calling play, so the retries run on that thread.
        if (isReseting) {
            if (mPlayHandler == null)
                mPlayHandler = new PlayHandler();
            if (mPlayHandler.hasMessages(PLAY_HANDLER_WHAT)) {
                mPlayHandler.removeMessages(PLAY_HANDLER_WHAT);
            }
            mPlayHandler.sendEmptyMessageDelayed(PLAY_HANDLER_WHAT, 100);
        } else {
            // A rejected path is only printed; start still runs and sends START.
            try {
                mVideoView.setVideoPath(mVideoPath);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            start();
        }
    }


    /**
     * During a reset the path is only stored; the rebuild sets it on the new view once initView
     * has run.
     */
    @Override
    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        if (!isReseting) {
            DebugTool.error("mVideoView:start:setVideoPath", videoPath + "," + this);
            mVideoView.setVideoPath(mVideoPath);
        }
    }

    /**
     * Sends PAUSE whether or not a reset is in progress.
     */
    @Override
    public void pause() {
        mVideoView.pause();
        if (mPlayViewParentListener != null) {
            mPlayViewParentListener.playStatusChange(PlayStatusType.PAUSE);
        }
    }

    /**
     * A reset called while another is pending does nothing.
     */
    @Override
    public void reset() {
        if (!isReseting) {
            isReseting = true;
            // Cleared so that a stop left over from an earlier reset cannot cancel this one.
            isStop = false;
            DebugTool.warn("mVideoView:start:reset:" + this);
            // The no-argument Handler binds to the calling thread's Looper, so reset must be
            // called on a thread that has one; the worker posts through it to touch views.
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mVideoView == null) {
                        DebugTool.warn("mVideoView:start:reset:null:" + PlayViewAdapter.this);
                        isReseting = false;

                    } else {
                        try {
                            DebugTool.warn("mVideoView:start:reset:stopPlayback:" + PlayViewAdapter.this);
                            mVideoView.stopPlayback();
                            // A stop arrived while stopPlayback was running, so the rebuild is
                            // abandoned and the old view stays.
                            if (isStop) {
                                isReseting = false;
                                isStop = false;
                            } else {
                                DebugTool.warn("mVideoView:start:reset:stopPlayback:::" + PlayViewAdapter.this);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A stop arrived after the post but before this runnable
                                        // ran; the same abandon path applies.
                                        if (isStop) {
                                            isStop = false;
                                            isReseting = false;
                                            return;
                                        }
                                        // Removes every child of the VideoPlayView, not only the
                                        // player, and initView then inflates a fresh view with the
                                        // same options, listeners and controller.
                                        mVideoPlayView.removeAllViews();
                                        DebugTool.warn("mVideoView:start:reset:removeAllViews:" + PlayViewAdapter.this);
                                        initView(mContext);
                                        DebugTool.warn("mVideoView:start:reset:initView:" + PlayViewAdapter.this);
                                        // Cleared before the path is set, so the next 100 ms retry
                                        // of play or start runs against the new view.
                                        isReseting = false;
                                        if (mVideoView != null) {
                                            mVideoView.setVideoPath(mVideoPath);
                                        }
                                        if (mPlayViewParentListener != null) {
                                            mPlayViewParentListener.playStatusChange(PlayStatusType.RESET);
                                        }
                                    }
                                });
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            DebugTool.warn("mVideoView:start:reset:error:" + PlayViewAdapter.this);
                            // On failure the flag is cleared without a rebuild and no RESET is
                            // sent.
                            isReseting = false;
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Queued play retries are removed here; queued start retries are left in place.
     */
    @Override
    public void stop() {
        if(mPlayHandler != null && mPlayHandler.hasMessages(PLAY_HANDLER_WHAT)){
            mPlayHandler.removeMessages(PLAY_HANDLER_WHAT);
        }
        // stopPlayback runs on a worker thread, and the listener is reached by posting through
        // SingleHandler rather than directly from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DebugTool.warn("mVideoView:stop:stopPlayback:" + PlayViewAdapter.this);
                    // While a reset is pending only isStop is set, and no STOP status is sent.
                    if (isReseting) {
                        isStop = true;
                    } else {
                        mVideoView.stopPlayback();
                        DebugTool.warn("mVideoView:stop:stopPlayback:::" + PlayViewAdapter.this);
                        if (mPlayViewParentListener != null) {
                            SingleHandler.getsInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    mPlayViewParentListener.playStatusChange(PlayStatusType.STOP);
                                }
                            });
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    DebugTool.debug("TidalPatDetailAdapter",e.getMessage());
                    // An IllegalArgumentException from stopPlayback still reports STOP to the
                    // listener.
                    if (mPlayViewParentListener != null) {
                        SingleHandler.getsInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                mPlayViewParentListener.playStatusChange(PlayStatusType.STOP);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    @Override
    public void release() {
    }

    /***************************************** 监听 ****************************************/

    private int mMediaCodecType = 1;
    /**
     * Translates player info codes into loadStatus calls and listener statuses; it returns true
     * for every code.
     */
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            switch (what) {
                // 701 maps to BUFFER, while 702 and 10002 both map to BUFFER_FINISH.
                case 701:
                    loadStatus(PlayStatusType.BUFFER);
                    if (mPlayViewParentListener != null) {
                        mPlayViewParentListener.playStatusChange(PlayStatusType.BUFFER);
                    }
                    break;
                case 702:
                case 10002:
                    loadStatus(PlayStatusType.BUFFER_FINISH);
                    if (mPlayViewParentListener != null) {
                        mPlayViewParentListener.playStatusChange(PlayStatusType.BUFFER_FINISH);
                    }
                    break;
                case 10001:
                    //视频旋转信息监听，直接在onInfo回调中使用mVideoView.setDisplayOrientation调整视频显示角度
                    DebugTool.warn("MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    // The rotation is inverted; for example extra 90 gives 270, and extra 0 gives
                    // 360.
                    mVideoView.setDisplayOrientation(360 - extra);
                    break;
                // These two codes also appear in onError, there reported as prepare and connection
                // timeouts.
                case -2001:
                case -110:
                    loadStatus(PlayStatusType.TIMEOUT);
                    if (mPlayViewParentListener != null) {
                        mPlayViewParentListener.playStatusChange(PlayStatusType.TIMEOUT);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };


    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            // LOAD_FAIL goes to loadStatus even when no listener is set; after that each known
            // code is turned into a playFail text.
            loadStatus(PlayStatusType.LOAD_FAIL);
            if (mPlayViewParentListener != null) {
                switch (errorCode) {
                    case -2:
                        mPlayViewParentListener.playFail("Invalid URL !");
                        break;
                    case -875574520:
                        mPlayViewParentListener.playFail("404 resource not found !");
                        break;
                    case -111:
                        mPlayViewParentListener.playFail("Connection refused !");
                        break;
                    case -110:
                        mPlayViewParentListener.playFail("Connection timeout !");
                        break;
                    case -541478725:
                        mPlayViewParentListener.playFail("Empty playlist !");
                        break;
                    case -11:
                        mPlayViewParentListener.playFail("Stream disconnected !");
                        break;
                    case -5:
                        mPlayViewParentListener.playFail("Network IO Error !");
                        break;
                    case -825242872:
                        mPlayViewParentListener.playFail("Unauthorized Error !");
                        break;
                    case -2001:
                        mPlayViewParentListener.playFail("Prepare timeout !");
                        break;
                    case -2002:
                        mPlayViewParentListener.playFail("Read frame timeout !");
                        break;
                    // Code -1 sends no playFail text, while any code not listed gets "unknown
                    // error !".
                    case -1:
                        break;
                    default:
                        mPlayViewParentListener.playFail("unknown error !");
                        break;
                }
            }
            return true;
        }
    };
    /**
     * COMPLETION reaches the listener before the completion hook runs.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            if (mPlayViewParentListener != null) {
                mPlayViewParentListener.playStatusChange(PlayStatusType.COMPLETION);
            }
            completion();
        }
    };

    /**
     * Empty hook for subclasses, reached from the completion listener.
     */
    @Override
    public void completion() {
    }

    /**
     * 设置静音
     */
    public boolean setMute(boolean isMute) {
        // Returns true only when the view exists and setVolume did not throw; muting sets both
        // channels to 0, unmuting sets both to 1.
        boolean isSetMuteSucess = false;
        if (mVideoView != null) {
            try {
                if (isMute) {
                    mVideoView.setVolume(0, 0);
                } else {
                    mVideoView.setVolume(1, 1);
                }
                isSetMuteSucess = true;
            } catch (Exception e) {
            }
        }
        return isSetMuteSucess;
    }

    /**
     * Each handled message calls play again; if the reset is still running, play queues the next
     * retry itself.
     */
    class PlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            play();
        }
    }

    /**
     * Same retry loop as PlayHandler, for start.
     */
    class StartHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            start();
        }
    }

}
