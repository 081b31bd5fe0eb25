/*
 * Persists an upload file path and its token as an ORMLite row in table UploadTokenBean, and can
 * also pass through Java serialization.
 */
package com.melreto.social.bean;

import com.melreto.social.databases.BaseModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 上传文件路径跟token信息类
 */

@DatabaseTable(tableName = "UploadTokenBean")
public class UploadTokenBean extends BaseModel implements AutoType, Serializable{
    @DatabaseField(columnName = "uploadFilePath")
    String uploadFilePath;
    @DatabaseField(columnName = "token")
    String token;
    long expirationTime;
    /* 上传文件的路径*/
    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }
    /* 上传文件的token*/
    public void setToken(String token) {
        this.token = token;
    }
    /* 获取上传文件的路径*/
    public String getUploadFilePath() {
        return uploadFilePath;
    }
    /* 获取上传文件的token*/
    public String getToken() {
        return token;
    }
    /* 到期时间*/
    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }
    /* 获取到期时间*/
    public long getExpirationTime() {
        return expirationTime;
    }

}
