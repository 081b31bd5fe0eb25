/*
 * Maps to the circleInfo table through ORMLite annotations, with one row per user holding that
 * user's do-not-disturb circles as one comma-separated string.
 */
package com.melreto.social.main.friends.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melreto.social.bean.AutoType;
import com.melreto.social.databases.BaseModel;

/**
 * The circles (coterie ids, comma separated) whose messages do not disturb the user userId.
 */
@DatabaseTable(tableName = "circleInfo")
public class CircleInfo extends BaseModel implements AutoType {

    @DatabaseField(columnName = "userId")
    private String userId;
    /**
     * Stored as a single text column, so adding or removing one circle means rewriting the whole
     * string. Nothing in this class splits it or joins it on commas.
     */
    @DatabaseField(columnName = "disturbGroups")
    private String disturbGroups;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisturbGroups() {
        return disturbGroups;
    }

    public void setDisturbGroups(String disturbGroups) {
        this.disturbGroups = disturbGroups;
    }
}
