package com.fenmetix.supersdk.utils.ui;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class ScreenUtil {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
