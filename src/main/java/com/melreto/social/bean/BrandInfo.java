/*
 * Carries one brand's display data and follow state, and is both Serializable and an AutoType.
 * Identity rests on starId alone: equals and hashCode ignore every other field, so two instances
 * with the same starId but different counts or names are equal in sets and maps.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
* 品牌详情
* **/
public class BrandInfo implements AutoType,Serializable{

    /**
     * cover :
     * followNum :0
     * userId :
     * nickName :
     * signature :
     * isFollow :true
     * avatar:
     * isFollowNew
     * **/
    private int followNum;
    private String starLevel;
    private String starId;
    private String nickname;
    private String signature;
    private String cover;
    private String avatar;
    /**
     * isFollow and isFollowNew are separate flags with their own accessors; setFollow writes only
     * isFollow, and setFollowNew writes only isFollowNew.
     */
    private boolean isFollow;
    private boolean isFollowNew;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isFollowNew() {
        return isFollowNew;
    }

    public void setFollowNew(boolean followNew) {
        isFollowNew = followNew;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BrandInfo brandInfo = (BrandInfo) o;

        // Null-safe comparison: two null starIds are equal, while a null and a non-null starId are
        // not.
        return !(starId != null ? !starId.equals(brandInfo.starId) : brandInfo.starId != null);

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only starId, with 0 for null, so changing starId after an
        // instance is put into a HashSet or HashMap leaves the entry under its old hash.
        return starId != null ? starId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints starId under the label userId and omits avatar, starLevel and both follow flags.
        return "BrandInfo{" +
                "userId=" + starId +
                ", nickname='" + nickname + '\'' +
                ", signature='" + signature + '\'' +
                ", cover='" + cover + '\'' +
                ", followNum=" + followNum +
                '}';
    }
}
