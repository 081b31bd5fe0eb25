/*
 * Holds a ban record: the circle's name and creator count, the member's card, messageSet and
 * identity values, and the ban time.
 */
package com.melreto.social.main.friends.bean;

public class CircleBanInfo {
    private CoterieInfo coterieInfo;
    private MemberInfo memberInfo;
    /**
     * Stored as long, but setBanTime takes an int, so only values within int range can be set
     * through the setter.
     */
    private long banTime;

    public CoterieInfo getCoterieInfo() {
        return coterieInfo;
    }

    public void setCoterieInfo(CoterieInfo coterieInfo) {
        this.coterieInfo = coterieInfo;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public long getBanTime() {
        return banTime;
    }

    public void setBanTime(int banTime) {
        this.banTime = banTime;
    }

    /**
     * A static nested class, so it can be created without an enclosing CircleBanInfo.
     */
    public static class CoterieInfo {
        private int createMemberSum;
        private String coterieName;

        public int getCreateMemberSum() {
            return createMemberSum;
        }

        public void setCreateMemberSum(int createMemberSum) {
            this.createMemberSum = createMemberSum;
        }

        public String getCoterieName() {
            return coterieName;
        }

        public void setCoterieName(String coterieName) {
            this.coterieName = coterieName;
        }
    }

    /**
     * Also static and independent of the outer instance; it carries the same card and messageSet
     * pair as CircleDetailInfo.NeedCoterieInfoForMe, plus identity.
     */
    public static class MemberInfo {
        private String card;
        private int messageSet;
        private int identity;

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

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }
    }
}
