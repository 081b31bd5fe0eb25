package com.melreto.social.bean;

import android.text.TextUtils;

/**
 * 我的粉丝
 */
public class MyFan implements AutoType, Sortable {
    private String id;
    private int type;
    private String name;

    private String coterieCard;//群名片

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    private String signature;

    public String getCoterieCard() {
        return coterieCard;
    }

    public void setCoterieCard(String coterieCard) {
        this.coterieCard = coterieCard;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds an entry with only name and type set. The id stays null, so all entries built this
     * way are equal to each other and hash to 0.
     */
    public static MyFan build(String character, int type) {
        MyFan daren = new MyFan();
        daren.setName(character);
        daren.setType(type);
        return daren;
    }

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

        MyFan MyFan = (MyFan) o;

        // Identity is the id alone. Fans with the same id are equal even if name, type or group
        // card differ, and two fans with null ids are equal.
        return id != null ? id.equals(MyFan.id) : MyFan.id == null;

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
        // Hashes the id only, with 0 for null, so it stays consistent with equals.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MyFan{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    @Override
    public String getSortLetter() {
        // Sorts by group card when it is set, otherwise by name. Returns null if both are unset.
        return TextUtils.isEmpty(coterieCard) ? name : coterieCard;
    }
}
