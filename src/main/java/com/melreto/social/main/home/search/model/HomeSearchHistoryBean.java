/*
 * ORMLite-persisted record of one search entry: the search text plus a long time value, stored in
 * the HomeSearchHistoryBean table under columns named after the fields.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;
import com.melreto.social.databases.BaseModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="HomeSearchHistoryBean")
public class HomeSearchHistoryBean extends BaseModel implements AutoType {
    @DatabaseField(columnName = "mSearchStr")
    private String mSearchStr;

    /**
     * Stored as a plain long; nothing in this class fixes its unit or epoch.
     */
    @DatabaseField(columnName = "mTime")
    private long mTime;

    public void setSearchStr(String str){
        mSearchStr = str;
    }

    public void setTime(long time){
        mTime = time;
    }

    public String getSearchStr() {
        return mSearchStr;
    }

    public long getTime() {
        return mTime;
    }

}
