/*
 * Maps to the friendInfo table through ORMLite. Each row stores one relation code between two user
 * ids, and two helper methods turn that code into the shield check and the friend check.
 */
package com.melreto.social.main.friends.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melreto.social.bean.AutoType;
import com.melreto.social.databases.BaseModel;

/**
 * The relation of one user (userId) to the signed-in user (friendId):
 * 0 shielded, 1 friend, 2 friend with messages not disturbing.
 */
@DatabaseTable(tableName = "friendInfo")
public class FriendInfo extends BaseModel implements AutoType {

    @DatabaseField(columnName = "userId")
    private String userId;
    @DatabaseField(columnName = "friendId")
    private String friendId;
    @DatabaseField(columnName = "relation")
    private int relation;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * Only code 0 counts as shielded. Any code outside 0 to 2, such as 3, makes both isShield and
     * isFriend return false.
     */
    public boolean isShield() {
        return relation == 0;
    }

    /**
     * Codes 1 and 2 both count as friend, so with relation 2 this returns true while isShield
     * returns false.
     */
    public boolean isFriend() {
        return relation == 1 || relation == 2;
    }
}
