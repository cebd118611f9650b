package com.fenmetix.opensdk.qq.config;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Whether the QQ app, which QQ login hands the sign-in to, is on the device.
 */
public class CheckUtil {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean isQQInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
