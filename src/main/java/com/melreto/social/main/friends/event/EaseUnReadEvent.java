/*
 * Carries no fields, so a receiver can learn nothing from it beyond its type.
 */
package com.melreto.social.main.friends.event;

/**
 * 未读消息数量事件
 */
public class EaseUnReadEvent {

    public EaseUnReadEvent() {
    }
}
