/*
 * Holds the data for a circle detail view in three parts: the circle's own fields, a card and
 * messageSet pair, and a CustomGroup of users, each with a uid and avatar. All three nested
 * classes are inner (non-static) classes, so each instance is tied to an enclosing
 * CircleDetailInfo and cannot be created without one. That matters to any code that builds them by
 * reflection.
 */
package com.melreto.social.main.friends.bean;

import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;

/**
 * @className : CircleDetailInfo
 * @package : com.melreto.social.main.friends.bean
 * @desc : 圈子详情
 */

public class CircleDetailInfo implements AutoType {
    private NeedCoterieInfo needCoterieInfo; // 圈子信息
    /**
     * Same card and messageSet pair that MemberInfo in CircleBanInfo carries, without identity.
     */
    private NeedCoterieInfoForMe needCoterieInfoForMe;
    /**
     * The users are held in the CustomGroup container type rather than a plain list;
     * CoterieSomeUser implements AutoType, which the generic slot takes here.
     */
    private CustomGroup<CoterieSomeUser> coterieSomeUser; // 某些用户

    /**
     * An inner class without AutoType, unlike CoterieSomeUser.
     */
    public class NeedCoterieInfo{
        private int type; // 圈子类型
        /**
         * Kept as a String while coterieId and createUid are ints, so the two IDs cannot be
         * compared without conversion.
         */
        private String groupId;
        private int createUid; // 创建者UID
        private int coterieId; // 圈ID
        private int totalMember; // 圈成员数量
        private String coterieName; // 圈子名称

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public int getCreateUid() {
            return createUid;
        }

        public void setCreateUid(int createUid) {
            this.createUid = createUid;
        }

        public int getCoterieId() {
            return coterieId;
        }

        public void setCoterieId(int coterieId) {
            this.coterieId = coterieId;
        }

        public int getTotalMember() {
            return totalMember;
        }

        public void setTotalMember(int totalMember) {
            this.totalMember = totalMember;
        }

        public String getCoterieName() {
            return coterieName;
        }

        public void setCoterieName(String coterieName) {
            this.coterieName = coterieName;
        }
    }

    /**
     * Only this nested class implements AutoType, matching its use as the element type of
     * coterieSomeUser.
     */
    public class CoterieSomeUser implements AutoType {
        private int uid; // 用户ID
        private String avatar; // 用户头像

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    public NeedCoterieInfo getNeedCoterieInfo() {
        return needCoterieInfo;
    }

    public void setNeedCoterieInfo(NeedCoterieInfo needCoterieInfo) {
        this.needCoterieInfo = needCoterieInfo;
    }

    public NeedCoterieInfoForMe getNeedCoterieInfoForMe() {
        return needCoterieInfoForMe;
    }

    public void setNeedCoterieInfoForMe(NeedCoterieInfoForMe needCoterieInfoForMe) {
        this.needCoterieInfoForMe = needCoterieInfoForMe;
    }

    public CustomGroup<CoterieSomeUser> getCoterieSomeUser() {
        return coterieSomeUser;
    }

    public void setCoterieSomeUser(CustomGroup<CoterieSomeUser> coterieSomeUser) {
        this.coterieSomeUser = coterieSomeUser;
    }

    /**
     * A plain inner holder with no AutoType marker, like NeedCoterieInfo.
     */
    public class NeedCoterieInfoForMe {
        private String card;
        private int messageSet;

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public int getMessageSet() {
            return messageSet;
        }

        public void setMessageSet(int messageSet) {
            this.messageSet = messageSet;
        }
    }

}
