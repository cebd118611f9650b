package com.fenmetix.qrcodescan.utils;

import android.content.Context;

import com.fenmetix.library.permission.utils.PermissionUtils;

/**
 * The SDK's resource lookups (com.fenmetix.supersdk.utils.data.AndroidUtil), plus the forms the
 * scan views call with a plain Context.
 */
public class AndroidUtil extends com.fenmetix.supersdk.utils.data.AndroidUtil {

    public static int getLayoutIdentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringIdentifier(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static String getAppName(Context context) {
        return PermissionUtils.getAppName(context);
    }
}
