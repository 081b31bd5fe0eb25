/*
 * Holds one user's profile fields, a request id and message, an int relationship flag, chat
 * account fields, tags and two lists of posted media. Data goes in through setters and out through
 * getters, with a few derived reads: getSortLetter picks the text used for ordering, isFriend
 * turns the int flag into a boolean, and buildSearch copies four fields into a
 * SearchUserBasicInfo. Equality and hashing rest on id alone, so collections treat two records
 * with the same id as one entry. The class and both nested record types are Serializable, so a
 * Friend can be passed whole together with its lists.
 */
package com.melreto.social.bean;

import android.text.TextUtils;

import com.melreto.social.main.friends.bean.SearchUserBasicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Friend implements AutoType, Sortable, Serializable {
    private String id;
    private String friendId;
    private String nickname;
    private String avatar;
    private int level;
    private String signature;
    private int requestId;
    private String requestMsg;
    private List<LastRelease> last;
    /**
     * Relationship flag kept as a raw int; only the value 1 counts as a friend in isFriend(), so
     * 0, 2 or any other value reads as not a friend.
     */
    private int isFriend;
    private List<ReleaseRecord> record;
    private String mobile;
    private String gender; // 性别
    private String decade; // 年代
    private String note; // 备注
    private String easemobId;// 环信 id
    private String easemoPassword;// 环信密码
    /**
     * Starts as an empty list with zero initial capacity, so getTags returns a list before any
     * set; setTags can still replace it with null.
     */
    private List<String> tags = new ArrayList<>(0); //标签

    /**
     * 获取手机号码
     * @return mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * 设置手机号
     * @param mobile 手机号
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * 获取性别
     * @return gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * 设置性别
     * @param gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * 获取年代
     * @return decade
     */
    public String getDecade() {
        return decade;
    }

    /**
     * 设置年代
     * @param decade 年代
     */
    public void setDecade(String decade) {
        this.decade = decade;
    }


    /**
     * 获取个人备注
     * @return note
     */
    public String getNote() {
        return note;
    }

    /**
     * 设置个人备注
     * @param note 个人备注
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * 获取环信id
     * @return easemobId
     */
    public String getEasemobId() {
        return easemobId;
    }

    /**
     * 设置环信id
     * @param easemobId id
     */
    public void setEasemobId(String easemobId) {
        this.easemobId = easemobId;
    }

    /**
     * 获取环信密码
     * @return easemoPassword
     */
    public String getEasemoPassword() {
        return easemoPassword;
    }

    /**
     * 设置环信密码
     * @param easemoPassword 密码
     */
    public void setEasemoPassword(String easemoPassword) {
        this.easemoPassword = easemoPassword;
    }

    /**
     * 获取friendId
     * @return friendId
     */
    public String getFriendId() {
        return friendId;
    }

    /**
     * 设置friendId
     * @param friendId id
     */
    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public List<LastRelease> getLast() {
        return last;
    }

    public void setLast(List<LastRelease> last) {
        this.last = last;
    }

    public List<ReleaseRecord> getRecord() {
        return record;
    }

    public void setRecord(List<ReleaseRecord> record) {
        this.record = record;
    }

    /**
     * 是否好友
     * @return is
     */
    public int getIsFriend() {
        return isFriend;
    }

    /**
     * 是否好友
     * @param isFriend isFriendValue
     */
    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getRequestMsg() {
        // Turns both null and empty into "", so callers always get a non-null string; e.g. null
        // gives "", and "hi" gives "hi".
        return TextUtils.isEmpty(requestMsg) ? "" : requestMsg;
    }

    public void setRequestMsg(String requestMsg) {
        this.requestMsg = requestMsg;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * 获取标签
     * @return tags
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * 设置标签
     * @param tags 标签
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 获取排序
     * @return str
     */
    @Override
    public String getSortLetter() {
        // Chooses the ordering text by priority: a non-empty note wins, else a non-empty nickname,
        // else "#". It returns the whole chosen string, not one character; e.g. note "" and
        // nickname "Amy" gives "Amy", and both null gives "#".
        return !TextUtils.isEmpty(note) ? note : (TextUtils.isEmpty(nickname) ? "#" : nickname);
    }

    /**
     * 是否是好友
     * @return true / false
     */
    public boolean isFriend() {
        // Only an exact 1 yields true; any other stored code yields false.
        return isFriend == 1;
    }

    @Override
    public int getType() {
        // Reports the fixed type 0 for every Friend, whatever its fields hold.
        return 0;
    }

    /**
     * 创建朋友
     *
     * @param name 名称
     * @return 构造器
     */
    public static Friend build(String name) {
        // Creates a Friend with only the nickname set; every other field keeps its default (null,
        // 0, or the empty tags list).
        Friend f = new Friend();
        f.setNickname(name);
        return f;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Friend friend = (Friend) o;

        // Compares only id, so two records that differ in nickname or tags but share an id are
        // equal; hashCode below uses the same field to keep the equals/hashCode contract.
        return id.equals(friend.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Prints id through record; mobile, gender, decade, note, tags and the two chat account
        // fields are left out of the text.
        return "Friend{" +
                "id='" + id + '\'' +
                ", friendId='" + friendId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", level=" + level +
                ", signature='" + signature + '\'' +
                ", requestId=" + requestId +
                ", requestMsg='" + requestMsg + '\'' +
                ", last=" + last +
                ", isFriend=" + isFriend +
                ", record=" + record +
                '}';
    }


    public SearchUserBasicInfo buildSearch() {
        SearchUserBasicInfo si = new SearchUserBasicInfo();
        // id must hold a decimal int here; for example "105" becomes 105, while a non-numeric id
        // makes Integer.parseInt throw NumberFormatException. Only id, nickname, avatar and mobile
        // are copied.
        si.setId(Integer.parseInt(id));
        si.setNickname(nickname);
        si.setAvatar(avatar);
        si.setMobile(mobile);
        return si;
    }


    /**
     * 发布记录
     */
    public static class ReleaseRecord implements AutoType, Serializable {
        /**
         * One cover string per record; this nested type is an AutoType as well, unlike
         * LastRelease.
         */
        private String cover;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }

    /**
     * 最后一次发布的记录
     */
    public static class LastRelease implements Serializable {
        private String cover;
        /**
         * addTime is kept as a string exactly as set; no parsing happens here.
         */
        private String addTime;
        private String mediaId;

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        @Override
        public String toString() {
            // Prints cover and addTime only; mediaId is not part of the text.
            return "LastRelease{" +
                    "cover='" + cover + '\'' +
                    ", addTime='" + addTime + '\'' +
                    '}';
        }
    }
}
