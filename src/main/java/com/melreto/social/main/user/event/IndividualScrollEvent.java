/*
 * Immutable flag holder: the constructor fixes isShow, and only its getter reads it.
 */
package com.melreto.social.main.user.event;

public class IndividualScrollEvent {

    private boolean isShow = false;

    public IndividualScrollEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
