/*
 * Lazily created singleton that builds request parameter maps and sends them through OkHttpManager
 * or CommonDataManager. It covers profile edits, an image-upload token, logout, friend management,
 * coterie queries and other users' info. Static methods fetch the instance and delegate to
 * instance methods whose names begin with an underscore. Some methods add uid and token
 * themselves, some call setToken, and _getOtherUserInfo and modifyIndividualInfo add neither here.
 */
package com.melreto.social.utils;

import android.content.Context;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.IndividualInfoParam;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.ex.PostUI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserMainDataManager extends BaseDataManager {

    private static UserMainDataManager instance;

    private UserMainDataManager() {

    }

    /**
     * Builds the instance on the first call. The null check is repeated under the class lock so
     * two racing threads do not both construct it.
     */
    public static UserMainDataManager getInstance() {
        if (instance == null) {
            synchronized (UserMainDataManager.class) {
                if (instance == null) {
                    instance = new UserMainDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * These five constants all hold the same path. Gender, decade, nick, signature and avatar
     * edits all post to one endpoint and differ only in the fields sent.
     */
    private static final String PIC_URL = "/app3/home_page/modify_info";
    private static final String USER_GENDER = "/app3/home_page/modify_info";
    private static final String USER_DECADE = "/app3/home_page/modify_info";
    private static final String USER_NICK = "/app3/home_page/modify_info";
    private static final String USER_SIGNATURE = "/app3/home_page/modify_info";


    private static final String GET_PIC_TOKEN = "/app2/tools/get_token";

    public static void modifyUserGender(UserInfo userInfo, ResultCallBack resultCallBack) {
        getInstance()._modifyUser(USER_GENDER, userInfo, resultCallBack);
    }

    public static void modifyDecade(UserInfo userInfo, ResultCallBack resultCallBack) {
        getInstance()._modifyUser(USER_DECADE, userInfo, resultCallBack);
    }

    public static void modifyNick(UserInfo userInfo, ResultCallBack resultCallBack) {
        getInstance()._modifyUser(USER_NICK, userInfo, resultCallBack);
    }

    public static void modifySignature(UserInfo userInfo, ResultCallBack resultCallBack) {
        getInstance()._modifyUser(USER_SIGNATURE, userInfo, resultCallBack);
    }


    public static void getPicToken(ResultCallBack resultCallBack) {
        getInstance()._getPicToken(resultCallBack);
    }

    public static void uploadPic(NetCallBack netCallBack, String path) {
        getInstance()._uploadPic(netCallBack, path);
    }

    /**
     * Posts the given path under "avatar" to the shared modify-info path, with parameters added by
     * setToken.
     */
    public void _uploadPic(NetCallBack netCallBack, String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("avatar", path);
        setToken(params);
        OkHttpManager.postAsyn(PIC_URL, params, netCallBack);
    }


    /**
     * Sends a GET request with only the uid and token taken from BaseMainApp.
     */
    public void _getPicToken(ResultCallBack resultCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        OkHttpManager.getAsyn(GET_PIC_TOKEN, params, resultCallBack);
    }

    /**
     * Converts the bean to a map with BeanToMap.bean2Map, or starts an empty map for a null user.
     * uid and token are put afterwards, so they replace any bean fields with those names.
     */
    public void _modifyUser(String url, UserInfo user, ResultCallBack resultCallBack) {
        Map<String, Object> params;
        if (user != null) {
            params = BeanToMap.bean2Map(user);
        } else {
            params = new HashMap<>();
        }
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        OkHttpManager.postAsyn(url, params, resultCallBack);
    }


    /**
     * Posts the converted bean to the same modify-info path through CommonDataManager.doPost.
     * Unlike _modifyUser, it adds no uid or token here.
     */
    public void modifyIndividualInfo(IndividualInfoParam param, PostUI<String> postUI) {
        Map<String, Object> params;
        if (param != null) {
            params = BeanToMap.bean2Map(param);
        } else {
            params = new HashMap<>();
        }
        CommonDataManager.doPost(PIC_URL, params, postUI);
    }

    /**
     * The empty resultCallBack override means successful responses are handled by doing nothing.
     */
    public static class SimpleUserRequestCallBack extends ResultCallBack<UserInfo> {

        public SimpleUserRequestCallBack(Context context) {
            super(context, 3, null);
        }

        @Override
        protected void resultCallBack(JSONObject response) {

        }
    }

    private static final String USER_LOGIN_OUT = "/app3/login/logout";

    /**
     * With a null user, _modifyUser posts only uid and token to the logout path.
     */
    public static void loginOut(ResultCallBack requestCallback) {
        getInstance()._modifyUser(USER_LOGIN_OUT, null, requestCallback);
    }

    //好友管理
    //获得我的好友列表
    private static final String FRIEND_GET_LIST = "/app2/friend/get_friend_list";

    public static void getFriendList(NetCallBack requestCallback) {
        getInstance()._getFriendList(FRIEND_GET_LIST, requestCallback);
    }

    //获得新的好友请求列表
    private static final String FRIEND_NEW_FRIEND_REQUEST_LIST = "/app2/friend/get_request_list";

    public static void getNewFriendList(NetCallBack requestCallback) {
        getInstance()._getFriendList(FRIEND_NEW_FRIEND_REQUEST_LIST, requestCallback);
    }

    //删除好友
    private static final String FRIEND_DELETE = "/app2/friend/delete_friend";

    public static void deleteFriend(NetCallBack requestCallback, String friendId) {
        getInstance()._deleteFriend(FRIEND_DELETE, requestCallback, friendId);
    }

    //删除请求
    private static final String FRIEND_DELETE_REQUEST = "/app2/friend/delete_request";

    /**
     * Reuses _acceptFriend, which posts only requestId to the URL it is given. Accept, refuse and
     * delete-request share that method.
     */
    public static void deleteFriendRequest(NetCallBack requestCallback, int requestId) {
        getInstance()._acceptFriend(FRIEND_DELETE_REQUEST, requestCallback, requestId);
    }

    //加入黑名单
    private static final String FRIEND_BLACK = "/app2/friend/black_friend";

    /**
     * Shares _deleteFriend with deleteFriend; only the endpoint differs.
     */
    public static void blackFriend(NetCallBack requestCallback, String friendId) {
        getInstance()._deleteFriend(FRIEND_BLACK, requestCallback, friendId);
    }

    //请求加好友
    private static final String FRIEND_ADD_REQUEST = "/app2/friend/request_friend";

    /**
     * This overload sends an empty remark, which is posted under "note".
     */
    public static void addFriend(NetCallBack requestCallback, String friendId, String requestMsg) {
        addFriend(requestCallback, friendId, requestMsg, "");
    }

    public static void addFriend(NetCallBack requestCallback, String friendId, String requestMsg, String remark) {
        getInstance()._addFriend(requestCallback, friendId, requestMsg, remark);
    }


    //同意请求
    private static final String FRIEND_ACCEPT_REQUEST = "/app2/friend/accept_friend";

    public static void acceptFriend(NetCallBack requestCallback, int requestId) {
        getInstance()._acceptFriend(FRIEND_ACCEPT_REQUEST, requestCallback, requestId);
    }

    //拒绝请求
    private static final String FRIEND_REFUSE_REQUEST = "/app2/friend/deny_friend";

    public static void refuseFriend(NetCallBack requestCallback, int requestId) {
        getInstance()._acceptFriend(FRIEND_REFUSE_REQUEST, requestCallback, requestId);
    }


    public static void getFriend(NetCallBack requestCallback, String friendId) {
        getInstance()._getFriend(requestCallback, friendId);
    }

    private static final String FRIEND_OTHER_MSG = "/app2/friend/get_friend";

    /**
     * This request sends the id as "fid", while the other friend calls use "friendId".
     */
    public void _getFriend(NetCallBack requestCallback, String friendId) {
        Map<String, Object> params = new HashMap<>();
        params.put("fid", friendId);
        setToken(params);
        OkHttpManager.getAsyn(FRIEND_OTHER_MSG, params, requestCallback);
    }

    /**
     * requestMsg and remark are posted under the keys "requestMsg" and "note".
     */
    public void _addFriend(NetCallBack requestCallback, String friendId, String requestMsg, String remark) {
        Map<String, Object> params = new HashMap<>();
        params.put("friendId", friendId);
        params.put("requestMsg", requestMsg);
        params.put("note", remark);
        setToken(params);
        OkHttpManager.postAsyn(FRIEND_ADD_REQUEST, params, requestCallback);
    }


    public void _deleteFriend(String url, NetCallBack requestCallback, String friendId) {
        Map<String, Object> params = new HashMap<>();
        params.put("friendId", friendId);
        setToken(params);
        OkHttpManager.postAsyn(url, params, requestCallback);
    }

    /**
     * Sends a GET request with only what setToken adds. The friend list and the new-request list
     * both use this path-agnostic helper.
     */
    public void _getFriendList(String url, NetCallBack requestCallback) {
        Map<String, Object> params = new HashMap<>();
        setToken(params);
        OkHttpManager.getAsyn(url, params, requestCallback);
    }

    /**
     * The parameter is an int and is posted under "requestId".
     */
    public void _acceptFriend(String url, NetCallBack requestCallback, int requestId) {
        Map<String, Object> params = new HashMap<>();
        params.put("requestId", requestId);
        setToken(params);
        OkHttpManager.postAsyn(url, params, requestCallback);
    }


    private static final String GET_MY_COTERIE = "/app2/coterie/my_coterie";

    public static void getMyCoterie(NetCallBack requestCallback) {
        getInstance()._getMyCoterie(requestCallback);
    }

    /**
     * Sends a GET request with only the parameters setToken adds.
     */
    public void _getMyCoterie(NetCallBack requestCallback) {
        Map<String, Object> params = new HashMap<>();
        setToken(params);
        OkHttpManager.getAsyn(GET_MY_COTERIE, params, requestCallback);
    }

    private static final String GET_COTERIE_MEMBERS = "/app2/coterie/coterie_members";

    public static void getCoterieMembers(NetCallBack requestCallback, String coterieId) {
        getInstance()._getCoterieMembers(requestCallback, coterieId);
    }

    public void _getCoterieMembers(NetCallBack requestCallback, String coterieId) {
        Map<String, Object> params = new HashMap<>();
        // Always asks for the first page: start 0 with 20 members per page.
        params.put("start", 0);
        params.put("pageSize", 20);
        params.put("coterieId", coterieId);
        setToken(params);
        OkHttpManager.getAsyn(GET_COTERIE_MEMBERS, params, requestCallback);
    }


    private static final String GET_OTHER_USER_INFO = "/app2/user/info_other";

    public static void getOtherUserInfo(String userId, PostUI postUI) {
        getInstance()._getOtherUserInfo(GET_OTHER_USER_INFO, userId, postUI);
    }

    /**
     * Sends only targetId through OkHttpManager.doGet, and the PostUI callback receives the
     * outcome.
     */
    public void _getOtherUserInfo(String url, String userId, PostUI postUI) {
        Map<String, Object> params = new HashMap<>();
        params.put("targetId", userId);
        OkHttpManager.doGet(url, params, postUI);
    }
}
