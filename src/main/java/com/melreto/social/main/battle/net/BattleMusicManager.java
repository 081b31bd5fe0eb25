/*
 * Shared entry point for battle music playback. It holds the current song entity and the last
 * reported play state, and forwards play, pause, stop and seek calls to
 * BattleMusicMusicPlayController. The controller calls back into setMusicState and notifyState,
 * which fan out to two static listener lists: StateChangeListener gets state changes and
 * MusicStateListener gets progress ticks. Listeners stay in those lists until they are removed
 * explicitly.
 */
package com.melreto.social.main.battle.net;

import com.melreto.social.main.user.manager.PersonalSheetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷PK 音乐播放控制类
 */

public class BattleMusicManager {
    private MusicEntity mMusicInfo;
    /**
     * Null until the controller first calls setMusicState.
     */
    private MusicPlayConstant.PlayState playState;
    private static BattleMusicManager instance;

    /**
     * 播放监听（进度）
     */
    public interface MusicStateListener {
        void stateChange(MusicPlayConstant.PlayState playState, long progress, long max, int songId);
    }

    /**
     * 状态监听（变化的时间）
     */
    public interface StateChangeListener {
        void state(MusicPlayConstant.PlayState state);
    }

    /**
     * ArrayList lists are static and allow duplicates, so a listener added twice is called twice
     * and must be removed twice.
     */
    private static List<MusicStateListener> stateListeners = new ArrayList<>();

    private static List<StateChangeListener> stateChangeListeners = new ArrayList<>();

    private BattleMusicManager() {
    }

    /**
     * Lazily creates a single instance; every later call returns that same object.
     */
    public static BattleMusicManager newInstance() {
        if (null == instance) {
            synchronized (BattleMusicManager.class) {
                if (null == instance) {
                    instance = new BattleMusicManager();
                }
            }
        }
        return instance;
    }

    /**
     * 播放
     *
     * @param musicEntity 要播放的歌曲，歌曲不同时重新播放
     */
    public void play(MusicEntity musicEntity) {
        if (musicEntity != null) {
            // For example, if the stored song has id 7, a new entity with id 7 gives false, so a
            // paused song resumes instead of restarting. An entity with id 8 gives true, which
            // forces the player to reset and load the new URL.
            boolean isNewSong = mMusicInfo == null || musicEntity.getSongId() != mMusicInfo.getSongId();
            // The entity is stored before the hand-off, so play() and the song id passed to
            // notifyState already refer to the new song.
            mMusicInfo = musicEntity;
            BattleMusicMusicPlayController.newInstance().play(isNewSong, musicEntity.getUrl());
        }
    }

    public void play() {
        if (mMusicInfo != null) {
            // Replays the stored entity with the same id, so isNewSong is false. The controller
            // then resumes from PAUSE, or reloads the URL in any other state.
            play(mMusicInfo);
        }
    }

    public void pause() {
        BattleMusicMusicPlayController.newInstance().pause();
    }

    public void stop() {
        BattleMusicMusicPlayController.newInstance().stop();
    }

    public int getAllTime() {
        return BattleMusicMusicPlayController.newInstance().getAllTime();
    }

    public int getCurrentTime() {
        return BattleMusicMusicPlayController.newInstance().getCurrentTime();
    }

    public float getProgress() {
        // Returns the current position in milliseconds as a float, the same value getCurrentTime
        // gives.
        return BattleMusicMusicPlayController.newInstance().getCurrentTime();
    }

    public void seekTo(float progress) {
        // The controller truncates progress to whole milliseconds and ignores it unless the state
        // is PAUSE or PLAYING.
        BattleMusicMusicPlayController.newInstance().seekTo(progress);
    }

    /**
     * 播放状态监听添加
     */
    public void addStateListener(MusicStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(MusicStateListener listener) {
        stateListeners.remove(listener);
    }


    /**
     * 状态监听添加
     */
    public void addStateChangeListener(StateChangeListener listener) {
        stateChangeListeners.add(listener);
    }

    public void removeStateChangeListener(StateChangeListener listener) {
        stateChangeListeners.remove(listener);
    }

    /**
     * 通知播放状态
     *
     * @param state    播放状态
     * @param progress 播放进度
     * @param max      播放总进度
     */
    public void notifyState(MusicPlayConstant.PlayState state, long progress, long max) {
        if (stateListeners.size() > 0) {
            for (MusicStateListener listener : stateListeners) {
                // Listeners get -1 as the song id when no song has been set.
                listener.stateChange(state, progress, max, mMusicInfo != null ? mMusicInfo.getSongId() : -1);
            }
        }
    }

    public void setMusicState(final MusicPlayConstant.PlayState playState) {
        // The state is stored at once, so getPlayState reflects it before any listener runs. The
        // listeners are notified later, through a posted Runnable.
        this.playState = playState;
        PersonalSheetHelper.newInstance().post(new Runnable() {
            @Override
            public void run() {
                if (stateChangeListeners.size() > 0) {
                    for (StateChangeListener listener : stateChangeListeners) {
                        listener.state(playState);
                    }
                }
            }
        });
    }

    public MusicPlayConstant.PlayState getPlayState() {
        return playState;
    }

    /**
     * Stays true until play receives a non-null entity; nothing in this class clears the song
     * again.
     */
    public boolean isEmpty() {
        return mMusicInfo == null;
    }

    /**
     * Pairs a song id, which play compares to detect a new song, with the URL handed to the
     * player.
     */
    public static class MusicEntity {
        private int songId;
        private String url;

        public int getSongId() {
            return songId;
        }

        public void setSongId(int songId) {
            this.songId = songId;
        }


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        public static MusicEntity create(int songId, String url) {
            MusicEntity entity = new MusicEntity();
            entity.setSongId(songId);
            entity.setUrl(url);
            return entity;
        }

    }


}
