/*
 * Event holding one int flag, where 0 means shield and 1 means cancel shield; the two static
 * builders set those values and isShield()/isCancelShield() test them.
 */
package com.melreto.social.main.friends.event;

public class EaseShieldEvent {

    /**
     * Defaults to 0, so an instance made with the bare constructor reads as shield.
     */
    private int shieldType;// 屏蔽状态  0 代表屏蔽  1 代表取消屏蔽

    public EaseShieldEvent() {
    }

    public int getShieldType() {
        return shieldType;
    }

    /**
     * Accepts any int; a value other than 0 or 1 makes both isShield() and isCancelShield() return
     * false.
     */
    public void setShieldType(int shieldType) {
        this.shieldType = shieldType;
    }

    /**
     * 构造屏蔽方法
     * @return
     */
    public static EaseShieldEvent buildShield() {
        EaseShieldEvent easeShieldEvent = new EaseShieldEvent();
        easeShieldEvent.setShieldType(0);
        return easeShieldEvent;
    }

    /**
     * 构造取消屏蔽方法
     * @return
     */
    public static EaseShieldEvent buildCancelShield() {
        EaseShieldEvent easeShieldEvent = new EaseShieldEvent();
        easeShieldEvent.setShieldType(1);
        return easeShieldEvent;
    }

    /**
     * 是否是屏蔽
     * @return
     */
    public boolean isShield() {
        if(shieldType == 0) {
            return true;

        }else {
            return false;
        }
    }

    /**
     * 是否是取消屏蔽
     * @return
     */
    public boolean isCancelShield() {
        if(shieldType == 1) {
            return true;

        }else {
            return false;
        }
    }
}
