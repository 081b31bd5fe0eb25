/*
 * Request parameters for the friend and circle endpoints. build(url) stores one of the path
 * constants below through BaseParam.setUrl, and the fluent methods each set one field and return
 * this, so a request reads as FriendParamInfo.build(ADD_INGNORE).userId(id).
 */
package com.melreto.social.main.friends.bean;

import com.melreto.social.bean.BaseParam;

/**
 * @className : FriendParamInfo
 * @package : com.melreto.social.main.friends.bean
 * @desc : 好友界面,圈子界面 请求的参数
 */

public class FriendParamInfo extends BaseParam{

    /**
     * Set by the fluent userId method, not by anything named ignoreUid.
     */
    private String ignoreUid;//忽略的用户ID;
    private String friendUid; //朋友ID;
    private String coterieId; //进入圈子ID

    public String getCoterieId() {
        return coterieId;
    }

    public void setCoterieId(String coterieId) {
        this.coterieId = coterieId;
    }

    public String getFriendUid() {
        return friendUid;
    }

    public void setFriendUid(String friendUid) {
        this.friendUid = friendUid;
    }

    public String getIgnoreUid() {
        return ignoreUid;
    }

    public void setIgnoreUid(String ignoreUid) {
        this.ignoreUid = ignoreUid;
    }

    /**
     * The only factory; the URL is set once here, and the fluent methods add the rest.
     */
    public static FriendParamInfo build(String url){
        FriendParamInfo info = new FriendParamInfo();
        info.setUrl(url);
        return info;
    }

    /**
     * Writes ignoreUid, so userId(x) and setIgnoreUid(x) have the same effect.
     */
    public FriendParamInfo userId(String userId){
        setIgnoreUid(userId);
        return this;
    }

    public FriendParamInfo friendUid(String uid){
        setFriendUid(uid);
        return this;
    }

    public FriendParamInfo coterieId(String coteId){
        setCoterieId(coteId);
        return this;
    }

    /**
     * Relative endpoint paths meant to be passed to build.
     */
    public static final String RELATIONS = "/app2/friend/get_Init_friend_and_coterie";

    public static final String ADD_INGNORE = "/app2/friend/add_my_ignore";
    public static final String REMOVE_INGNORE = "/app2/friend/remove_my_ignore";
    public static final String ADD_ANNOY = "/app2/friend/add_friend_message_no_annoy";
    public static final String REMOVE_ANNOY = "/app2/friend/remove_friend_message_no_annoy";
    public static final String ENTER_CIRCLE_MSG = "/app2/coterie/into_coterie_get_info";
    public static final String ADD_GROUP_ANNOY = "/app2/coterie/coterie_message_set_no_annoy";
    public static final String REMOVE_GROUP_ANNOY = "/app2/coterie/coterie_message_set_normal";

}
