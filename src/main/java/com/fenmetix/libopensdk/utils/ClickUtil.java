package com.fenmetix.libopensdk.utils;

/**
 * Guards a button against repeated taps.
 */
public class ClickUtil {

    private static final long FAST_CLICK_DELAY_TIME = 3000;
    private static long lastClickTime = 0L;

    /**
     * @return true when the previous call was less than 3 s ago
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime < FAST_CLICK_DELAY_TIME;
        lastClickTime = time;
        return isFast;
    }
}
