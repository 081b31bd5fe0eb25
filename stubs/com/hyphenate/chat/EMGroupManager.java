package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the EaseMob (hyphenate) SDK's group manager: the groups known to the in-memory
 * store. A group comes into being when someone first writes to it, and the writer joins it.
 */
public class EMGroupManager {
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<>(groups.values());
    }

    synchronized EMGroup join(String groupId, String user) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            groups.put(groupId, group);
        }
        group.addMember(user);
        return group;
    }
}
