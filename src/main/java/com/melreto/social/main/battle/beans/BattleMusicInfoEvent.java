/*
 * Carries a BattleMusicInfo as an event payload; the song can also be replaced after the event is
 * built.
 */
package com.melreto.social.main.battle.beans;

public class BattleMusicInfoEvent {
    private BattleMusicInfo songInfo;

    public BattleMusicInfoEvent(BattleMusicInfo songInfo) {
        this.songInfo = songInfo;
    }

    public BattleMusicInfo getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(BattleMusicInfo songInfo) {
        this.songInfo = songInfo;
    }
}
