/*
 * Holds the profile of a video's owner: id, avatar, nickname, follow flags, counts, gender and
 * three level numbers. All members are plain get/set pairs with no validation. It is Serializable
 * so it can travel inside the media info bean that refers to it.
 */
package com.melreto.social.main.home.newplay.model.bean;

import java.io.Serializable;

public class VideoDetailsOwnerInfoBean implements Serializable{


    private int ownerId;
    private String avatar;
    private String nickname;
    /**
     * Read through isIsFollow/setIsFollow. It is independent of isFollowNew: setting one never
     * changes the other.
     */
    private boolean isFollow;
    private int mediaNums;
    /**
     * fanNums and fanNumsNew are separate fields with their own accessors. Nothing here keeps them
     * in step, so a caller updating one leaves the other unchanged.
     */
    private int fanNums;
    private int fanNumsNew;
    /**
     * Its accessors are isFollowNew/setFollowNew, without the extra "Is" used for isFollow.
     */
    private boolean isFollowNew;
    /**
     * Stored as a plain int. No range is enforced by this class.
     */
    private int gender;
    private int level;
    /**
     * level, masterLevel and starLevel are three separate ints, each set and read through its own
     * accessor.
     */
    private int masterLevel;
    private int starLevel;
    
    public int getFanNumsNew() {
		return fanNumsNew;
	}

	public void setFanNumsNew(int fanNumsNew) {
		this.fanNumsNew = fanNumsNew;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public boolean isFollowNew() {
		return isFollowNew;
	}

	public void setFollowNew(boolean isFollowNew) {
		this.isFollowNew = isFollowNew;
	}

	public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public int getMediaNums() {
        return mediaNums;
    }

    public void setMediaNums(int mediaNums) {
        this.mediaNums = mediaNums;
    }

    public int getFanNums() {
        return fanNums;
    }

    public void setFanNums(int fanNums) {
        this.fanNums = fanNums;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMasterLevel(int masterLevel) {
        this.masterLevel = masterLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getLevel() {
        return level;
    }

    public int getMasterLevel() {
        return masterLevel;
    }

    public int getStarLevel() {
        return starLevel;
    }
}
