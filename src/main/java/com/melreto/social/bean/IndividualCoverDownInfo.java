/*
 * Stores one cover download as an ORMLite row with its source URL, local path, total size and
 * status. The status is changed only through downing and complete.
 */
package com.melreto.social.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melreto.social.databases.BaseModel;
import java.io.Serializable;

/**
 * 个人主页封面的下载记录: status 0 下载中, 1 已完成
 */
@DatabaseTable(tableName = "IndividualCoverDownInfo")
public class IndividualCoverDownInfo extends BaseModel implements AutoType, Serializable {
    @DatabaseField(columnName = "url")
    private String url;
    @DatabaseField(columnName = "localPath")
    private String localPath;
    @DatabaseField(columnName = "totalSize")
    private int totalSize;
    @DatabaseField(columnName = "status")
    private int status;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void downing() {
        status = 0;
    }
    
    public void complete() {
        status = 1;
    }
    
    public boolean isComplete() {
        return status == 1;
    }
}
