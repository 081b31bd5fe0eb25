/*
 * Formats meters as text: below 1000 they are truncated to whole meters (999.9 gives "999m"),
 * otherwise shown as kilometers with a dot (2500 gives "2.5km").
 */
package com.melreto.social.utils;

import java.util.Locale;

/**
 * 距离显示：一千米以内为 m，以上为保留一位小数的 km
 */
public class LbsUtils {

    public static String formatDistance(double meters) {
        if (meters < 1000) {
            return (int) meters + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }
}
