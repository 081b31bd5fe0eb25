package com.melreto.social.main.user.event;

/**
 * No payload; a chat screen that receives it sends the sport packet message.
 */
public class CotePacketEvent {
}
