/*
 * Reads the active network through ConnectivityManager; a null context or missing service counts
 * as no network.
 */
package com.fenmetix.supersdk.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetworkUtil {

    public static boolean isOnline(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is still connecting counts as online here, while getNetworkType needs a
        // finished connection.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * "WIFI", "MOBILE" (or the mobile sub type's name), or "" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String subType = info.getSubtypeName();
        // Any network other than WiFi reports its sub type name, such as LTE, and falls back to
        // the type name when that is null or empty.
        return subType == null || subType.isEmpty() ? info.getTypeName() : subType;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
