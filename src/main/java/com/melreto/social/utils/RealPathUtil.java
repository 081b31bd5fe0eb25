/*
 * All three version-named methods hand the uri unchanged to FileUtils.getUriRealFilePath, so
 * callers may pick any of them; the result and its null handling are whatever that method returns.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 相册返回的 uri 转成文件路径（各 API 版本同一做法：file 直接取路径，content 查 _data 列）
 */
public class RealPathUtil {

    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        return FileUtils.getUriRealFilePath(context, uri);
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri uri) {
        return FileUtils.getUriRealFilePath(context, uri);
    }

    public static String getRealPathFromURI_BelowAPI11(Context context, Uri uri) {
        return FileUtils.getUriRealFilePath(context, uri);
    }
}
