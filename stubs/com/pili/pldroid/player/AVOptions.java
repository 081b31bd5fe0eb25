package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PLDroid player's options: named integer settings. android.media.MediaPlayer,
 * which the stand-in player hands on to, has its own timeouts and decoders, so only
 * "start-on-prepared" is read.
 */
public class AVOptions {
    private final Map<String, Integer> values = new HashMap<>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    int getInteger(String key, int defaultValue) {
        Integer value = values.get(key);
        return value == null ? defaultValue : value;
    }

    /** Whether playback begins as soon as the media is prepared (default yes, as in the SDK). */
    public boolean startOnPrepared() {
        return getInteger("start-on-prepared", 1) != 0;
    }
}
