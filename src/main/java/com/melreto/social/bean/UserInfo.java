/*
 * Holds the signed-in user's profile as an ORMLite-mapped row, with each field bound to a column
 * of the same name and the tags stored as one serialized value. The boxed number fields stay null
 * until something sets them. Every int getter turns null into 0, so readers of the getters never
 * see null, while the raw field still reads as unset. obtainAuthen turns the auth value into
 * display text through the application context, and getTags creates the tag list on first use.
 */
package com.melreto.social.bean;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.databases.BaseModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户信息: the answer of app2/user/info, kept in BaseMainApp.userInfo and as the single row
 * of the UserInfo table. The number fields are boxed so that an edit's fresh UserInfo sends only
 * the field it sets (BeanToMap skips nulls).
 */
@DatabaseTable(tableName = "UserInfo")
public class UserInfo extends BaseModel implements AutoType, Serializable {
    @DatabaseField(columnName = "uid")
    private String uid;
    @DatabaseField(columnName = "token")
    private String token;
    @DatabaseField(columnName = "nickname")
    private String nickname;
    @DatabaseField(columnName = "avatar")
    private String avatar;
    @DatabaseField(columnName = "mobile")
    private String mobile;
    @DatabaseField(columnName = "areaCode")
    private String areaCode;
    @DatabaseField(columnName = "signature")
    private String signature;
    /* 实名认证的真实姓名 */
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "gender")
    private Integer gender;
    /* 年代标签的tagId */
    @DatabaseField(columnName = "decade")
    private Integer decade;
    @DatabaseField(columnName = "level")
    private Integer level;
    /* 0 未提交实名认证, 1 已提交 */
    @DatabaseField(columnName = "auth")
    private Integer auth;
    /* 上传认证状态: 0 未认证, 1 审核中, 3 未通过 */
    @DatabaseField(columnName = "status")
    private Integer status;
    /**
     * The field is stored with DataType.SERIALIZABLE, so the whole list is written as a single
     * column value. The declared type is the concrete ArrayList, which is Serializable as this
     * data type requires.
     */
    @DatabaseField(columnName = "tags", dataType = DataType.SERIALIZABLE)
    private ArrayList<String> tags;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getName() {
        return name;
    }

    /**
     * Null means the field was never set, and it reads as 0 here, so a caller cannot tell 0 from
     * unset through this getter.
     */
    public int getGender() {
        return gender == null ? 0 : gender;
    }

    /**
     * Boxing the int makes the field non-null, so after this call the value counts as set.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getDecade() {
        return decade == null ? 0 : decade;
    }

    public void setDecade(int decade) {
        this.decade = decade;
    }

    public int getLevel() {
        return level == null ? 0 : level;
    }

    public int getAuth() {
        return auth == null ? 0 : auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    /**
     * 未实名时显示的认证状态: 未提交 (auth 0) 或审核中.
     */
    public String obtainAuthen() {
        // Any auth other than 0 gives the reviewing text, and an unset auth reads as 0 and gives
        // the none text. BaseApplication.m_appContext must already be assigned, because it is
        // dereferenced here.
        return BaseApplication.m_appContext.getString(getAuth() == 0 ? R.string.user_authen_none
                : R.string.user_authen_reviewing);
    }

    public int getStatus() {
        return status == null ? 0 : status;
    }

    /**
     * The list itself is handed out: callers add and remove tags in place.
     */
    public List<String> getTags() {
        // Creating the list lazily lets callers add tags to a fresh object without a null check.
        // The new list is kept in the field, so later calls return the same instance.
        if (tags == null)
            tags = new ArrayList<>();
        return tags;
    }
}
