/*
 * Reports whether a call to isFastClick comes less than 3000 ms after the previous call, using one
 * timestamp shared by every caller.
 */
package com.fenmetix.supersdk.webutil

/**
 * 快速点击工具类
 */
object ClickUtil {

    //快速点击时间限制
    private const val FAST_CLICK_DELAY_TIME = 3000 //毫秒

    private var lastClickTime: Long = 0L      //最后一次时间

    /**
     * 在需要防止快速点击的地方调用
     * @return true是快速点击，false不是快速点击
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        val isFast = timeD < FAST_CLICK_DELAY_TIME
        // The time is stored on every call, fast or not, so taps 2 s apart keep returning true;
        // the first call, measured against 0, is false.
        lastClickTime = time
        return isFast
    }
}
