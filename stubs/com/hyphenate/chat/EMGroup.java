package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EaseMob (hyphenate) SDK's group: its id, name and members.
 */
public class EMGroup {
    private final String groupId;
    private final List<String> members = new ArrayList<>();

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    /** The store keeps no separate names: a group is named by its id. */
    public String getGroupName() {
        return groupId;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    synchronized void addMember(String user) {
        if (!members.contains(user)) members.add(user);
    }
}
