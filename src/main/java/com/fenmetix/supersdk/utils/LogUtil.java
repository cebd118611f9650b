package com.fenmetix.supersdk.utils;

import android.util.Log;

/**
 * Logging is off by default: every method does nothing until setDebugMode(true). The one-argument
 * overloads use the tag "SuperSDK". The SDK core logs through this class too.
 */
public class LogUtil {

    private static String SuperSDK = "SuperSDK";
    private static boolean isDebug = false;

    public static void setDebugMode(boolean debugMode) {
        isDebug = debugMode;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void i(String TAG, String msg) {
        if (isDebug) {
            Log.i(TAG,msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (isDebug) {
            Log.d(TAG,msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (isDebug) {
            Log.e(TAG,msg);
        }
    }

    public static void e(String TAG, String msg, Throwable e) {
        if (isDebug) {
            Log.e(TAG,msg,e);
        }
    }

    public static void i(String msg) {
        i(SuperSDK,msg);
    }

    public static void d(String msg) {
        d(SuperSDK,msg);
    }

    public static void e(String msg) {
        e(SuperSDK,msg);
    }

    public static void e(String msg, Throwable e) {
        e(SuperSDK, msg,e);
    }
}
