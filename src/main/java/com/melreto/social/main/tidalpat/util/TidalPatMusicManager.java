/*
 * Process-wide playback facade: one lazily created instance remembers the last MusicEntity,
 * forwards play, pause, stop, seek and time queries to TidalPatMusicPlayExecutor, and fans
 * playback events out to listeners. The listener lists are static, so every caller shares them.
 * notifyState calls MusicStateListener entries directly on the caller's thread with position,
 * duration and the current song id, while setMusicState records the state and posts delivery to
 * StateChangeListener entries through PersonalSheetHelper.
 */
package com.melreto.social.main.tidalpat.util;

import com.melreto.social.main.battle.net.MusicPlayConstant;
import com.melreto.social.main.user.manager.PersonalSheetHelper;

import java.util.ArrayList;
import java.util.List;

public class TidalPatMusicManager {
    private static TidalPatMusicManager instance;

    /**
     * Set only by play with a non-null entity and never cleared, so isEmpty stays false once
     * anything has been played.
     */
    private MusicEntity mMusicInfo;
    private static List<MusicStateListener> stateListeners = new ArrayList<>();
    private static List<StateChangeListener> stateChangeListeners = new ArrayList<>();
    private MusicPlayConstant.PlayState playState;
    private TidalPatMusicManager(){

    }

    public static TidalPatMusicManager newInstance(){
        if(instance == null){
            synchronized (TidalPatMusicManager.class) {
                if (instance == null) {
                    instance = new TidalPatMusicManager();
                }
            }
        }

        return instance;
    }

    public void play(MusicEntity musicEntity){
        if(musicEntity != null){
            this.mMusicInfo = musicEntity;
            TidalPatMusicPlayExecutor.newInstance().play(musicEntity.getUrl());
        }
    }

    /**
     * Replays the remembered entity, passing its url to the executor again; nothing happens before
     * the first play(MusicEntity).
     */
    public void play(){
        if(this.mMusicInfo != null){
            this.play(this.mMusicInfo);
        }
    }

    public void pause(){
        TidalPatMusicPlayExecutor.newInstance().pause();
    }

    public void stop(){
        TidalPatMusicPlayExecutor.newInstance().stop();
    }

    public int getAllTime(){
        return TidalPatMusicPlayExecutor.newInstance().getAllTime();
    }

    public int getCurrentTime(){
        return TidalPatMusicPlayExecutor.newInstance().getCurrentTime();
    }

    /**
     * Returns the same executor value as getCurrentTime, widened to float, not a fraction of the
     * total.
     */
    public float getProgress(){
        return  TidalPatMusicPlayExecutor.newInstance().getCurrentTime();
    }

    public void seekTo(float progress){
        TidalPatMusicPlayExecutor.newInstance().seekTo(progress);
    }

    /**
     * The lists accept duplicates, so a listener added twice is called twice and needs two
     * removals.
     */
    public void addStateListener(MusicStateListener musicStateListener){
        this.stateListeners.add(musicStateListener);
    }

    public void removeStateListener(MusicStateListener musicStateListener){
        this.stateListeners.remove(musicStateListener);
    }

    public void addStateChangeListener(StateChangeListener stateChangeListener){
        this.stateChangeListeners.add(stateChangeListener);
    }

    public void removeStateChangeListener(StateChangeListener stateChangeListener){
        this.stateChangeListeners.remove(stateChangeListener);
    }

    public void notifyState(MusicPlayConstant.PlayState state,long position,long duration){
        if(this.stateListeners.size() > 0){
            for(MusicStateListener musicStateListener : stateListeners){
                // The song id is -1 when no entity has been played yet.
                musicStateListener.stateChange(state, position, duration, mMusicInfo != null ? mMusicInfo.getSongId() : -1);
            }
        }
    }

    public void setMusicState(final MusicPlayConstant.PlayState playState){
        this.playState = playState;
        // The runnable reads the parameter, not the field, so each posted delivery carries the
        // state it was called with even if a later call has changed the field before it runs.
        PersonalSheetHelper.newInstance().post(new Runnable() {
            @Override
            public void run() {
                if(TidalPatMusicManager.stateChangeListeners.size() > 0){
                    for (TidalPatMusicManager.StateChangeListener stateChangeListener : TidalPatMusicManager.stateChangeListeners){
                        stateChangeListener.state(playState);
                    }
                }
            }
        });

    }

    public MusicPlayConstant.PlayState getPlayState(){
        return this.playState;
    }

    public boolean isEmpty(){
        return this.mMusicInfo == null;
    }

    public interface MusicStateListener{
        public void stateChange(MusicPlayConstant.PlayState state,long currPosition,long duration,int songId);
    }

    public interface StateChangeListener{
        public void state(MusicPlayConstant.PlayState state);
    }

    public static class MusicEntity{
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

        /**
         * Fills both fields in one step, for example create(12, url) gives an entity whose
         * getSongId returns 12.
         */
        public static MusicEntity create(int songId, String url){
            MusicEntity musicEntity = new MusicEntity();
            musicEntity.setSongId(songId);
            musicEntity.setUrl(url);

            return musicEntity;
        }
    }
}
