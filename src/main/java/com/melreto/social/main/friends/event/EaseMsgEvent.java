/*
 * Data-less event object whose type is its only content; build() always allocates a new instance.
 */
package com.melreto.social.main.friends.event;

public class EaseMsgEvent {

    /**
     * 构造方法
     * @return
     */
    public static EaseMsgEvent build() {
        return new EaseMsgEvent();
    }
}
