/*
 * Event that carries a single flag telling whether music on this screen is playing. create builds
 * one with the flag already set.
 */
package com.melreto.social.main.tidalpat.event;

/**
 * 鳄鱼皮界面音乐播放事件
 */

public class TidalMusicPlayEvent {

    /**
     * 是否在播放中
     */
    private boolean isPlaying;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public static TidalMusicPlayEvent create(boolean isPlaying) {
        TidalMusicPlayEvent event = new TidalMusicPlayEvent();
        event.setPlaying(isPlaying);
        return event;
    }

}
