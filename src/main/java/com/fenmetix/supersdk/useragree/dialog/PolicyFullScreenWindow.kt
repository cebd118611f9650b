/*
 * Shows a policy document in a full-screen dialog that hosts a WebView. The constructor builds the
 * dialog, inflates the layout, sets the title from the selector, and wires up the WebView client
 * and the back button. show() then loads the URL the selector picks at that moment. A main-frame
 * load error switches the WebView to the bundled page and sets isError. The back button reads
 * isError to choose between moving back in WebView history and tearing the dialog down.
 */
package com.fenmetix.supersdk.useragree.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.useragree.AgreeUtil
import com.fenmetix.supersdk.useragree.PolicySelector

class PolicyFullScreenWindow(private val mActivity: Activity,private val policySelector: PolicySelector) :
    PolicyDialog() {

    /**
     * This block runs before the property initializers below it, in text order. The lateinit
     * fields are unaffected, but isError is reset to false afterwards, so initView must not rely
     * on setting it.
     */
    init {
        initView()
    }

    private lateinit var mFullDialog:Dialog

    private lateinit var mFullWebView:WebView

    private var isError = false

    private fun initView() {

        // The style, layout and view ids are resolved by name at runtime, so those resource names
        // must exist in the package.
        mFullDialog = Dialog(mActivity,AndroidUtil.getIdentifier(mActivity,"super_dialog_style","style"))

        val fullLayout = View.inflate(mActivity,AndroidUtil.getLayoutIdentifier(mActivity,"dialog_full_user_agree"),null)

        val ivAgreeBack = fullLayout.findViewById<ImageView>(AndroidUtil.getIdentifier(mActivity,"iv_agree_back"))

        mFullWebView = fullLayout.findViewById(AndroidUtil.getIdentifier(mActivity,"user_agreed_full_webview"))

        val tvAgreeTitle = fullLayout.findViewById<TextView>(AndroidUtil.getIdentifier(mActivity,"tv_agree_title"))

        tvAgreeTitle.text = policySelector.title()

        // initWebView and initClickListener both use mFullWebView, so it has to be assigned first,
        // as it is just above.
        initWebView()

        initClickListener(ivAgreeBack)

        mFullDialog.setCancelable(true)
        // The requestWindowFeature call below must come before setContentView, because Android
        // rejects feature requests once content is set. setLayout then stretches the window to
        // match the screen.
        mFullDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        //去掉标题
        mFullDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //内容view设置（webview全屏展示）
        mFullDialog.setContentView(fullLayout)
        //窗口属性设置
        mFullDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)
    }

    private fun initWebView() {

        val settings: WebSettings = mFullWebView.settings
        settings.javaScriptEnabled = true
        // Ignores the HTTP cache, so each load fetches the page again.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
        mFullWebView.isVerticalScrollBarEnabled = false

        //WebView加载web资源
        mFullWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // This overload also fires for failed sub-resources, so only a failed main-frame
                // request swaps in the bundled page.
                if (request?.isForMainFrame == true && policySelector.localUrl().length>0) {
                    // Example: a remote URL fails, the asset loads, and canGoBack may now be true.
                    // Because isError is set, back closes the dialog instead of returning to the
                    // failed page.
                    isError = true
                    mFullWebView.loadUrl(policySelector.localUrl())
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning the default result lets the WebView itself load clicked links, inside
                // this dialog.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

    }

    private fun initClickListener(ivAgreeBack: ImageView) {
        ivAgreeBack.setOnClickListener {

            // Back steps through page history until none is left or an error occurred; after that
            // it closes the window.
            if (mFullWebView.canGoBack() && !isError) {
                mFullWebView.goBack()
            } else {

                // Teardown order: dismiss the dialog, detach the WebView from its parent, then
                // destroy it. After this the instance cannot be shown again.
                mFullDialog.dismiss()
                val webParent = mFullWebView.parent as? ViewGroup
                webParent?.removeView(mFullWebView)
                mFullWebView.destroy()
            }
        }
    }

    override fun show() {
        // The URL is chosen here, so connectivity is checked at show time rather than at
        // construction.
        mFullWebView.loadUrl(policySelector.url())
        mFullDialog.show()
        //隐藏状态栏
        AgreeUtil.hideStatusBar(mFullDialog.window)
    }

    override fun setPolicySelectorListener(policySelectorListener: PolicySelectorListener) {

    }
}
