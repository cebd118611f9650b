/*
 * Shows the given text as a short toast over the given activity.
 */
package com.fenmetix.qrcodescan.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
