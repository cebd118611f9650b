/*
 * Holds one Context shared by the scan views; it is null until setContext runs, and getInstance
 * creates the single holder on first use under the class lock.
 */
package com.fenmetix.qrcodescan.utils;

import android.content.Context;

/**
 * Keeps the application context for the scan views (set by CaptureActivity.onCreate).
 */
public class ContextManager {

    private static ContextManager instance;
    private Context context;

    private ContextManager() {
    }

    public static synchronized ContextManager getInstance() {
        if (instance == null) {
            instance = new ContextManager();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
