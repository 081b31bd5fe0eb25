/*
 * Holds the refresh kinds; it defines one value, for the recommendation list.
 */
package com.melreto.social.main.tidalpat.activity;

/** 刷新类型
 *
 */
public final class TidalRefreshType {

    public enum REFRESH_TYPE {
        REFRESH_TYPE_RECOMMEND,//刷新推荐

    }
}
