/*
 * Shows a URL in a WebView inside a dialog over the game. show sizes the WebView from
 * backgroundSize and exposes exit() to the page as window.Android. It shifts the dialog up while
 * the soft keyboard is open, then loads the URL with the other game parameters added by
 * dealWithUrl. Every dismissal destroys the WebView and reports "exit".
 */
package com.fenmetix.supersdk.webui

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import com.fenmetix.libsupersdk.event.ActivityResultEvent
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.webutil.SoftKeyboardListener
import com.fenmetix.supersdk.webutil.WebViewKeys
import com.fenmetix.supersdk.webutil.WebViewUtil

/**
 * 弹窗浏览器：游戏界面上的网页弹窗，宽高取游戏参数 backgroundSize（见 WebViewUtil.setWebViewSize），
 * 页面通过 Android.exit() 关闭弹窗。关闭（页面、返回键或 SuperSDKBrowserClose）时回调 exit。
 */
class DialogWindow(private val activity: Activity, private val data: Map<String, String>) : WebViewDialog() {

    private var exitListener: ExitListener? = null
    private var dialog: Dialog? = null

    override fun show() {
        val size = WebViewUtil.setWebViewSize(data["backgroundSize"], activity)
        val webView = WebView(activity)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(JSHook(), "Android")

        val dialog = Dialog(activity, AndroidUtil.getIdentifier(activity, "super_dialog_style", "style"))
        this.dialog = dialog
        dialog.setContentView(webView, ViewGroup.LayoutParams(size.first, size.second))
        dialog.setOnDismissListener {
            // Runs on every dismissal, whether from close, the page or the back key, so the
            // WebView is released and the listener told once per dialog.
            webView.destroy()
            exitListener?.exit("exit")
        }
        WebViewUtil.fullscreen(dialog.window)
        dialog.show()
        // 键盘弹出时弹窗上移，收起时复位
        SoftKeyboardListener.setListener(activity, object : SoftKeyboardListener.OnSoftKeyboardChangeListener {
            override fun keyboardShow(rootHeight: Int, keyboardHeight: Int) {
                // Moves the dialog up by half the keyboard height: a 600 px keyboard gives y =
                // -300 from its gravity position.
                moveTo(-keyboardHeight / 2)
            }

            override fun keyboardHide(rootHeight: Int, keyboardHeight: Int) {
                moveTo(0)
            }
        })

        val gameParams = HashMap(data)
        // The URL is not passed back to itself as a parameter; every other game parameter goes to
        // dealWithUrl.
        gameParams.remove(WebViewKeys.WEBVIEW_URL)
        webView.loadUrl(WebViewUtil.dealWithUrl(data[WebViewKeys.WEBVIEW_URL], gameParams))
    }

    private fun moveTo(y: Int) {
        val window = dialog?.window ?: return
        val lp = window.attributes
        lp.y = y
        window.attributes = lp
    }

    override fun close() {
        dialog?.dismiss()
    }

    override fun onActivityResult(event: ActivityResultEvent) {
    }

    override fun setExitListener(exitListener: ExitListener) {
        this.exitListener = exitListener
    }

    /**
     * 页面调用的 JS 接口（window.Android）
     */
    inner class JSHook {
        @JavascriptInterface
        fun exit() {
            // JavaScript interface methods run on a WebView background thread, so the dismissal is
            // posted to the UI thread.
            activity.runOnUiThread { close() }
        }
    }
}
