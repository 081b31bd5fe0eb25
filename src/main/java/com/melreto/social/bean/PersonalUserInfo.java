package com.melreto.social.bean;

/**
 * 他人的用户信息 (UserMainDataManager.getOtherUserInfo): the same fields as UserInfo.
 */
public class PersonalUserInfo extends UserInfo {
}
