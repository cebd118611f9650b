/*
 * Posts a runnable to the activity's UI thread, running it at once if already there.
 */
package com.fenmetix.supersdk.utils.data;

import android.app.Activity;

public class ThreadHelper {

    public static void runOnUiThread(Activity activity, Runnable runnable) {
        activity.runOnUiThread(runnable);
    }
}
