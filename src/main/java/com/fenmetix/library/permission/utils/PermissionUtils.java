/*
 * Static checks made around a permission request against the app's own package: what the manifest
 * declares, the app's target SDK level, and the current grant state of each permission.
 */
package com.fenmetix.library.permission.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限工具
 */
public class PermissionUtils {

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * 权限是否都已在 AndroidManifest.xml 中注册
     */
    public static boolean checkPermissionsRegistered(Context context, List<String> permissions) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // With no uses-permission entries, requestedPermissions is null; the empty list used
            // instead makes any asked permission fail, while an empty input list gives true.
            List<String> registered = info.requestedPermissions == null
                    ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
            for (String permission : permissions) {
                if (!registered.contains(permission)) {
                    Log.e("SuperSDK", permission + " is not registered in AndroidManifest.xml");
                    // The check stops at the first missing permission, so only that one is logged.
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of the app's own package fails, the permissions count as not
            // registered.
            return false;
        }
    }

    /**
     * 运行时权限需要 targetSdkVersion 23 及以上
     */
    public static boolean checkTargetSdkVersion(Context context, List<String> permissions) {
        return context.getApplicationInfo().targetSdkVersion >= 23;
    }

    /**
     * 返回未授权的权限
     */
    public static List<String> getFailPermissions(Context context, List<String> permissions) {
        List<String> fail = new ArrayList<>();
        for (String permission : permissions) {
            // checkSelfPermission is a Context method from API 23. Input order and duplicates are
            // kept, and an empty input gives an empty list.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                fail.add(permission);
            }
        }
        return fail;
    }
}
