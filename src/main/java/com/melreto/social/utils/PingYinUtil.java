/*
 * Builds the ICU chain Han-Latin then Latin-ASCII on the first call and reuses it under the class
 * lock. Null input gives an empty string.
 */
package com.melreto.social.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（不带声调、无分隔），非汉字原样保留
 */
public class PingYinUtil {

    private static Transliterator sTransliterator;

    public static synchronized String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sTransliterator.transliterate(text).replace(" ", "");
    }
}
