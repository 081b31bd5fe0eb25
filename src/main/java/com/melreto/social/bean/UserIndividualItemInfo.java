package com.melreto.social.bean;

/**
 * 用户个人主页条目数据
 */
public class UserIndividualItemInfo implements AutoType {

    private int itemId;

    public boolean isShowMsgHint() {
        return showMsgHint;
    }

    public void setShowMsgHint(boolean showMsgHint) {
        this.showMsgHint = showMsgHint;
    }

    private boolean showMsgHint;

    public int getItemRid() {
        return itemRid;
    }

    public void setItemRid(int itemRid) {
        this.itemRid = itemRid;
    }

    /**
     * Separate from itemId and not used for equality.
     */
    private int itemRid;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    private String itemName;

    /**
     * Returns true if this object is the same as the second parameter.
     *
     * @param o the reference object with which to compare.
     * @return {@code true} if this object is the same as the obj
     * argument; {@code false} otherwise.
     * @see #hashCode()
     * @see HashMap
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserIndividualItemInfo that = (UserIndividualItemInfo) o;

        // Equality uses itemId only. Items with the same id are equal even if name, rid or hint
        // flag differ, so a set keeps only one of them.
        return itemId == that.itemId;

    }

    /**
     * Returns a hash code value for the object. This method is
     * supported for the benefit of hash tables such as those provided by
     * {@link HashMap}.
     * 实际开发中，通常不会将所有的字段值加入hashCode的计算。
     *
     * @return a hash code value for this object.
     * @see Object#equals(Object)
     * @see System#identityHashCode
     */
    @Override
    public int hashCode() {
        // Returning itemId keeps the hash consistent with equals.
        return itemId;
    }
}
