package com.melreto.social.main.user.event;

/**
 * Carries the live time text that the cycle picker built.
 */
public class LiveTimeEvent {

    private String time;

    public LiveTimeEvent(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
