/*
 * Contract for items that give a sort letter and an int type.
 */
package com.melreto.social.bean;

public interface Sortable {
    String getSortLetter();
    int getType();//默认类型为0
}
