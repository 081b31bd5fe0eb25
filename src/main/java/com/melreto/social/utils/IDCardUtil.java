/*
 * Checks only the length and character set of an ID number, not its date or checksum.
 */
package com.melreto.social.utils;

import java.util.regex.Pattern;

/**
 * 身份证号的简单格式校验：15 位数字，或 17 位数字加一位数字或 X
 */
public class IDCardUtil {

    public static boolean isSimpleIdCard(String idCard) {
        return idCard != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", idCard);
    }
}
