/*
 * Wraps one suggested user whose avatar and nickname sit in the nested UserInfoBean. getUserInfo
 * returns null when that part was never set, so check it before reading from it.
 */
package com.melreto.social.main.home.concern.model;

import com.melreto.social.bean.AutoType;

public class HomeConcernSuggestBean implements AutoType {

    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class UserInfoBean {

        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

    }
}
