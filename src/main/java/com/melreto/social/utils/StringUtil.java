/*
 * Formats counts and durations for display. Every duration path ends in
 * generateTimeFromSymbolMeter, so negative inputs become 00:00.
 */
package com.melreto.social.utils;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 一万以上显示为 x.xw
     */
    public static String numberChangeToW(int number) {
        return numberChangeToW(number, 10000);
    }

    /**
     * 达到 limit 时显示为 x.xw
     */
    public static String numberChangeToW(int number, int limit) {
        if (number < limit) {
            return String.valueOf(number);
        }
        // The divisor is always 10000, whatever limit is: with limit 5000 the value 8000 prints
        // 0.8w, and 12345 prints 1.2w.
        return String.format(Locale.US, "%.1fw", number / 10000f);
    }

    /**
     * 毫秒转成 mm:ss
     */
    public static String generateTimeFromSymbol(long millis) {
        // The remainder below one second is dropped, e.g. 125900 ms gives 02:05.
        return generateTimeFromSymbolMeter((int) (Math.max(0, millis) / 1000));
    }

    /**
     * 秒转成 mm:ss
     */
    public static String generateTimeFromSymbolMeter(int seconds) {
        seconds = Math.max(0, seconds);
        // Minutes are not folded into hours, so 3725 seconds gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 秒数字符串转成 mm:ss
     */
    public static String getMusicTime(String seconds) {
        try {
            // Decimal text such as 90.7 is truncated and gives 01:30; null or unparsable text
            // falls back to 00:00.
            return generateTimeFromSymbolMeter((int) Double.parseDouble(seconds));
        } catch (Exception e) {
            return "00:00";
        }
    }

    /**
     * 当天日志文件名
     */
    public static String getLogFileName() {
        return DateUtil.getMessageStringDate(System.currentTimeMillis()) + ".log";
    }
}
