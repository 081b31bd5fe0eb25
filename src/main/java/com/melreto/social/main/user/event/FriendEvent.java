/*
 * Carries a Friend target and an OPERATION of ADD or REDUCE. Both fields start null, and the
 * Friend constructor sets only the target, so the operation must be set separately when it
 * matters.
 */
package com.melreto.social.main.user.event;

import com.melreto.social.bean.Friend;

public class FriendEvent {

    private OPERATION operation;

    public OPERATION getOperation() {
        return operation;
    }

    public void setOperation(OPERATION operation) {
        this.operation = operation;
    }

    public enum OPERATION {
        ADD, REDUCE
    }

    public FriendEvent() {
    }
    public FriendEvent(Friend target) {
        this.target = target;
    }

    private Friend target;
    public Friend getTarget() {
        return target;
    }

    public void setTarget(Friend target) {
        this.target = target;
    }
}
