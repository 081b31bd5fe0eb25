/*
 * Flattens two user bean types, follow entries and search results, into one model carrying id,
 * nickname, avatar, signature and auth flag. Each list converter maps element by element in input
 * order and returns a new list. That list is empty when the input is null or empty and is never
 * null.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.UserPersonalFollowsInfo;
import com.melreto.social.main.home.search.model.SearchUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:@好友列表Model
 */

public class TidalPatCallFriendsInfo implements AutoType {

    /** 是否被加V*/
    private boolean auth;

    /** 用户ID*/
    private int userId;

    /** 昵称*/
    private String nickName;

    /** 头像*/
    private String avatar;

    /** 签名*/
    private String signature;

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Copies five fields one to one; getId becomes userId and getNickname becomes nickName. A null
     * bean throws NullPointerException.
     */
    public static  TidalPatCallFriendsInfo createFromFollow(UserPersonalFollowsInfo.UsersBean usersBean){
        TidalPatCallFriendsInfo result = new TidalPatCallFriendsInfo();
        result.setUserId(usersBean.getId());
        result.setAvatar(usersBean.getAvatar());
        result.setNickName(usersBean.getNickname());
        result.setSignature(usersBean.getSignature());
        result.setAuth(usersBean.isAuth());
        return result;
    }

    public static  List<TidalPatCallFriendsInfo> createFromFollows(List<UserPersonalFollowsInfo.UsersBean> usersBeanList){
        List<TidalPatCallFriendsInfo> result = new ArrayList<>();
        // The guard covers only the list itself; a null element still reaches createFromFollow and
        // throws there.
        if(usersBeanList != null && usersBeanList.size() > 0){
            for (UserPersonalFollowsInfo.UsersBean usersBean : usersBeanList) {
                result.add(createFromFollow(usersBean));
            }
        }
        return result;
    }

    /**
     * Same field mapping as createFromFollow, read from a SearchUserBean.
     */
    public static  TidalPatCallFriendsInfo createFromSearch(SearchUserBean searchUserBean){
        TidalPatCallFriendsInfo result = new TidalPatCallFriendsInfo();
        result.setUserId(searchUserBean.getId());
        result.setAvatar(searchUserBean.getAvatar());
        result.setNickName(searchUserBean.getNickname());
        result.setSignature(searchUserBean.getSignature());
        result.setAuth(searchUserBean.isAuth());
        return result;
    }

    public static  List<TidalPatCallFriendsInfo> createFromSearchs(List<SearchUserBean> searchUserBeanList){
        List<TidalPatCallFriendsInfo> result = new ArrayList<>();
        // Same guard as createFromFollows. For example, three search beans give three entries in
        // the same order, and a null list gives an empty ArrayList.
        if(searchUserBeanList != null && searchUserBeanList.size() > 0){
            for (SearchUserBean usersBean : searchUserBeanList) {
                result.add(createFromSearch(usersBean));
            }
        }
        return result;
    }
}
