/*
 * Runs one app-wide playback session: a queue of MusicPlayBean entries, an index into it and a
 * single MediaPlayer, with state changes announced as broadcasts carrying a MusicPlayStatusType.
 * startMusicPlayActivity stores queue and index and opens MusicPlayActivity; getMusicDetail
 * fetches the current track's details and then calls startPlay, which rebuilds the player and
 * prepares it asynchronously. Once prepared it starts, and ProgressHandler reports the position
 * every second; on completion playNext advances and fetches again. The flags isPlaying and
 * isMusicPrepared are shared by pausePlay, seekTo, the progress loop and the player callbacks, and
 * decide which of them act.
 */
package com.melreto.social.main.rapspecialist.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.rapspecialist.MusicPlayActivity;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;
import com.melreto.social.main.rapspecialist.bean.MusicPlayDetailBean;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistRankingBean;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DebugTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicPlayManager {

    /**
     * Read and written under the class lock in getInstance; volatile makes the unlocked first
     * check see a fully built instance.
     */
    private static volatile MusicPlayManager mInstance;

    private MediaPlayer mMediaPlayer;

    /**
     * Holds the caller's list by reference, not a copy, so deleteMusic's removals also change the
     * list passed to startMusicPlayActivity. Stays null until a non-null list is given.
     */
    private ArrayList<MusicPlayBean> mMusicPlayList;

    private int mCurrentPlayPosition;

    /**
     * isPlaying records that playback is wanted and is set before preparation ends;
     * isMusicPrepared is true only after onPrepared or onSeekComplete and is cleared by startPlay
     * and seekTo.
     */
    private boolean isPlaying;
    private boolean isMusicPrepared;

    private ProgressHandler mHandler;

    /**
     * Message code of the progress loop; each path that seeks, pauses, stops or changes track
     * removes pending copies first so only one loop runs.
     */
    private final int PLAY_HANDLER_STATUS = 1001;

    private MusicPlayDetailBean mMusicPlayDetailBean;

    private AudioManager mAudioManager;

    private boolean isShareRedShow = true;
    private boolean isVideoShareRedShow = true;

    public enum MusicPlayStatusType{
        MusicPlayStatusTypeStart,
        MusicPlayStatusTypePlay,
        MusicPlayStatusTypePause,
        MusicPlayStatusTypeStop,
        MusicPlayStatusTypeSeekTo,
        MusicPlayStatusTypeNext,
        MusicPlayStatusTypePre,
        MusicPlayStatusTypeLoadDataFinish,
        MusicPlayStatusTypeLoadDataError,
        MusicPlayStatusTypeRefresh,
        MusicPlayStatusTypeDelete,
        MusicPlayStatusTypeListNull,
    }

    /**
     * Every status broadcast uses this action, with the status in extra "type" and, for errors,
     * text in extra "msg".
     */
    public final String BROADCAST_ACTION = "com.melreto.social.main.rapspecialist.manager.MusicPlayManager.MusicPlayStatusType";



    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that built the manager.
     */
    class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Reschedules itself every 1000 ms while both flags are true; once either is false the
            // next message ends the loop, and it is restarted by onPrepared, onSeekComplete or
            // resuming in pausePlay.
            if (isPlaying && isMusicPrepared) {
                DebugTool.warn("mMediaPlayer:getCurrentPosition --> 111Melreto");
                int time = mMediaPlayer.getCurrentPosition();
                if (mOnMusicPlatProgressListener != null) {
                    mOnMusicPlatProgressListener.onProgress(time);
                }
                mHandler.sendEmptyMessageDelayed(PLAY_HANDLER_STATUS, 1000);
            }
        }
    }

    public static MusicPlayManager getInstance() {
        if (mInstance == null) {
            synchronized (MusicPlayManager.class) {
                if (mInstance == null) {
                    mInstance = new MusicPlayManager();
                }
            }
        }
        return mInstance;
    }

    private OnMusicPlatProgressListener mOnMusicPlatProgressListener;

    public void setOnMusicPlatProgressListener(OnMusicPlatProgressListener onMusicPlatProgressListener) {
        mOnMusicPlatProgressListener = onMusicPlatProgressListener;
    }

    public void setShareRedShow(boolean shareRedShow) {
        isShareRedShow = shareRedShow;
    }

    public boolean isShareRedShow() {
        return isShareRedShow;
    }

    public void setVideoShareRedShow(boolean videoShareRedShow) {
        isVideoShareRedShow = videoShareRedShow;
    }

    public boolean isVideoShareRedShow() {
        return isVideoShareRedShow;
    }

    /**
     * The handler binds to the current thread's Looper, so the first getInstance call must come
     * from a thread that has one, such as the main thread.
     */
    public MusicPlayManager() {
        this.mHandler = new ProgressHandler();
        mAudioManager = (AudioManager) AppUtil.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Asks for data exactly when a new list is given.
     */
    public void startMusicPlayActivity(Context activity, ArrayList<MusicPlayBean> musicPlayBeen, int playPosition) {
        startMusicPlayActivity(activity, musicPlayBeen, playPosition, musicPlayBeen != null);
    }

    /**
     * A null list keeps the previous queue but still moves the index to playPosition.
     * FLAG_ACTIVITY_NEW_TASK is added because starting an activity from a non-Activity context
     * requires it.
     */
    public void startMusicPlayActivity(Context activity, ArrayList<MusicPlayBean> musicPlayBeen, int playPosition, boolean isRequestData) {
        if (musicPlayBeen != null) {
            mMusicPlayList = musicPlayBeen;
        }
        mCurrentPlayPosition = playPosition;
        Intent intent = new Intent(activity, MusicPlayActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("isRequestData", isRequestData);
        activity.startActivity(intent);
    }

    public boolean isExistPlay() {
        return mMusicPlayList != null && !mMusicPlayList.isEmpty();
    }

    public MusicPlayDetailBean getMusicPlayDetailBean() {
        return mMusicPlayDetailBean;
    }

    public MusicPlayBean getCurrentMusicPlayBean() {

        // Wraps an index past the end back to 0, for example index 3 in a 3-entry queue; this also
        // tidies the index after deleteMusic shrinks the queue.
        if (mMusicPlayList != null && mMusicPlayList.size() <= mCurrentPlayPosition) {
            mCurrentPlayPosition = 0;
        }
        return mMusicPlayList.get(mCurrentPlayPosition);
    }


    /**
     * Stopping first drops the old player; the details request then calls startPlay on success,
     * restarting the current entry from its start.
     */
    public void notifyMusicPlayBean() {
        stopPlay();
        getMusicDetail(getCurrentMusicPlayBean().getMediaId());
    }

    public void playNext() {
        mCurrentPlayPosition++;
        // An empty queue stops playback and sends ListNull instead of fetching anything.
        if (mMusicPlayList != null && mMusicPlayList.isEmpty()) {
            stopPlay();
            sendBroadcast(MusicPlayStatusType.MusicPlayStatusTypeListNull);
        } else {
            if (mHandler.hasMessages(PLAY_HANDLER_STATUS)) {
                mHandler.removeMessages(PLAY_HANDLER_STATUS);
            }
            // Wraps forward: with 3 entries, index 2 becomes 3 and then 0. The negative branch is
            // reached from playPre.
            if (mMusicPlayList != null && mMusicPlayList.size() <= mCurrentPlayPosition) {
                mCurrentPlayPosition = 0;
            } else if (mCurrentPlayPosition < 0) {
                mCurrentPlayPosition = mMusicPlayList.size() - 1;
            }
            // Next is broadcast before the details request starts; playPre sends no matching Pre
            // status.
            sendBroadcast(MusicPlayStatusType.MusicPlayStatusTypeNext);
            getMusicDetail(mMusicPlayList.get(mCurrentPlayPosition).getMediaId());
        }

    }

    public void playPre() {
        mCurrentPlayPosition--;
        if (mMusicPlayList != null && mMusicPlayList.isEmpty()) {
            stopPlay();
            sendBroadcast(MusicPlayStatusType.MusicPlayStatusTypeListNull);
        } else {
            if (mHandler.hasMessages(PLAY_HANDLER_STATUS)) {
                mHandler.removeMessages(PLAY_HANDLER_STATUS);
            }
            // Wraps backward: index 0 becomes -1 and then size - 1, for example 2 with 3 entries.
            if (mMusicPlayList != null && mMusicPlayList.size() <= mCurrentPlayPosition) {
                mCurrentPlayPosition = 0;
            } else if (mCurrentPlayPosition < 0) {
                mCurrentPlayPosition = mMusicPlayList.size() - 1;
            }
            getMusicDetail(mMusicPlayList.get(mCurrentPlayPosition).getMediaId());
        }
    }

    public void seekTo(int time) {
        if (mMediaPlayer != null) {
            if (mHandler.hasMessages(PLAY_HANDLER_STATUS)) {
                mHandler.removeMessages(PLAY_HANDLER_STATUS);
            }
            // Clearing the flag stops the progress loop and makes onCompletion ignore completions
            // until onSeekComplete sets it again.
            isMusicPrepared = false;
            mMediaPlayer.seekTo(time);
        }

    }

    public void pausePlay() {
        // With no player and nothing playing, toggling means a fresh start of the stored track, as
        // after stopPlay.
        if (mMediaPlayer == null && !isPlaying) {
            startPlay();
        } else {
            if (mHandler.hasMessages(PLAY_HANDLER_STATUS)) {
                mHandler.removeMessages(PLAY_HANDLER_STATUS);
            }
            if (isPlaying) {
                // Pausing gives up audio focus. Resuming asks for focus on STREAM_MUSIC
                // again.
                mAudioManager.abandonAudioFocus(null);
                mMediaPlayer.pause();
                sendBroadcast(MusicPlayStatusType.MusicPlayStatusTypePause);
            } else if (isMusicPrepared) {
                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                mMediaPlayer.start();
                mHandler.sendEmptyMessage(PLAY_HANDLER_STATUS);
                sendBroadcast(MusicPlayStatusType.MusicPlayStatusTypePlay);
            }
            // The flag flips on every call that reaches here, so repeated calls alternate between
            // pause and resume.
            isPlaying = !isPlaying;
        }
    }

    public void startPlay() {
        // Does nothing without stored details or with an empty remote URL.
        if (mMusicPlayDetailBean != null && !TextUtils.isEmpty(mMusicPlayDetailBean.getRemoteUrl())) {
            // Reports the media id to RapSpecialistManager before the player is rebuilt, with no
            // callback.
            RapSpecialistManager.getInstance().musicPlay(mMusicPlayDetailBean.getMediaId(), null);
            try {
                isMusicPrepared = false;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                // Set before preparing so onPrepared starts playback once the player is ready.
                isPlaying = true;
                sendBroadcast(MusicPlayStatusType.MusicPlayStatusTypeStart);
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
                mMediaPlayer.setDataSource(mMusicPlayDetailBean.getRemoteUrl());
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isMusicPrepared = true;
                        if (isPlaying) {
                            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN);
                            mMediaPlayer.start();
                            if (mHandler.hasMessages(PLAY_HANDLER_STATUS)) {
                                mHandler.removeMessages(PLAY_HANDLER_STATUS);
                            }
                            mHandler.sendEmptyMessage(PLAY_HANDLER_STATUS);
                            sendBroadcast(MusicPlayStatusType.MusicPlayStatusTypePlay);
                        }
                    }
                });
                mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        DebugTool.warn("mMediaPlayer:onSeekComplete --> 111Melreto");
                        isMusicPrepared = true;
                        mHandler.sendEmptyMessage(PLAY_HANDLER_STATUS);
                    }
                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        DebugTool.warn("mMediaPlayer:onCompletion --> 111Melreto");
                        // Completions are ignored while a seek is pending; otherwise isPlaying is
                        // cleared and playNext fetches and starts the next entry, wrapping to the
                        // first after the last.
                        if (isMusicPrepared) {
                            isPlaying = false;
                            playNext();
                        }
                    }
                });
            } catch (IOException e) {
                // Reached when setDataSource fails; the player object is kept but playback is
                // marked stopped and the message is broadcast with LoadDataError.
                e.printStackTrace();
                isPlaying = false;
                sendBroadcast(MusicPlayStatusType.MusicPlayStatusTypeLoadDataError, e.getMessage());
            }

        }

    }

    public void stopPlay() {
        // Stop is broadcast even when no player exists. The stored details are kept, so a later
        // pausePlay starts the same track over.
        isPlaying = false;
        if (mMediaPlayer != null) {
            if (mHandler.hasMessages(PLAY_HANDLER_STATUS)) {
                mHandler.removeMessages(PLAY_HANDLER_STATUS);
            }
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        sendBroadcast(MusicPlayStatusType.MusicPlayStatusTypeStop);
    }

    /**
     * If the deleted track is the loaded one, its details are dropped and it is paused if playing.
     * Then every queue entry with that id is removed. mCurrentPlayPosition shifts down for each
     * removed entry before it;
     * getCurrentMusicPlayBean wraps it to 0 if it falls past the end.
     */
    public void deleteMusic(int musicId) {
        if (mMusicPlayDetailBean != null && mMusicPlayDetailBean.getMediaId() == musicId) {
            mMusicPlayDetailBean = null;
            if (isPlaying()) {
                pausePlay();
            }
        }

        // Needs a non-null queue. index counts only kept entries, so it is each entry's position
        // after removal. Example: queue A,B,A,C at index 3 with A deleted gives index 1, still on
        // C; if the current entry itself is removed, the index stays and points at the entry after
        // it.
        Iterator<MusicPlayBean> iterator = mMusicPlayList.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            MusicPlayBean musicPlayBean =  iterator.next();
            if (musicPlayBean.getMediaId() == musicId) {
                iterator.remove();
                if (index < mCurrentPlayPosition) {
                    mCurrentPlayPosition--;
                }
            } else {
                index++;
            }
        }

        sendBroadcast(MusicPlayStatusType.MusicPlayStatusTypeDelete);
    }

    public int getPlayCurrentDuration() {
        // Returns 0 when there is no player or when the query throws.
        try {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isMusicPrepared() {
        return isMusicPrepared;
    }

    /**
     * Sends the current session's uid and token with the track id. On success the details replace
     * the stored ones and playback starts; on failure the stored details stay and the error text
     * is broadcast.
     */
    public void getMusicDetail(int rapId) {
        RapSpecialistManager.getInstance().getMusicPlayDetail(BaseMainApp.getInstance().uid,
                BaseMainApp.getInstance().token, rapId, new PostUI<MusicPlayDetailBean>() {
                    @Override
                    public void onSucceed(HttpResponseData<MusicPlayDetailBean> data) {
                        mMusicPlayDetailBean = data.getData();
                        sendBroadcast(MusicPlayStatusType.MusicPlayStatusTypeLoadDataFinish);
                        startPlay();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        sendBroadcast(MusicPlayStatusType.MusicPlayStatusTypeLoadDataError, errorMsg);
                    }
                });
    }

    public static ArrayList<MusicPlayBean> valueOfBean(List<RapSpecialistRankingBean.MediaInfoBean> rankBeen) {
        ArrayList<MusicPlayBean> musicPlayBeen = new ArrayList<>();
        // isFav is not copied, so every built entry starts with it false. Iterating means rankBeen
        // must not be null.
        for (RapSpecialistRankingBean.MediaInfoBean rankBean: rankBeen) {
            MusicPlayBean musicPlayBean = new MusicPlayBean();
            musicPlayBean.setUid(rankBean.getUid());
            musicPlayBean.setCover(rankBean.getCover());
            musicPlayBean.setIsFollow(rankBean.isIsFollow());
            musicPlayBean.setIsLike(rankBean.isIsLike());
            musicPlayBean.setMediaId(rankBean.getMediaId());
            musicPlayBean.setName(rankBean.getName());
            musicPlayBean.setNickname(rankBean.getNickname());
            musicPlayBean.setRemoteUrl(rankBean.getNickname());
            musicPlayBeen.add(musicPlayBean);
        }
        return musicPlayBeen;
    }

    // 广播相关
    public void registerReceiver(BroadcastReceiver receiver) {
        // Registers on the application context, so the receiver keeps getting statuses until
        // unRegisterReceiver is called with it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);// 监听广播行为
        BaseApplication.m_appContext.registerReceiver(receiver, intentFilter);
    }

    // 注销广播
    public void unRegisterReceiver(BroadcastReceiver receiver) {

        // A null receiver is ignored; unregistering one that is not registered makes Android throw
        // IllegalArgumentException.
        if (receiver != null)
            BaseApplication.m_appContext.unregisterReceiver(receiver);

    }

    public void sendBroadcast(MusicPlayStatusType musicPlayStatusType) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_ACTION);//定义广播行为
        // The enum goes in as a Serializable extra, so receivers read it back with
        // getSerializableExtra("type").
        broadcast.putExtra("type", musicPlayStatusType);//传递参数
        BaseApplication.m_appContext.sendBroadcast(broadcast);//发送广播
    }

    public void sendBroadcast(MusicPlayStatusType musicPlayStatusType, String msg) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_ACTION);//定义广播行为
        broadcast.putExtra("type", musicPlayStatusType);//传递参数
        broadcast.putExtra("msg", msg);//传递参数
        BaseApplication.m_appContext.sendBroadcast(broadcast);//发送广播
    }



    /**
     * Called on the handler's thread about once a second with the player position in milliseconds,
     * only while playing and prepared.
     */
    public interface OnMusicPlatProgressListener {
        void onProgress(int progress);
    }

}
