/*
 * Shows the page in WebViewActivity, started for a result, with all game parameters passed as one
 * JSON string. The listener hears the exit from close or from onActivityResult.
 */
package com.fenmetix.supersdk.webui

import android.app.Activity
import android.content.Intent

import com.fenmetix.libsupersdk.event.ActivityResultEvent
import com.fenmetix.supersdk.utils.data.JSONUtil
import com.fenmetix.supersdk.webutil.WebViewKeys

/**
 * 全屏浏览器：打开 WebViewActivity（游戏参数整体以 JSON 传入），其返回 RESULT_CODE 时回调 exit。
 */
class FullScreenWindow(private val activity: Activity, private val data: Map<String, String>) : WebViewDialog() {

    private var exitListener: ExitListener? = null

    override fun show() {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(WebViewKeys.GAME_PARAMS, JSONUtil.mapToJsonStr(data))
        activity.startActivityForResult(intent, WebViewKeys.REQUEST_CODE)
    }

    override fun close() {
        // Finishes the activity through the reference WebViewActivity keeps, if it is still alive,
        // and reports "exit" at once without waiting for a result.
        WebViewActivity.INSTANCE?.get()?.finish()
        exitListener?.exit("exit")
    }

    override fun onActivityResult(event: ActivityResultEvent) {
        // Both codes arrive as strings and are compared as text; the result extra is passed on if
        // present, otherwise "exit".
        if (event.getData("request_code") == WebViewKeys.REQUEST_CODE.toString()
            && event.getData("result_code") == WebViewKeys.RESULT_CODE.toString()) {
            val intent = event.getObjData("intent_data") as Intent?
            exitListener?.exit(intent?.getStringExtra("result") ?: "exit")
        }
    }

    override fun setExitListener(exitListener: ExitListener) {
        this.exitListener = exitListener
    }
}
