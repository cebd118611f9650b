/*
 * Opens a single dialog or fullscreen web view in response to plugin bus events and reports its
 * exit back to Unity. At most one view is held at a time: open requests are ignored while
 * webDialog is non-null. The reference is cleared only when the view calls exit. Activity results
 * and destroy events are passed on to the current view.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.os.Looper
import android.text.TextUtils
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.event.ActivityResultEvent
import com.fenmetix.libsupersdk.event.DestroyEvent
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.supersdk.SuperSDKMessager
import com.fenmetix.supersdk.webui.ExitListener
import com.fenmetix.supersdk.webui.WebViewDialog
import com.fenmetix.supersdk.webui.WebViewDialogFactory

class AndWebView : ExitListener {

    companion object {
        private const val DIALOG = "SuperSDKBrowserdialogBrowser"
        private const val FULLSCREEN = "SuperSDKBrowserfullScreenBrowser"
        private const val CLOSE = "SuperSDKBrowserClose"
    }

    /**
     * Updated on every accepted open and on every close request. When either value is null or
     * empty, no exit message is sent.
     */
    private var unityObj: String? = null
    private var unityPluginCallback: String? = null

    private var webDialog: WebViewDialog? = null

    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 仅在主线程注册事件
            BusProvider.getInstance().register(this)
        }
    }

    @Subscribe
    fun display(pluginEvent: PluginEvent) {
        when (pluginEvent.type) {
            DIALOG -> {
                // A repeat open while a view exists is ignored entirely, including its callback
                // names.
                if (webDialog == null) {
                    val activity = setParams(pluginEvent)
                    webDialog = WebViewDialogFactory.buildDialogWebView(activity, pluginEvent.params, this)
                }
            }
            FULLSCREEN -> {
                if (webDialog == null) {
                    val activity = setParams(pluginEvent)
                    webDialog = WebViewDialogFactory.buildFullScreenWebView(activity, pluginEvent.params, this)
                }
            }
            CLOSE -> {
                // Callback names are taken from the close event first, so any exit message sent
                // afterward goes to those names.
                setParams(pluginEvent)
                webDialog?.close()
            }
        }
    }

    @Subscribe
    fun onActivityResult(event: ActivityResultEvent) {
        webDialog?.onActivityResult(event)
    }

    @Subscribe
    fun onDestroy(event: DestroyEvent) {
        webDialog?.close()
    }

    private fun setParams(pluginEvent: PluginEvent): Activity {
        unityObj = pluginEvent.getParams("UNITY_OBJ")
        unityPluginCallback = pluginEvent.getParams("UNITY_PLUGIN_CALLBACK")
        // A null context falls back to the DataManager activity. A non-null context that is not an
        // Activity throws ClassCastException.
        return pluginEvent.context as Activity? ?: DataManager.getInstance().activity
    }

    override fun exit(message: String) {
        // Clearing the reference lets the next dialog or fullscreen request build a new view.
        webDialog = null
        if (!TextUtils.isEmpty(unityObj) && !TextUtils.isEmpty(unityPluginCallback)) {
            SuperSDKMessager.sendMessage(
                3,
                unityObj,
                unityPluginCallback,
                message
            )
        }
    }
}
