/*
 * Groups the constants used by background music playback: action name strings for notification and
 * playback controls, play modes with their int codes, playback states, and a few fixed ids and
 * keys.
 */
package com.melreto.social.main.battle.net;

/**
 * @function 控制后台播放音乐常量
 */
public class MusicPlayConstant {

    /**
     * 通知栏和啊变现音乐播放的按钮操作
     */
    public enum PlayOperate{
        /** 播放action */
        PLAYING_BROADCAST_NAME("musicPlayingBroadcast"),
        /** 暂停播放action */
        PAUSE_BROADCAST_NAME("musicPauseBroadcast"),
        /** 下一首action */
        NEXT_BROADCAST_NAME("musicNextBroadcast"),
        /** 停止播放action */
        STOP_BROADCAST_NAME("musicStopBroadcast"),
        /** 上一首action */
        PRE_BROADCAST_NAME("musicPreBroadcast"),
        PLAY_NEXT_BROADCAST_NAME("musicPlayNExtBroadcast"),
        /** 音频焦点丢失action */
        AUDIO_STOP("audioStop"),
        /** 获取音频焦点action */
        AUDIO_FOCUS("audioFocus");
        /**
         * Action string each constant carries; getName returns it, so PAUSE_BROADCAST_NAME gives
         * "musicPauseBroadcast".
         */
        private String name;

        PlayOperate(String nameValue) {
            name=nameValue;
        }

        public String getName() {
            return name;
        }

    };



    /** 前台service通知栏标识 */
    public static final int FOREGROUD_NOTIFICATION_ID = 1;

    /** 播放模式key */
    public static final String KEY_PLAY_MODE="keyPlayMode";
    /**
     * Each mode's int code is set explicitly rather than taken from ordinal(), so reordering the
     * constants keeps ORDER at 0, RANDOM at 1 and SINGLE at 2.
     */
    public enum MusicMode {
        ORDER(0),
        RANDOM(1),
        SINGLE(2);
        private int mode;

        private MusicMode(int intValue) {
            mode = intValue;
        }

        public int getMode(){
            return mode;
        }
    };

    /**音频状态*/
    public enum PlayState {
        IDLE,
        PLAYING,
        PAUSE,
        STOP,
        BEFORE_PREPAREING,
        PLAY_COMPLETE,
        ERROR,
        PREPAREING,
        PREPARED;
    }

    /** 乐库id */
    public static final int OFFICAL_SONG_MENU_ID = 0;
    public static final String MUCIC_HOME_KEY="musicHomeKey";
    public static final int MUCIC_HOME_VALUE = 1;
}
