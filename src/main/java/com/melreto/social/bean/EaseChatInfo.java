/*
 * Holds the string fields of one chat: a coter card, id and name, from and to uid, nick and ava
 * values, a cote type, and a group id and cover. Every value is a string with no validation, and
 * isSportCircle is the only method that reads a field to decide anything.
 */
package com.melreto.social.bean;

import java.io.Serializable;

public class EaseChatInfo implements Serializable{
    private String coterCard;
    private String coterId;
    private String coterName;
    private String fromUid;
    private String fromNick;
    private String fromAva;
    private String toUid;
    private String toNick;
    private String toAva;
    /**
     * coteType is text, not a number, so isSportCircle compares it as a string; "04" or " 4" would
     * not match.
     */
    private String coteType;
    private String groupId;
    private String groupCover;

    /**
     * Getters and setters pass values straight through; fields left unset read as null.
     */
    public String getCoterName() {
        return coterName;
    }

    public void setCoterName(String coterName) {
        this.coterName = coterName;
    }



    public String getCoterCard() {
        return coterCard;
    }

    public void setCoterCard(String coterCard) {
        this.coterCard = coterCard;
    }

    public String getCoterId() {
        return coterId;
    }

    public void setCoterId(String coterId) {
        this.coterId = coterId;
    }

    public String getCoteType() {
        return coteType;
    }

    public void setCoteType(String coteType) {
        this.coteType = coteType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getFromAva() {
        return fromAva;
    }

    public void setFromAva(String fromAva) {
        this.fromAva = fromAva;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getToNick() {
        return toNick;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    public String getToAva() {
        return toAva;
    }

    public void setToAva(String toAva) {
        this.toAva = toAva;
    }

    public String getGroupCover() {
        return groupCover;
    }

    /**
     * groupCover is set independently of groupId; nothing in this class keeps the two consistent.
     */
    public void setGroupCover(String groupCover) {
        this.groupCover = groupCover;
    }

    /**
     * 判断chat消息是否是运动圈聊天消息
     */
    public boolean isSportCircle () {
        // Calling equals on the literal keeps this null-safe: a null coteType returns false
        // instead of throwing.
        if ("4".equals(coteType)) {
            return true;
        } else {
            return false;
        }
    }
}
