/*
 * Exposes two methods to page JavaScript through @JavascriptInterface. Each one logs, switches to
 * the UI thread of the activity held by DataManager, and posts a PluginEvent whose type tells bus
 * subscribers which document to show.
 */
package com.fenmetix.supersdk.useragree

import android.webkit.JavascriptInterface

import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.supersdk.utils.LogUtil

class AgreeJSHook {

    // js 通知
    @JavascriptInterface
    fun agreement() {
        LogUtil.d("展示用户协议")
        // JavaScript interface calls arrive on a WebView background thread, so the event is posted
        // from the UI thread. This needs DataManager to hold an activity at call time.
        DataManager.getInstance().activity.runOnUiThread {
            val event = PluginEvent()
            event.type = AgreeConfig.SHOW_USER_AGREE
            BusProvider.getInstance().post(event)
        }
    }

    // js 通知
    @JavascriptInterface
    fun privacy() {
        LogUtil.d("展示隐私政策")
        DataManager.getInstance().activity.runOnUiThread {
            val event = PluginEvent()
            event.type = AgreeConfig.SHOW_PRIVACY_POLICY
            BusProvider.getInstance().post(event)
        }
    }
}
