package cn.jiguang.analytics.android.api;

import android.content.Context;

/**
 * Stand-in for JiGuang JAnalytics' JAnalyticsInterface (the analytics SDK is not served on Maven
 * Central). Only the members the code calls; it records and sends nothing.
 */
public class JAnalyticsInterface {

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }

    public static void initCrashHandler(Context context) {
    }

    public static void onEvent(Context context, Event event) {
    }
}
