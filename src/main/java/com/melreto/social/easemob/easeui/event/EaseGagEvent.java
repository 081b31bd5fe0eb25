package com.melreto.social.easemob.easeui.event;

/**
 * Posted when a member's gag (ban on writing in a circle) has run out.
 */
public class EaseGagEvent {
}
