package com.melreto.social.utils;

/**
 * 应用自己的链接协议 melreto://
 */
public class ProtocolHelper {

    public static final String SCHEME = "melreto://";

    private static final ProtocolHelper sInstance = new ProtocolHelper();

    public static ProtocolHelper getInstance() {
        return sInstance;
    }

    public boolean isMelreToScheme(String url) {
        return url != null && url.toLowerCase().startsWith(SCHEME);
    }
}
