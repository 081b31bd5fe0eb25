/*
 * createCircleEvent builds the event with the follow status, and the chaining userId setter can
 * then add the user; userId stays null if that call is skipped.
 */
package com.melreto.social.main.user.event;

/**
 * Posted after a user was followed (status true) or unfollowed (false).
 */
public class PersonalFollowEvent {

    private boolean status;
    private String userId;

    public static PersonalFollowEvent createCircleEvent(boolean status) {
        PersonalFollowEvent event = new PersonalFollowEvent();
        event.status = status;
        return event;
    }

    public PersonalFollowEvent userId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isStatus() {
        return status;
    }
}
