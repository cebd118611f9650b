/*
 * Hosts a full-screen WebView that loads the address passed in the launching Intent's "url" extra,
 * and lets that page pick a gallery image for upload. When the page opens a file chooser, the
 * chrome client stores the page's callback in uploadFile. selectImage then prepares a compression
 * target under the app's external files directory and launches the picker. onActivityResult
 * resolves the picked content Uri to a file path, compresses it through FileUtils and hands back
 * the file Uri, or an empty array on failure. A JavaScript bridge is exposed to the page, a
 * spinning loader covers page loads, and onDestroy tears the WebView down and clears the chat
 * listener.
 */
package com.fenmetix.supersdk.customerserver

import android.Manifest
import android.content.CursorLoader
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.fenmetix.library.permission.PermissionHandle
import com.fenmetix.library.permission.utils.PermissionUtils
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.customerserver.base.FullscreenActivity
import com.fenmetix.supersdk.customerserver.customer.HuanXinChatManager
import com.fenmetix.supersdk.customerserver.util.AndroidBug5497Workaround
import com.fenmetix.supersdk.customerserver.util.FileUtils

import java.io.File
import java.lang.ref.WeakReference

/**
 * The suppression covers deprecated APIs used below, such as startActivityForResult,
 * onActivityResult and CursorLoader.
 */
@Suppress("DEPRECATION")
class VipCustomerActivity : FullscreenActivity() {

    /**
     * These views are looked up in initView by resource names resolved at runtime through
     * AndroidUtil, so they stay null when onCreate finds no url extra; uses below go through safe
     * calls.
     */
    private var webview: WebView? = null
    private var close: ImageView? = null
    private var loading: ImageView? = null
    /**
     * Built lazily on the first onPageStarted and reused for later loads: one full turn per second
     * around the view's centre, repeating without end.
     */
    private var animation: RotateAnimation? = null

    /**
     * Ties the gallery Intent from chosePic to the check at the top of onActivityResult.
     */
    @Suppress("PrivatePropertyName")
    private val REQ_CHOOSE = 2

