/*
 * Request parameters for a profile update; besides the inherited url, they carry only the new
 * cover value.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 修改个人信息的参数
 */
public class IndividualInfoParam extends BaseParam implements Serializable {
    private String cover;

    public void setCover(String cover) {
        this.cover = cover;
    }
}
