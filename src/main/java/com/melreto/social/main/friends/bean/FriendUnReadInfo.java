package com.melreto.social.main.friends.bean;

/**
 * @className : FriendUnReadInfo
 * @package : com.melreto.social.main.friends.bean
 * @desc : 未读消息数
 */

public class FriendUnReadInfo {
    /**
     * Unread message count; zero until set.
     */
    private int unReadNum; // 未读的消息数

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
