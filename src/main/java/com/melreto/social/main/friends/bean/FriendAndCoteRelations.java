/*
 * Holds four lists of string IDs: friends, and the do-not-disturb circles, strangers and friends.
 * Every list starts as an empty ArrayList, so a getter returns null only after a setter was given
 * null. Getters hand back the live list and setters keep the reference they are given, so changes
 * made by callers show up in this object.
 */
package com.melreto.social.main.friends.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @className : FriendAndCoteRelations
 * @package : com.melreto.social.main.friends.bean
 * @desc : 好友和圈子的关系
 */

public class FriendAndCoteRelations {

    /**
     * Starts empty like the three lists below.
     */
    private List<String> friendList = new ArrayList<>();

    /**
     * 免打扰圈子
     */
    private List<String> annoyCoterieList = new ArrayList<>();

    /**
     * 免打扰非好友
     */
    private List<String> annoyStrangerList = new ArrayList<>();

    /**
     * 免打扰好友
     */
    private List<String> annoyFriendList = new ArrayList<>();

    public List<String> getFriendList() {
        return friendList;
    }

    public void setFriendList(List<String> friendList) {
        this.friendList = friendList;
    }

    public List<String> getAnnoyCoterieList() {
        return annoyCoterieList;
    }

    public void setAnnoyCoterieList(List<String> annoyCoterieList) {
        this.annoyCoterieList = annoyCoterieList;
    }

    public List<String> getAnnoyStrangerList() {
        return annoyStrangerList;
    }

    public void setAnnoyStrangerList(List<String> annoyStrangerList) {
        this.annoyStrangerList = annoyStrangerList;
    }

    public List<String> getAnnoyFriendList() {
        return annoyFriendList;
    }

    public void setAnnoyFriendList(List<String> annoyFriendList) {
        this.annoyFriendList = annoyFriendList;
    }
}
