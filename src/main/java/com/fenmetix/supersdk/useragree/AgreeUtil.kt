/*
 * Helpers for the policy pages: a connectivity check that defers to NetworkUtil.isOnline, and a
 * switch to immersive full screen.
 */
package com.fenmetix.supersdk.useragree

import android.content.Context
import android.view.View
import android.view.Window

import com.fenmetix.supersdk.utils.net.NetworkUtil

/**
 * Network check and full-screen window for the policy pages.
 */
object AgreeUtil {

    /**
     * 是否联网
     */
    fun isConnected(context: Context): Boolean {
        return NetworkUtil.isOnline(context)
    }

    /**
     * 隐藏状态栏和导航栏
     */
    fun hideStatusBar(window: Window?) {
        // In sticky immersive mode both bars stay hidden and show only briefly after a swipe; a
        // null window does nothing.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
