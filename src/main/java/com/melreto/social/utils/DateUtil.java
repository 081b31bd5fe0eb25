/*
 * Formats epoch times and durations into fixed patterns and parses yyyy-MM-dd back to
 * milliseconds. Date patterns use the device's default locale and time zone, and duration strings
 * use Locale.US digits.
 */
package com.melreto.social.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、时长的格式化
 */
public class DateUtil {

    public static String getFormatStringDate(long millis, String pattern) {
        // A new SimpleDateFormat on each call avoids sharing one across threads, which that class
        // does not support.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 年月日，如 2017-06-01；日志文件名也用它区分日期
     */
    public static String getMessageStringDate(long millis) {
        return getFormatStringDate(millis, "yyyy-MM-dd");
    }

    public static String getFormStringDate(long millis) {
        return getFormatStringDate(millis, "yyyy.MM.dd");
    }

    /**
     * 订单时间，单位秒
     */
    public static String getFormatStringOrderDate(long seconds) {
        return getFormatStringDate(seconds * 1000L, "yyyy-MM-dd HH:mm");
    }

    /**
     * yyyy-MM-dd 转成毫秒，格式不对时为 0
     */
    public static long getTimeDateMillis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 毫秒转成 mm:ss
     */
    public static String getHourStringDateFromShort(long millis) {
        // Negative input clamps to 00:00, and minutes are not capped at 59, so 3723000 ms gives
        // 62:03.
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 秒转成 mm:ss 倒计时
     */
    public static String getHourAndSecondFromSecond(int seconds) {
        seconds = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
