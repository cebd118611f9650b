/*
 * Builds a non-cancelable modal dialog whose body is a WebView showing the policy page from
 * policySelector.url(), with agree and refuse buttons. All setup happens during construction:
 * views are found by resource name, the real display size is measured, the WebView is configured,
 * and the window is sized from that size and the current orientation. show() displays the dialog.
 * setPolicySelectorListener wires the buttons, and either one dismisses the dialog and destroys
 * the WebView before passing on the choice, so the dialog is not usable after a choice.
 */
package com.fenmetix.supersdk.useragree.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.useragree.AgreeJSHook
import com.fenmetix.supersdk.useragree.AgreeUtil
import com.fenmetix.supersdk.useragree.PolicySelector
import kotlin.math.roundToInt

class PolicyModalWindow(
    private val mActivity: Activity,
    private val policySelector: PolicySelector
) : PolicyDialog() {

    private lateinit var refuseButton: Button
    private lateinit var agreeButton: Button
    private lateinit var mWebView: WebView
    private lateinit var mDialog: Dialog
    /**
     * Real display size in pixels, set by initParams; both stay 0 until it runs.
     */
    private var mWidth = 0
    private var mHeight = 0

    init {
        initView()
    }

    private fun initView() {
        // Style, layout and view ids are looked up by name at runtime, so resources with exactly
        // these names must be reachable from mActivity.
        val dialogStyle = AndroidUtil.getIdentifier(mActivity, "super_dialog_style", "style")
        mDialog = Dialog(mActivity, dialogStyle)
        val layoutID = AndroidUtil.getLayoutIdentifier(mActivity, "dialog_user_agree")
        val v = View.inflate(mActivity, layoutID, null)
        refuseButton = v.findViewById(AndroidUtil.getIdentifier(mActivity, "btn_user_refuse"))
        agreeButton = v.findViewById(AndroidUtil.getIdentifier(mActivity, "btn_user_agree"))
        val logo = v.findViewById<ImageView>(AndroidUtil.getIdentifier(mActivity, "user_guide_banner"))
        val logoTitle = v.findViewById<TextView>(AndroidUtil.getIdentifier(mActivity, "user_guide_title"))
        mWebView = v.findViewById(AndroidUtil.getIdentifier(mActivity, "user_agreed_webview"))
        agreeButton.requestFocus()
        // The logo and title are hidden only when the meta-data value is the exact string false;
        // any other value leaves them visible.
        if ("false" == AndroidUtil.getAppMetaData(mActivity, "IS_SHOW_LOGO")) {
            logo.visibility = View.GONE
            logoTitle.visibility = View.GONE
        }
        // initParams must run before the setLayout calls below, or mWidth and mHeight are still 0
        // and the window gets a zero size.
        initParams()
        initWebView()
        mDialog.setContentView(v)
        // Landscape sizing is 70% of the width by 80% of the height, e.g. a 1920x1080 display
        // gives a 1344x864 dialog.
        mDialog.window?.setLayout((mWidth * 0.7).roundToInt(), (mHeight * 0.8).roundToInt())
        mDialog.setCancelable(false)
        // In portrait the dialog takes the full screen width
        if (!isLandscapeOrientation(mActivity)) {
            // This replaces the layout set above, e.g. a 1080x2340 display gives 1080x1638.
            mDialog.window?.setLayout((mWidth * 1.0).roundToInt(), (mHeight * 0.7).roundToInt())
        }
    }

    /**
     * Only ORIENTATION_LANDSCAPE returns true, so square or undefined orientation falls into the
     * portrait sizing.
     */
    fun isLandscapeOrientation(context: Context): Boolean {
        val resources = context.resources
        val configuration = resources.configuration
        val orientation = configuration.orientation
        return orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun initParams() {
        val point = Point()
        // getRealSize covers the whole physical display, including areas such as the navigation
        // bar, so the percentages are taken from that.
        mActivity.windowManager.defaultDisplay.getRealSize(point)
        mWidth = point.x
        mHeight = point.y
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView() {
        val settings = mWebView.settings
        settings.javaScriptEnabled = true
        // With no cache, every construction fetches the policy page again.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
        mWebView.isVerticalScrollBarEnabled = false
        mWebView.webChromeClient = WebChromeClient()
        // Page scripts reach AgreeJSHook through the global object named Android.
        mWebView.addJavascriptInterface(AgreeJSHook(), "Android")
        mWebView.loadUrl(policySelector.url())
    }

    override fun show() {
        mDialog.show()
        // The status bar is hidden only after show(), once the dialog window is on screen.
        AgreeUtil.hideStatusBar(mDialog.window)
    }

    override fun setPolicySelectorListener(policySelectorListener: PolicySelectorListener) {
        // Both handlers close first and notify second, so the listener runs after the dialog is
        // gone and the WebView is destroyed.
        refuseButton.setOnClickListener {
            closeDialog()
            policySelectorListener.onRefuse()
        }
        agreeButton.setOnClickListener {
            closeDialog()
            LogUtil.d("点击同意")
            policySelectorListener.onAgree()
        }
    }

    private fun closeDialog() {
        mDialog.dismiss()
        // The WebView is detached from its parent before it is destroyed.
        val parent = mWebView.parent
        if (parent is ViewGroup) {
            parent.removeView(mWebView)
        }
        mWebView.destroy()
    }
}
