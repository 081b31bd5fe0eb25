/*
 * Stores one search-history entry as an ORMLite row in the PerformanceSearchHistoryBean table,
 * with the searched text and a search time. The row id comes from BaseModel through getModelId.
 * toString prints all three values, one per line.
 */
package com.melreto.social.main.ticket.beans;

import com.melreto.social.bean.AutoType;
import com.melreto.social.databases.BaseModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * @Desc: 搜索记录
 */
@DatabaseTable(tableName = "PerformanceSearchHistoryBean")
public class PerformanceSearchHistoryBean extends BaseModel implements Serializable, AutoType {

    /**
     * The column names equal the field names, so renaming a field in Java does not rename its
     * stored column.
     */
    @DatabaseField(columnName = "searchContent")
    private String searchContent;  //搜索内容
    /**
     * Stored as a long exactly as set; no unit or clock is applied here.
     */
    @DatabaseField(columnName = "searchTime")
    private long searchTime; //搜索时间

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public String toString() {
        // For example, time 5, content "abc" and model id 3 give
        // "searchTime=5\nsearchContent=abc\nmodelId=3\n"; null content prints as "null".
        String string = "searchTime=" + searchTime + "\n";
        string = string + "searchContent=" + searchContent + "\n";
        string = string + "modelId=" + getModelId() + "\n";
        return string;
    }

}
