/*
 * Carries the fields of an identity-verification request (name, mobile, ID number, front and back
 * image) aimed at the AUTHEN_INFO path. Callers build it fluently with create(url) followed by the
 * chained setters, then call isLegal before sending. isLegal checks the fields in a fixed order
 * and stops at the first failure, showing that field's toast.
 */
package com.melreto.social.bean;

import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.IDCardUtil;
import com.melreto.social.utils.ToastTool;

/**
 * 用户实名认证参数
 */

public class UserAuthenParam extends BaseParam {
    /**
     * Relative request path; create(AUTHEN_INFO) passes it to setUrl inherited from BaseParam.
     */
    public static final String AUTHEN_INFO = "/app2/user/add_identification_info";

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private String mobile;

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    private String idName;

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    private String idNumber;

    public String getIdFrontImg() {
        return idFrontImg;
    }

    public void setIdFrontImg(String idFrontImg) {
        this.idFrontImg = idFrontImg;
    }

    private String idFrontImg;

    public String getIdBackImg() {
        return idBackImg;
    }

    public void setIdBackImg(String idBackImg) {
        this.idBackImg = idBackImg;
    }

    private String idBackImg;

    public UserAuthenParam() {

    }

    /**
     * The url is stored through BaseParam's setUrl; the no-arg constructor leaves it unset.
     */
    public UserAuthenParam(String url) {
        super();
        setUrl(url);
    }

    public static UserAuthenParam create(String url) {
        return new UserAuthenParam(url);
    }

    /**
     * Each chained setter delegates to the plain setter and returns this, so calls can be chained
     * in any order.
     */
    public UserAuthenParam idName(String idName) {
        setIdName(idName);
        return this;
    }

    public UserAuthenParam idNum(String idNumber) {
        setIdNumber(idNumber);
        return this;
    }

    public UserAuthenParam idFrontImg(String idFrontImg) {
        setIdFrontImg(idFrontImg);
        return this;
    }

    public UserAuthenParam idBackImg(String idBackImg) {
        setIdBackImg(idBackImg);
        return this;
    }

    public UserAuthenParam mobile(String mobile) {
        setMobile(mobile);
        return this;
    }

    /**
     * Returns false at the first failing rule, so the user sees one toast at a time. For example,
     * with a name set and mobile empty, only the phone tip shows and the ID and image checks never
     * run. It reads strings through BaseApplication.m_appContext, so that context must already be
     * set.
     */
    public boolean isLegal() {
        if (TextUtils.isEmpty(idName)) {
            ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.real_name_nm_tip));
            return false;
        }

        // The emptiness test runs first, so null or empty mobiles never reach
        // BasicTool.isCellphone.
        if (TextUtils.isEmpty(mobile) || !BasicTool.isCellphone(mobile)) {
            ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.real_name_phone_error_num_tip));
            return false;
        }

        // As with mobile, IDCardUtil.isSimpleIdCard only sees non-empty numbers.
        if (TextUtils.isEmpty(idNumber) || !IDCardUtil.isSimpleIdCard(idNumber)) {
            ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.real_name_id_num_tip));
            return false;
        }

        // The image checks only test for a non-empty string, not that the path or URL exists.
        if (TextUtils.isEmpty(idFrontImg)) {
            ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.real_name_frontImg_tip));
            return false;
        }

        if (TextUtils.isEmpty(idBackImg)) {
            ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.real_name_backImg_tip));
            return false;
        }
        return true;
    }
}
