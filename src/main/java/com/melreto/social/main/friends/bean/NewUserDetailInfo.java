/*
 * User detail data: a PersonalInfo profile plus a CustomGroup of PersonalShow entries, each a
 * mediaId and a cover. The outer class and both inner classes implement Serializable. Because the
 * inner classes are non-static, serializing one also writes its enclosing NewUserDetailInfo.
 * PersonalInfo also works out display names: getShowCard falls back from card to note to nickname,
 * and getShowNote from note to nickname.
 */
package com.melreto.social.main.friends.bean;

import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.utils.BasicTool;

import java.io.Serializable;

/**
 * @className : NewUserDetailInfo
 * @package : com.melreto.social.main.friends.bean
 * @desc : 用户详情
 */

public class NewUserDetailInfo implements AutoType, Serializable {

    /**
     * Profile fields and the name-fallback helpers.
     */
    private PersonalInfo info;
    /**
     * Media entries kept in the CustomGroup container.
     */
    private CustomGroup<PersonalShow> show;

    public PersonalInfo getInfo() {
        return info;
    }

    public void setInfo(PersonalInfo info) {
        this.info = info;
    }

    public void setShow(CustomGroup<PersonalShow> show) {
        this.show = show;
    }
    public CustomGroup<PersonalShow> getShow() {
        return show;
    }

    /**
     * An inner class, so it needs an enclosing NewUserDetailInfo and is serialized along with it.
     */
    public class PersonalShow implements AutoType, Serializable{
        private int mediaId;
        private String cover;

        public int getMediaId() {
            return mediaId;
        }

        public void setMediaId(int mediaId) {
            this.mediaId = mediaId;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }

    /**
     * Each flag-like field (isFollow, isIgnore, identity, identityToMe) is an int, except
     * isFriend, which is a boolean.
     */
    public class PersonalInfo implements AutoType, Serializable{
        private String avatar;
        /**
         * 自己给对方的名片
         */
        private String card;
        /**
         * 别名
         */
        private String note;
        /**
         * 昵称
         */
        private String nickname;
        /**
         * 性别
         */
        private String gender;
        /**
         * 个性签名
         */
        private String signature;
        /**
         * 封面
         */
        private String cover;
        /**
         * Vip
         */
        private int vip;
        /**
         * 直播等级
         */
        private int starLevel;
        /**
         * 主播等级
         */
        private int masterLevel;
        /**
         * 非主播等级
         */
        private int level;
        /**
         * 是否是好友
         */
        private boolean isFriend;

        /**
         * 过期时间
         */
        private int expire;

        /**
         * 用户ID
         */
        private int userId;

        /**
         *是否关注
         */
        private int isFollow;

        /**
         *加入圈子时间
         */
        private long intoCoterieTime;

        /**
         * 身份
         */
        private int identity;

        /**
         * 是否忽略
         */
        private int isIgnore;

        /**
         * Accessor for identityToMe, which is declared after its getter and setter.
         */
        public int getIdentityToMe() {
            return identityToMe;
        }

        public void setIdentityToMe(int identityToMe) {
            this.identityToMe = identityToMe;
        }

        /***
         * 参考IdentityState到我的身份;
         */
        private int identityToMe;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        /**
         * A long, while expire is an int.
         */
        public long getIntoCoterieTime() {
            return intoCoterieTime;
        }

        public void setIntoCoterieTime(long intoCoterieTime) {
            this.intoCoterieTime = intoCoterieTime;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public int getExpire() {
            return expire;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        /**
         * An int value rather than a boolean, like isFollow.
         */
        public void setIsIgnore(int isIgnore) {
            this.isIgnore = isIgnore;
        }

        public int getIsIgnore() {
            return isIgnore;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        /**
         * The boolean getter is named isFriend, while its setter is setIsFriend.
         */
        public boolean isFriend() {
            return isFriend;
        }

        public void setIsFriend(boolean isFriend) {
            this.isFriend = isFriend;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(int starLevel) {
            this.starLevel = starLevel;
        }

        public int getMasterLevel() {
            return masterLevel;
        }

        public void setMasterLevel(int masterLevel) {
            this.masterLevel = masterLevel;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Returns the first of card, note and nickname that BasicTool.isEmpty does not reject. For
         * example, if card is rejected and note is "Ann", the result is "Ann". Nickname is
         * returned without any check, so it may come back null.
         */
        public String getShowCard(){
            if (!BasicTool.isEmpty(getCard())) {
                return getCard();
            }else if (!BasicTool.isEmpty(getNote())) {
                return getNote();
            }else {
                return getNickname();
            }
        }

        /**
         * Like getShowCard but skips card: returns note unless BasicTool.isEmpty rejects it, and
         * otherwise returns nickname unchecked.
         */
        public String getShowNote(){
            if (!BasicTool.isEmpty(getNote())) {
                return getNote();
            }else {
                return getNickname();
            }
        }
    }
}
