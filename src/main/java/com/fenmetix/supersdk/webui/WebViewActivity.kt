package com.fenmetix.supersdk.webui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout

import com.fenmetix.library.tencentshare.ShareResultListener
import com.fenmetix.library.tencentshare.TencentShare
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.utils.data.JSONUtil
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.webutil.WebViewKeys
import com.fenmetix.supersdk.webutil.WebViewUtil

import java.lang.ref.WeakReference

import org.json.JSONObject

class WebViewActivity : Activity() {

    /**
     * Set by jsAlert from the request's "callbackFun"; shareResultListener calls this function in
     * the page.
     */
    private var jsCallback: String? = null
    private var webView: WebView? = null
    private var arrowLeft: ImageView? = null
    private var arrowRight: ImageView? = null
    private var refresh: ImageView? = null
    private var webBack: RelativeLayout? = null

    private var webViewUrl: String? = null
    /**
     * Parsed from the "gameParams" extra; stays empty if parsing fails, and show removes "url"
     * from it before the remaining entries are passed to WebViewUtil.dealWithUrl.
     */
    private var gameParams: HashMap<String, String> = HashMap()

    private val shareResultListener = object : ShareResultListener {
        override fun shareResult(platformCode: String, resultCode: String, resultMsg: String) {
            // resultCode and platformCode go in unquoted, while resultMsg is quoted as a string
            // literal, e.g. callback "cb", result "0", platform "1", message ok gives
            // javascript:cb(0,1,"ok").
            val input = "javascript:" + jsCallback + "(" + resultCode + "," + platformCode + "," + JSONObject.quote(resultMsg) + ")"
            LogUtil.d("回调给web: $input")
            webView?.evaluateJavascript(input, null)
        }
    }

    companion object {
        /**
         * Weak so it does not keep a finished activity alive; onPageFinished uses it as the
         * context for drawable lookups, and onDestroy clears it.
         */
        var INSTANCE: WeakReference<WebViewActivity>? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(AndroidUtil.getLayoutIdentifier(this, "webview_activity"))
        // show needs the webView from initView and the webViewUrl from initData, so it must come
        // last.
        initView()
        initData()
        initClickListener()
        show()
    }

