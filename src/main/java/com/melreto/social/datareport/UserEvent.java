/*
 * Holds one reported event: a key plus either a target id or a parameter map, depending on the
 * constructor used, the other left null.
 */
package com.melreto.social.datareport;

import java.util.Map;

/**
 * 一条上报事件：事件 key、目标 id（或参数表）和发生时间（毫秒）
 */
public class UserEvent {

    private String key;
    private String targetId;
    private Map<String, Object> params;
    private long time;

    public UserEvent(String key, String targetId) {
        this.key = key;
        this.targetId = targetId;
        // Stamped at construction in milliseconds since the epoch, so it is when the event
        // happened, not when it is sent.
        this.time = System.currentTimeMillis();
    }

    public UserEvent(String key, Map<String, Object> params) {
        this.key = key;
        this.params = params;
        this.time = System.currentTimeMillis();
    }

    public String getKey() {
        return key;
    }

    public String getTargetId() {
        return targetId;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public long getTime() {
        return time;
    }
}
