/*
 * Static string helpers: a blank check, a mobile-number pattern test and masking, hex MD5 digests,
 * date formatting in the default locale and time zone, and parsing query-style key/value pairs
 * into a map.
 */
package com.melreto.social.utils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 基础工具
 */
public class BasicTool {

    public static boolean isEmpty(String str) {
        // A string of only whitespace counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 中国大陆手机号：1 开头的 11 位数字
     */
    public static boolean isCellphone(String mobile) {
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    /**
     * 中间四位隐藏的手机号
     */
    public static String getSafetyMobile(String mobile) {
        // Masking needs 3 leading and 4 trailing characters, so null and strings shorter than 7
        // are returned unchanged. An 11-digit number keeps its first 3 and last 4 digits, with
        // **** between.
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    public static String getMd5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255, so each byte gives exactly two
                // lower-case hex digits and the result has 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null str, gives an empty string.
            return "";
        }
    }

    public static String getFormatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    public static String getFormatDateWithoutHMSInSeconds(long seconds) {
        // The input is in seconds and is multiplied by 1000L as a long before formatting.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * melreto://xxx?a=1&b=2 的参数转成 map
     */
    public static Map<String, String> protocolStrToMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        int index = url.indexOf('?');
        // Without a '?', the whole string is treated as the query.
        String query = index >= 0 ? url.substring(index + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key are skipped. Values are not URL-decoded and
            // keep everything after the first '=', and a later duplicate key overwrites an earlier
            // one. For example, a=1&b=2 gives {a=1, b=2}.
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