    private fun initData() {
        INSTANCE = WeakReference<WebViewActivity>(this)
        val intent = intent
        try {
            // A missing or non-JSON extra throws here; the exception is logged and gameParams
            // stays empty, so webViewUrl becomes "".
            gameParams =
                JSONUtil.getMapFromJSONObj(JSONObject(intent.getStringExtra("gameParams"))) as HashMap<String, String>
        } catch (e: Exception) {
            LogUtil.e("浏览器插件解析游戏传递参数异常")
        }

        webViewUrl = gameParams["url"] ?: ""
        webViewUrl?.let {
            // "landscape" is checked first, so a URL containing both words is shown in landscape;
            // a URL with neither keeps the default orientation.
            if (it.contains("landscape")) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else if (webViewUrl != null && webViewUrl!!.contains("portrait")) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        val wxAppId = AndroidUtil.getAppMetaData(this, "tencent_wx_appId")
        val qqAppId = AndroidUtil.getAppMetaData(this, "tencent_qq_appId")
        // Share results from TencentShare come back through shareResultListener; both app ids are
        // read from the app's manifest meta-data.
        TencentShare.init(this, shareResultListener, wxAppId, qqAppId)
    }

    private fun initView() {
        webView = findViewById(AndroidUtil.getIdentifier(this, "activity_webview"))
        arrowLeft = findViewById(AndroidUtil.getIdentifier(this, "web_arrow_left"))
        arrowRight = findViewById(AndroidUtil.getIdentifier(this, "web_arrow_right"))
        refresh = findViewById(AndroidUtil.getIdentifier(this, "web_refresh"))
        webBack = findViewById(AndroidUtil.getIdentifier(this, "web_rl_back"))

        val webSettings = webView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        // The marker is appended straight onto the default user agent, with no space before it.
        webSettings?.userAgentString += "yunchanggameand"
        webSettings?.domStorageEnabled = true
        webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW


        webView?.isVerticalScrollBarEnabled = false

        webView?.webChromeClient = object : WebChromeClient()  {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                LogUtil.d("onJsAlert调用Android：$message")
                // Returning true means jsAlert handled the message and no alert dialog is shown;
                // any other alert falls through to the default behaviour.
                if (jsAlert(Uri.parse(message), message, result)) {
                    return true
                }
                return super.onJsAlert(view, url, message, result)
            }
        }

        webView?.webViewClient = object : WebViewClient() {
            // After each page load, each arrow shows its normal drawable when that direction has
            // history and its "_light" drawable when it does not.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (webView != null && webView!!.canGoBack()) {
                    val drawableIdentifier = AndroidUtil.getDrawableIdentifier(INSTANCE?.get(),"web_arrow_left")
                    arrowLeft?.setImageResource(drawableIdentifier)
                } else {
                    val drawableIdentifier = AndroidUtil.getDrawableIdentifier(INSTANCE?.get(),"web_arrow_left_light")
                    arrowLeft?.setImageResource(drawableIdentifier)
                }
                if (webView != null && webView!!.canGoForward()) {
                    val drawableIdentifier = AndroidUtil.getDrawableIdentifier(INSTANCE?.get(),"web_arrow_right")
                    arrowRight?.setImageResource(drawableIdentifier)
                } else {
                    val drawableIdentifier = AndroidUtil.getDrawableIdentifier(INSTANCE?.get(),"web_arrow_right_light")
                    arrowRight?.setImageResource(drawableIdentifier)
                }
            }
        }
    }

    private fun initClickListener() {
        // Taps do nothing when there is no history in that direction.
        arrowLeft?.setOnClickListener {
            if (webView != null && webView!!.canGoBack()) {
                if (webView != null) {
                    webView!!.goBack()
                }
            }
        }

        arrowRight?.setOnClickListener {
            if (webView != null && webView!!.canGoForward()) {
                if (webView != null) {
                    webView!!.goForward()
                }
            }
        }

        refresh?.setOnClickListener { if (webView != null) webView!!.reload() }

        webBack?.setOnClickListener {
            // The result is set before finish so that the calling activity receives it.
            returnMainActivity()
            finish()
        }
    }

    private fun show() {
        try {
            // "url" is removed so it is not passed on with the other parameters, which dealWithUrl
            // combines with the base URL.
            gameParams.remove("url")
            val url = WebViewUtil.dealWithUrl(webViewUrl, gameParams)
            LogUtil.d("url: $url")
            webView?.loadUrl(url)
        } catch (e: Exception) {
            LogUtil.e("浏览器插件解析游戏传递参数异常" + e)
        }
    }

    // The page sends requests as alert("js://webview?messageBody=<json>")
    private fun jsAlert(uri: Uri, message: String?, result: JsResult?) : Boolean {
        if (uri.scheme == "js") {
            if (uri.authority == "webview") {
                result?.confirm()
                val messageBody = message?.replace("js://webview?messageBody=", "")
                val params = JSONUtil.getMapFromJSONObj(JSONObject(messageBody.toString()))
                jsCallback = params["callbackFun"]
                WebViewDialogFactory.buildShareDialog(this, params)
                return true
            }
        }
        return false
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Share results are forwarded only when the returned Intent is not null.
        if (data != null) {
            TencentShare.activityResult(requestCode, resultCode, data)
        }
    }

    private fun returnMainActivity() {
        val intent = Intent()
        intent.putExtra("result", "exit")
        // The "exit" extra is sent with WebViewKeys.RESULT_CODE on both exit paths, the back view
        // and the back key.
        setResult(WebViewKeys.RESULT_CODE, intent)
    }

    override fun onBackPressed() {
        returnMainActivity()
        super.onBackPressed()
    }

    override fun onDestroy() {
        if (webView != null) {
            // The view is blanked, its history cleared and it is detached from its parent before
            // destroy, and the field is nulled so later callbacks see no view.
            webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView?.clearHistory()

            val parent: ViewGroup? = webView?.parent as? ViewGroup
            parent?.removeView(webView)
            webView?.destroy()
            webView = null
        }
        INSTANCE = null
        super.onDestroy()
    }
}
