/*
 * Immutable event carrying one int, moveY, fixed at construction.
 */
package com.melreto.social.main.tidalpat.bean;

public class TidalHomePullEvent {

    private int moveY;

    public TidalHomePullEvent(int moveY) {
        this.moveY = moveY;
    }

    public int getMoveY() {
        return moveY;
    }
}
