/*
 * Request parameters for USER_INFOS: ids is one String sent as given, and ids() returns this so
 * create(url).ids(...) chains.
 */
package com.melreto.social.bean;

/**
 * 用户消息请求参数
 */

public class UserMsgParam extends BaseParam {
    public static final String USER_INFOS = "/app2/user/get_user_infos";

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    private String ids;

    public UserMsgParam(){}

    public UserMsgParam(String url) {
        super();
        setUrl(url);
    }

    public static UserMsgParam create(String url) {
        return new UserMsgParam(url);
    }

    public UserMsgParam ids(String ids) {
        this.ids = ids;
        return this;
    }

}
