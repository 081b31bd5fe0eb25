/*
 * Saves, reads and clears one string value in a private SharedPreferences file. The first call of
 * any method opens the file with the given Context and caches it in a static field, so later calls
 * ignore their Context argument.
 */
package com.melreto.social.swagger;

import android.content.Context;
import android.content.SharedPreferences;

public class SwaggerSpUtil {
    private static final String SWAGGER_CACHE_FILE_NAME = "SWAGGER_SP";
    private static final String SWAGGER_CACHE_TIME = "SWAGGER_CACHE_TIME";

    private static SharedPreferences mSharedPreferences;

    public static String getLastShowTime(Context ctx){
        if(mSharedPreferences == null){
            mSharedPreferences = ctx.getSharedPreferences(SWAGGER_CACHE_FILE_NAME,
                    Context.MODE_PRIVATE);
        }
        // Returns the empty string when nothing has been saved yet or after clearData.
        return mSharedPreferences.getString(SWAGGER_CACHE_TIME, "");
    }

    public static void saveLastShowTime(Context ctx,String time){
        if(mSharedPreferences == null){
            mSharedPreferences = ctx.getSharedPreferences(SWAGGER_CACHE_FILE_NAME,
                    Context.MODE_PRIVATE);
        }
        // commit writes synchronously and blocks the caller until the write finishes.
        mSharedPreferences.edit().putString(SWAGGER_CACHE_TIME,time).commit();
    }

    public static void clearData(Context ctx){
        if(mSharedPreferences == null){
            mSharedPreferences = ctx.getSharedPreferences(SWAGGER_CACHE_FILE_NAME,
                    Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().clear().commit();
    }

}
