/*
 * Event object that carries one TidalPatWholeSongInfo, the music information that was obtained.
 * The setter stores the reference exactly as given.
 */
package com.melreto.social.main.tidalpat.event;

import com.melreto.social.main.tidalpat.bean.TidalPatWholeSongInfo;

/**
 * 获取到的音乐信息.
 */

public class TidalMusicInfoEvent {
    private TidalPatWholeSongInfo songInfo;

    public TidalPatWholeSongInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(TidalPatWholeSongInfo songInfo) {
        this.songInfo = songInfo;
    }

    /**
     * Builds an event and sets its song info in a single call. A null argument is stored as is.
     */
    public static TidalMusicInfoEvent create(TidalPatWholeSongInfo songInfo) {
        TidalMusicInfoEvent event = new TidalMusicInfoEvent();
        event.setSongInfo(songInfo);
        return event;
    }
}
