/*
 * Asks the PackageManager for one fixed package name. Only NameNotFoundException is read as not
 * installed; any other exception reaches the caller.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 第三方应用是否安装
 */
public class ThirdPackageUtil {

    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
