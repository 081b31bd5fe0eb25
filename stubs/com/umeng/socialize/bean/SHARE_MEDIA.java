package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's platform list (only the platforms the app names).
 */
public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
