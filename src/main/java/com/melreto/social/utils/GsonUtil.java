/*
 * Hands out one Gson instance shared across the app; Gson is thread-safe.
 */
package com.melreto.social.utils;

import com.google.gson.Gson;

/**
 * 共用的 Gson
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }
}
