/*
 * ORMLite-mapped row of the LbsSearchHistoryBean table that stores a search string and a long time
 * value, with plain getters and setters for both.
 */
package com.melreto.social.main.lbs.event;

import com.melreto.social.bean.AutoType;
import com.melreto.social.databases.BaseModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索记录
 */

@DatabaseTable(tableName = "LbsSearchHistoryBean")
public class LbsSearchHistoryBean extends BaseModel implements AutoType {

    /**
     * The column names are fixed strings, so renaming the Java fields leaves the stored schema
     * unchanged, but editing these strings does not.
     */
    @DatabaseField(columnName = "mSearchStr")
    private String mSearchStr;
    @DatabaseField(columnName = "mTime")
    private long mTime;

    public void setSearchStr(String searchStr) {
        this.mSearchStr = searchStr;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public String getSearchStr() {
        return mSearchStr;
    }

    public long getTime() {
        return mTime;
    }

}
