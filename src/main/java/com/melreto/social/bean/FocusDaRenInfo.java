/*
 * Holds one followed user entry: id, avatar, nickname, signature and a follow state.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 关注的达人
 */
public class FocusDaRenInfo implements AutoType, Serializable {
    private int id;
    private String avatar;
    private String nickname;
    private String signature;
    private int isFocus;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public int getIsFocus() {
        return isFocus;
    }

    /**
     * isFocus is the only mutable field, so a follow toggle can update the entry in place.
     */
    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }
}
