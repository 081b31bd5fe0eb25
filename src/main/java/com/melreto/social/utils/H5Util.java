/*
 * Builds URLs for the app's H5 web pages and holds related URL checks. Each TYPE_ constant is an
 * index into the h5_sites string array, and getUrl appends that entry to Constant.BASE_H5_HOST.
 * getUrl(from, id) then appends an id and, for three types, a fixed type suffix. A lazily created
 * singleton holds the types that lead to a search page, and the regex constants are meant for
 * whole-string matching with Pattern.matches.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class H5Util {

    /**
     * Values are positions in h5_sites, so a new type needs an entry at that index; otherwise
     * getUrl throws ArrayIndexOutOfBoundsException.
     */
    public static final int TYPE_FAQ = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_MALL = 2;
    public static final int TYPE_MALL_DETAIL = 3;
    public static final int TYPE_TICKET_LIST = 4;
    public static final int TYPE_TICKET_DETAIL = 5;
    public static final int TYPE_TICKET_BUY = 6;
    public static final int TYPE_ACTION_DETAIL = 7;
    public static final int TYPE_FUNDING_LIST = 8;
    public static final int TYPE_FUNDING_DETAIL = 9;
    public static final int TYPE_ORDER_DETAIL = 10;
    public static final int TYPE_TICKET_BUSINESS_BUY = 11;
    public static final int TYPE_LOGISTIC_INFO = 12;
    public static final int TYPE_PRODUCT_COMMENT = 13;
    public static final int TYPE_PRODUCT_COMMENT_CHASE = 14;
    public static final int TYPE_MEDIA_DETAIL = 15;
    public static final int TYPE_ACTIVITY_DETAIL = 16;
    public static final int TYPE_RULE = 17;
    public static final int TYPE_VIRTUAL_CURRENCY = 18;
    public static final int TYPE_LIVE_PROTOCOL = 19;
    public static final int TYPE_ABOUT = 20;
    public static final int TYPE_INTEGRATION = 21;
    public static final int TYPE_INTEGRATION_USER = 22;
    public static final int TYPE_TALENT_RULES = 23;
    public static final int TYPE_CITY_LIST = 25;
    public static final int TYPE_MUSIC_SHARE = 26;
    public static final int TYPE_THIRD_REGISTER = 27;
    public static final int TYPE_TOPIC_DETAIL = 28;
    public static final int TYPE_PERSONAL_SHOW_REMIX_SHARE = 29;
    public static final int TYPE_HOME_NEWS_DETAIL = 30;
    public static final int TYPE_USER_UPLOAD_PROTOCOL = 32;
    public static final int TYPE_MY_JIFEN = 33;
    public static final int TYPE_POST_DETAIL = 34;
    public static final int TYPE_COUPON = 35;
    public static final int TYPE_TIDAL_PAT_SHARE = 36;
    public static final int TYPE_TIDAL_PAT_MUSIC = 37;
    public static final int TYPE_SCORE_ACTIVITY = 38;
    public static final int TYPE_USER_PICTURE_SHARE = 31;
    public static final int TYPE_PERSONAL_PAGE_SHARE = 39;
    public static final int TYPE_WALLET = 40;

    /** 判断是否需要跳转搜索页 **/
    private List<Integer> searchList;
    /** 隐藏标题栏的正则 **/
    public static final String PATTERN_HIDE_TITLE = "[\\s\\S]*[\\&\\?]hide_nav_bar=yes[\\s\\S]*";
    /** 搜索页的正则 **/
    public static final String PATTERN_SEARCH = "[\\s\\S]*search[\\s\\S]*";
    /**
     * Matches when "backurl" appears somewhere before a later "search". [\\s\\S]* matches any
     * character, including line breaks, and the wildcards at both ends let Pattern.matches consume
     * the whole string.
     */
    public static final String PATTERN_BACK_URL = "[\\s\\S]*backurl[\\s\\S]*search[\\s\\S]*";

    /** 城市筛选 **/
    public static final String CITY_KEY = "h5_city";

    /** Android 特殊标识 **/
    public static final String ANDROID_AGENT = "melreto_android_";

    private static H5Util instance;
    private H5Util() {
        searchList = new ArrayList<Integer>(0);
        // TYPE_TICKET_LIST is the only registered type, so shouldSearch returns true for type 4
        // alone.
        searchList.add(TYPE_TICKET_LIST);
    }

    public static H5Util getInstance() {
        if (instance == null) {
            synchronized (H5Util.class) {
                if (instance == null) {
                    instance = new H5Util();
                }
            }
        }
        return instance;
    }

    /** 是否应该搜索判断 **/
    public boolean shouldSearch(int type) {
        return searchList.contains(type);
    }

    /** URL 解析 **/
    public boolean analysisUrl(String url) {
        // Must match the whole string: "/page?hide_nav_bar=yes" and "/page?a=1&hide_nav_bar=yes"
        // match. "/page#hide_nav_bar=yes" does not, because the flag must follow ? or &.
        return Pattern.matches(PATTERN_HIDE_TITLE, url);
    }

    public String[] getUrls() {
        // The array is read from resources on every call; nothing is cached.
        return BaseApplication.m_appContext.getResources().getStringArray(R.array.h5_sites);
    }


    public String getUrl(int from) {
       // Example: from = 4 yields BASE_H5_HOST followed by the fifth h5_sites entry.
       return Constant.BASE_H5_HOST + getUrls()[from];
    }

    /** 传递id参数的url **/
    public String getUrl(int from, String id){
        String url;
        if (from == TYPE_TICKET_BUSINESS_BUY) {
            // For id "12", TYPE_TICKET_BUSINESS_BUY gives getUrl(11) + "12&type=activity"; the id
            // is concatenated unescaped.
            url = getUrl(from) + id + "&type=activity";
        } else if (from == TYPE_PRODUCT_COMMENT) {
            url = getUrl(from) + id + "&type=0";
        } else if (from == TYPE_PRODUCT_COMMENT_CHASE) {
            url = getUrl(from) + id + "&type=1";
        } else {
            url = getUrl(from) + id;
        }
        return url;
    }

    /** Agent Name **/
    public String getAgent() {
        // For example, versionCode 57 gives "melreto_android_57".
        return ANDROID_AGENT + getVersionCode(BaseApplication.m_appContext);
    }

    /** 获取应用版本号 **/
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup throws, in which case getAgent yields
        // "melreto_android_0".
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
