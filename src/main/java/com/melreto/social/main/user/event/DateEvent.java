package com.melreto.social.main.user.event;

/**
 * Tells the live-cycle picker that a date was chosen; nexLive marks the next live rather than a cycle.
 */
public class DateEvent {

    private boolean nexLive;

    public DateEvent(boolean nexLive) {
        this.nexLive = nexLive;
    }

    public boolean isNexLive() {
        return nexLive;
    }
}