    //图片压缩存储路径
    private var compressPath: String = ""
    // Storage Permissions
    private val PERMISSIONS_STORAGE = arrayOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE) // external-storage-write权限

    //回调支持上传文件
    private var uploadFile: ValueCallback<Array<Uri>>? = null

    private val webChromeClientWithUpload: WebChromeClient =
        object : WebChromeClient() {
            override fun onShowFileChooser(webView: WebView,
                                           filePathCallback: ValueCallback<Array<Uri>>,
                                           fileChooserParams: FileChooserParams): Boolean {
                // The chooser is accepted only on API 23 or newer with write-storage permission
                // already granted. Returning true promises the WebView an answer through the
                // stored callback later; returning false lets the WebView cancel the chooser
                // itself while checkPermissions has started a permission request, so the page must
                // open the chooser again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermissions()) {
                    uploadFile = filePathCallback
                    selectImage()
                    return true
                }
                return false
            }
        }

    companion object {
        /**
         * Intent extra key whose String value onCreate passes to initView as the page to load.
         */
        const val URL = "url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AndroidUtil.getLayoutIdentifier(this, "customer_webview_activity"))
        if (isFullScreen()) {
            //全屏适配
            AndroidBug5497Workaround.assistActivity(this)
        }
        // Without a url extra initView never runs, leaving the layout shown with all view fields
        // null and nothing loaded.
        intent?.let {
            intent?.getStringExtra(URL)?.let {
                initView(it)
            }
        }
    }

    private fun initView(url: String) {
        webview = findViewById(AndroidUtil.getIdentifier(this, "customer_webview"))
        close = findViewById(AndroidUtil.getIdentifier(this, "close_webView"))
        loading = findViewById(AndroidUtil.getIdentifier(this, "loading_usercenter"))
        val webSettings = webview?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE

        webSettings?.domStorageEnabled = true
        // Compatibility mode lets an https page load some http subresources such as images instead
        // of blocking all mixed content.
        webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings?.domStorageEnabled = true
        webSettings?.setSupportZoom(false)
        webSettings?.builtInZoomControls = false
        webSettings?.loadWithOverviewMode = true
        webSettings?.useWideViewPort = true // 设置webview推荐使用的窗口
        webSettings?.allowFileAccess = true
        webSettings?.setNeedInitialFocus(true) // 当webview调用requestFocus时为webview设置节点
        webview?.isVerticalScrollBarEnabled = false // 取消滚动条
        webview?.webChromeClient = webChromeClientWithUpload // 导入WebChromeClient
        webview?.setBackgroundColor(Color.TRANSPARENT)
        // Returning false from shouldOverrideUrlLoading keeps every navigation inside this WebView
        // rather than handing it to another app.
        webview?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView,
                                                  request: WebResourceRequest): Boolean {
                super.shouldOverrideUrlLoading(view, request)
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Fires for each navigation, so the loader reappears on every page change, not
                // just the first.
                loading?.visibility = View.VISIBLE
                if (animation == null) {
                    animation = RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f).apply {
                        duration = 1000L
                        repeatCount = Animation.INFINITE
                        interpolator = LinearInterpolator()
                        repeatMode = Animation.RESTART
                    }
                }
                LogUtil.d("加载loading")
                loading?.startAnimation(animation)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                LogUtil.d("隐藏loading")
                loading?.clearAnimation()
                loading?.visibility = View.INVISIBLE
                // The close button is hidden once any page finishes loading, and nothing in this
                // class shows it again.
                close?.visibility = View.INVISIBLE
            }


        }
        close?.setOnClickListener {
            finish()
        }
        // Together with LOAD_NO_CACHE above, this makes the page load fresh from the network each
        // time the activity opens.
        webview?.clearCache(true)
        // The bridge is handed weak references to the WebView and this activity; page scripts
        // reach it under the name Android.
        webview?.addJavascriptInterface(CustomerJSHook(WeakReference(webview),
            WeakReference(this)),
            "Android")
        // 加载url
        webview?.loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, or arriving with no pending callback, are ignored. A
        // null Intent or null data Uri, as when the user backs out of the picker, answers the page
        // with an empty array; otherwise the pick is processed and uploadFile reset so a later
        // chooser starts fresh.
        if (requestCode != REQ_CHOOSE)
            return
        if (uploadFile == null)
            return
        if (data == null || data.data == null) {
            cancelCallback()
        } else {
            // 调用 afterChosePic 方法处理所选图片之后再上传
            if (uploadFile != null) {
                // afterChosePic returns null when the image path cannot be read or compression
                // fails, which also leads to the empty-array answer.
                val uri = afterChosePic(data)
                if (uri != null) {
                    uploadFile?.onReceiveValue(arrayOf(uri))
                } else {
                    cancelCallback()
                }
            }
            uploadFile = null
        }
    }

    /**
     * 取消执行回调
     */
    private fun cancelCallback() {
        if (uploadFile != null && uploadFile != null) {
            // An empty array tells the WebView the chooser ended with no file, releasing the
            // page's pending file input.
            uploadFile!!.onReceiveValue(arrayOf())
        }
    }

    /**
     * 选择图片
     */
    private fun selectImage() {
        // Without external storage the chooser is answered empty at once and the callback dropped,
        // so the gallery never opens.
        if (!FileUtils.existSDCard()) {
            cancelCallback()
            uploadFile = null
            return
        }
        chosePic()
        // 缓存文件路径
        compressPath = getExternalFilesDir(null).toString() + "/cache/image"
        // 由于这里使用file路径所以这个图片的文件夹要先建好
        val dir = File(compressPath)
        dir.mkdirs()
        // The target, for example <external files dir>/cache/image/compress.jpg, uses the same
        // fixed name for every pick; mkdirs is harmless when the folder already exists.
        compressPath += "/compress.jpg"
    }

    /**
     * 单纯的选择照片
     */
    private fun chosePic() {
        // 打开选择图片的界面
        FileUtils.deleteFile(compressPath)
        // ACTION_PICK on the external images collection opens a gallery picker; the chosen item
        // returns as a content Uri in data.data.
        val intent = Intent(Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, REQ_CHOOSE)
    }

    /**
     * 选图之后的处理
     */
    private fun afterChosePic(data: Intent): Uri? {
        var filePath: String? = null
        val column: String = MediaStore.Images.Media.DATA
        // Queries the legacy DATA column, which holds a filesystem path for the picked image;
        // loadInBackground runs the query synchronously on the calling thread here.
        val cursor: Cursor? = CursorLoader(this, data.data, arrayOf(column), null, null,
            null).loadInBackground()
        if (cursor == null) {
            return null
        }
        try {
            val index = cursor.getColumnIndexOrThrow(column)
            // If the cursor has no rows, getString throws and the catch below turns that into a
            // null result.
            cursor.moveToFirst()
            filePath = cursor.getString(index)
            if (filePath != null) {
                // A null result from compressFile abandons the pick, and the caller then sends the
                // empty answer.
                val file = FileUtils.compressFile(filePath, compressPath) ?: return null
                return Uri.fromFile(file)
            } else {
                Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show()
                return null
            }
        } catch (e: Exception) {
            // Failures while reading or compressing are only logged; the method then returns null
            // after finally closes the cursor.
            LogUtil.d("选图处理异常 $e")
        } finally {
            cursor.close()
        }
        return null
    }

    /**
     * 检查存储权限，未授予时发起申请
     */
    private fun checkPermissions(): Boolean {
        // Returns true only when write-storage is already granted. Otherwise it starts an
        // asynchronous request with an explanation whose title is formatted with the app name, and
        // returns false at once without waiting for the user; the callback only logs the outcome.
        return if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            val appName = PermissionUtils.getAppName(this)
            val title = AndroidUtil.getStringResource(this@VipCustomerActivity,
                "custom_permission_title")
            val content = AndroidUtil.getStringResource(this@VipCustomerActivity,
                "custom_permission_content")
            PermissionHandle.enablePermissionRequest(this,
                PERMISSIONS_STORAGE)
            PermissionHandle.prepare()
                .permission(PERMISSIONS_STORAGE)
                .explain(String.format(title, appName), content)
                .request(this@VipCustomerActivity) { isSuccess, _, _ ->
                    LogUtil.d("客服系统请求存储权限是否成功 $isSuccess")
                }
            PermissionHandle.ignorePermissionRequest(this,
                PERMISSIONS_STORAGE)
            false
        }
    }

    override fun onDestroy() {
        // The WebView is torn down before the superclass runs its own teardown.
        destroyWebView()
        super.onDestroy()
    }

    /**
     * 销毁关闭 webview
     */
    private fun destroyWebView() {
        LogUtil.d("关闭客服页面")
        // 页面关闭后新消息改为通知游戏
        HuanXinChatManager.getInstance().setChatListener(null)
        // 关闭播放视频
        webview?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webview?.clearHistory()
        // WebView.destroy expects the view to have been removed from the view hierarchy first, so
        // it is detached from its parent here.
        if (webview?.parent is ViewGroup) {
            val parent: ViewGroup = webview?.parent as ViewGroup
            parent.removeView(webview)
        }
        webview?.destroy()
        // Nulling the field turns later lifecycle forwarding below into no-ops.
        webview = null
    }

    override fun onResume() {
        super.onResume()
        // Pause and resume are forwarded so the WebView suspends and restarts page activity such
        // as media along with the activity.
        webview?.onResume()
    }

    override fun onPause() {
        webview?.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle,
                                     outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // WebView history is written into outState, which onRestoreInstanceState passes back to
        // restoreState after recreation.
        webview?.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        webview?.restoreState(savedInstanceState)
    }

}
