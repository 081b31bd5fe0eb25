package com.melreto.social.glidetolls;

/**
 * glide类型
 */

public enum GlideConfigType {
    /**
     * 无任何特效的
     */
    IMG_TYPE_DEFAULT,
    /**
     * 无特效圆角
     */
    IMG_TYPE_DEFAULT_ROUND,
    /**
     * 头部
     */
    IMG_TYPE_HEAD,
    /**
     * 常规类型
     */
    IMG_TYPE_LANDSCAPE,
    /**
     * 竖屏类型
     */
    IMG_TYPE_PORTRAIT,
    /**
     * 圆形
     */
    IMG_TYPE_CIRCLE,
    /**
     * 常规类型
     */
    IMG_TYPE_LANDSCAPE_ROUND,
    /**
     * 竖屏类型
     */
    IMG_TYPE_PORTRAIT_ROUND,
    /**
     * 头像切圆角
     */
    IMG_TYPE_HEAD_ROUND,
    /**
     * 海浪播放控件
     */
    IMG_TYPE_TIDAL_PLAY,

}
