package com.bytedance.applog;

import android.content.Context;

/**
 * Stand-in for ByteDance's AppLog analytics SDK (not served by Maven Central): the members the
 * TouTiao plugin calls. It records nothing; the game reports print one line each
 * (game.GameReportHelper).
 */
public class AppLog {

    private static final AppLog INSTANCE = new AppLog();

    private AppLog() {
    }

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
