package com.melreto.social.easemob.easeui.event;

/**
 * A circle (group chat) operation that concerns the current user: gagged, gag lifted, left the
 * circle or kicked out of it.
 */
public class EaseCircleEvent {
    public enum CIRCLE_OPERATE_TYPE {
        CIRCLE_GAG, CIRCLE_CANCEL_GAG, CIRCLE_EXIT, CIRCLE_KICKED
    }

    private final CIRCLE_OPERATE_TYPE operateType;
    /** seconds of a gag */
    private long banTime;

    private EaseCircleEvent(CIRCLE_OPERATE_TYPE operateType) {
        this.operateType = operateType;
    }

    public static EaseCircleEvent buildKicked() {
        return new EaseCircleEvent(CIRCLE_OPERATE_TYPE.CIRCLE_KICKED);
    }

    public static EaseCircleEvent buildExit() {
        return new EaseCircleEvent(CIRCLE_OPERATE_TYPE.CIRCLE_EXIT);
    }

    public CIRCLE_OPERATE_TYPE getOperateType() {
        return operateType;
    }

    public long getBanTime() {
        return banTime;
    }
}
