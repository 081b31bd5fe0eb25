/*
 * Lowercases whatever PingYinUtil.getPingYin returns for the given text.
 */
package com.melreto.social.utils;

/**
 * 联系人排序用：名字的拼音
 */
public class CharacterParser {

    public String getSelling(String chs) {
        return PingYinUtil.getPingYin(chs).toLowerCase();
    }
}
