/*
 * Shows a screenshot decoded from a file path in the launching intent, and offers WeChat and Weibo
 * sharing, copying an invitation code, and saving the image to the gallery. onCreate runs
 * initData, initParams and initView in that order. initData supplies the bitmap and code that
 * initView shows, and initParams sets the flags that initView uses to hide share buttons. Leaving
 * the screen reports "share_cancel" through ScreenShotUtil.setShareCallback, and a missing intent
 * reports "share_fail". Saving passes through a storage-permission request, then a MediaStore
 * insert, then a media scan whose callbacks make the save button clickable again.
 */
package com.fenmetix.supersdk.ui

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.fenmetix.library.permission.PermissionHandle
import com.fenmetix.library.permission.utils.PermissionUtils
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.utils.data.DataHelper
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.android.wechatshare.WechatShare
import com.fenmetix.supersdk.android.weiboshare.WeiboShare
import com.fenmetix.supersdk.util.AnimationUtil
import com.fenmetix.supersdk.util.FileUtil
import com.fenmetix.supersdk.util.ScreenShotUtil

class SuperSDKScreenShotActivity : Activity() {

    /**
     * Held in a field so the scanner callbacks can call scanFile and disconnect on it. Each save
     * replaces it.
     */
    private var msc: MediaScannerConnection? = null
    /**
     * All three flags start true. initParams may clear them, and initView reads them to decide
     * which buttons stay visible.
     */
    private var isWechatShare: Boolean = true
    private var isWeiBoShare: Boolean = true
    private var isDisplayShare: Boolean = true
    private var ivBack: ImageView? = null
    private var ivShareWechat: ImageView? = null
    private var ivShareSession: ImageView? = null
    private var ivShareWeibo: ImageView? = null
    private var ivCopyCode: ImageView? = null
    private var ivSave: ImageView? = null
    var rlShareLayout: RelativeLayout? = null
    var rlScreenshotLayout: RelativeLayout? = null

    private var screenshotBitmap: Bitmap? = null
    private var shareFilePath: String? = null
    private var invitationCode: String? = null
    /**
     * Used inside lambdas and anonymous listener objects, where a bare this would not mean the
     * activity.
     */
    private var mActivity = this
    /**
     * Content URI string returned by insertImage. It is null or empty when the insert fails, and
     * the scanner callback checks for that.
     */
    private var uri: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before setContentView adds any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        // The layout is looked up by name at runtime instead of through a generated R field, and
        // the same applies to every view, string and animation here.
        setContentView(AndroidUtil.getLayoutIdentifier(this, "activity_screenshot"))
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initData()
        initParams()
        initView()
    }

    private fun initData() {
        if (null == intent) {
            LogUtil.d("SuperSDKScreenShotActivity intent is null")
            ScreenShotUtil.setShareCallback("share_fail")
            finish()
            return
        }
        shareFilePath = intent.getStringExtra("screenshot_bitmap_share")
        val options = BitmapFactory.Options()
        // RGB_565 uses 2 bytes per pixel with no alpha, against 4 for ARGB_8888. A 1080x1920
        // capture then takes about 4.1 MB instead of 8.3 MB.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        // decodeFile returns null when the path is missing or cannot be decoded. The ImageView
        // then simply shows nothing.
        screenshotBitmap = BitmapFactory.decodeFile(shareFilePath, options)
        invitationCode = intent.getStringExtra("copyCode")
    }

    private fun initParams() {
        val appId = AndroidUtil.getAppMetaData(this, "WX_SHARE_APP_ID")
        // A missing or empty meta-data value turns WeChat sharing off. Otherwise the WeChat helper
        // is initialised with that app id before any button can use it.
        if (TextUtils.isEmpty(appId)) {
            isWechatShare = false
        } else {
            WechatShare.init(this, appId)
        }
        val appKey = AndroidUtil.getAppMetaData(this, "WEIBO_APP_KEY")
        if (TextUtils.isEmpty(appKey)) {
            isWeiBoShare = false
        } else {
            WeiboShare.init(this, appKey)
        }
        val config = DataHelper.instance().submitConfig
        if (null != config) {
            // Only a present, non-empty value that is not "true" (ignoring case) hides sharing,
            // for example "false" or "0". A missing key keeps the default of showing it.
            val value = config["share_display_switch"]
            if (!TextUtils.isEmpty(value)
                    && !value.toBoolean()) {
                isDisplayShare = false
            }
        }
    }

    private fun initView() {
        val shareLayout: RelativeLayout = findViewById(AndroidUtil.getIdentifier(this, "share_layout"))
        rlScreenshotLayout = findViewById(AndroidUtil.getIdentifier(this, "rl_screenshot"))
        val ivScreenshot: ImageView = findViewById(AndroidUtil.getIdentifier(this, "iv_screenshot"))

        rlShareLayout = findViewById(AndroidUtil.getIdentifier(this, "rl_share"))
        ivBack = findViewById(AndroidUtil.getIdentifier(this, "iv_back"))
        ivShareWechat = findViewById(AndroidUtil.getIdentifier(this, "iv_share_friend"))
        ivShareSession = findViewById(AndroidUtil.getIdentifier(this, "iv_share_moments"))
        ivShareWeibo = findViewById(AndroidUtil.getIdentifier(this, "iv_share_weibo"))
        ivCopyCode = findViewById(AndroidUtil.getIdentifier(this, "iv_copy_code"))
        ivSave = findViewById(AndroidUtil.getIdentifier(this, "iv_save_screenshot"))

        ivScreenshot.setImageBitmap(screenshotBitmap)
        // The blocks below combine the flags. A WeChat button stays visible only when both
        // isDisplayShare and isWechatShare are true, and Weibo only when both isDisplayShare and
        // isWeiBoShare are true. For example, with display false and WeChat true, the first block
        // hides the WeChat buttons and the else-if does not show them again.
        if (!isDisplayShare) {
            ivShareWechat?.visibility = View.GONE
            ivShareSession?.visibility = View.GONE
            ivShareWeibo?.visibility = View.GONE
        }

        if (!isWechatShare) {
            ivShareWechat?.visibility = View.GONE
            ivShareSession?.visibility = View.GONE
        } else if (isDisplayShare) {
            ivShareWechat?.visibility = View.VISIBLE
            ivShareSession?.visibility = View.VISIBLE
        }

        if (!isWeiBoShare) {
            ivShareWeibo?.visibility = View.GONE
        }

        // With no invitation code passed in, there is nothing to copy, so the button is removed.
        if (invitationCode.isNullOrEmpty()) {
            ivCopyCode?.visibility = View.GONE
        }
        setOnClickListener()
        setAnimation(shareLayout)
    }

    private fun setOnClickListener() {
        ivBack?.setOnClickListener {
            ScreenShotUtil.setShareCallback("share_cancel")
            finish()
        }
        ivCopyCode?.setOnClickListener {
            copyCode()
        }
        ivSave?.setOnClickListener {
            // Turned off to block repeated taps while a save is running. It becomes clickable
            // again on permission denial, on insert failure, or when the scan completes.
            ivSave?.isClickable = false
            requestPermission()
        }

        ivShareWechat?.setOnClickListener {
            // The share helpers get the original file path, not the decoded bitmap.
            WechatShare.shareToSession(mActivity, shareFilePath!!)
        }
        ivShareSession?.setOnClickListener {
            WechatShare.shareToTimeline(mActivity, shareFilePath!!)
        }
        ivShareWeibo?.setOnClickListener {
            WeiboShare.shareImage(mActivity, shareFilePath!!)
        }
    }

    private fun copyCode() {
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("invitationCode", invitationCode))
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show()
    }

    private fun requestPermission() {
        val appName = PermissionUtils.getAppName(this)
        // The app name is substituted into the title template from the string resource.
        val title = String.format(AndroidUtil.getStringResource(mActivity, "screenshot_permission_title"), appName)
        val content = AndroidUtil.getStringResource(mActivity, "screenshot_permission_content")
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionHandle.enablePermissionRequest(this, permissions)
        // The callback saves only if every requested permission was granted. Any denial just makes
        // the save button usable again.
        PermissionHandle.prepare()
                .permission(permissions)
                .explain(title, content)
                .request(mActivity) { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        LogUtil.d("用户同意存储权限！")
                        saveBitmap()
                    } else {
                        LogUtil.d("用户拒绝存储权限！")
                        ivSave?.isClickable = true
                    }
                }
        PermissionHandle.ignorePermissionRequest(this, permissions)
    }

    private fun saveBitmap() {
        FileUtil.fixMediaDir()
        // The bitmap is inserted with an empty title and description. The call returns the new
        // content URI as a string, or null if the insert failed.
        uri = MediaStore.Images.Media.insertImage(this.contentResolver, screenshotBitmap, "", "")
        // The scan can only start once the connection is up, so the work happens in
        // onMediaScannerConnected: the content URI is turned into a file path through FileUtil and
        // that path is scanned.
        msc = MediaScannerConnection(this, object : MediaScannerConnection.MediaScannerConnectionClient {
            override fun onMediaScannerConnected() {
                if (!uri.isNullOrEmpty()) {
                    // This local shadows the uri field it is parsed from.
                    val uri: Uri = Uri.parse(uri)
                    val scanUri = FileUtil.getFilePathByContentResolver(mActivity, uri)
                    msc?.scanFile(scanUri, "image/jpeg")
                } else {
                    msc?.disconnect()
                    Toast.makeText(mActivity, "保存失败", Toast.LENGTH_SHORT).show()
                    ivSave?.isClickable = true
                }
            }

            // Completion closes the connection. runOnUiThread keeps the toast and the clickable
            // change on the main thread, whichever thread delivers this callback.
            override fun onScanCompleted(path: String, uri: Uri) {
                msc?.disconnect()
                runOnUiThread {
                    Toast.makeText(mActivity, "保存成功", Toast.LENGTH_SHORT).show()
                    ivSave?.isClickable = true
                }
            }
        })
        msc?.connect()
    }

    /**
     * The parameter is the outer share_layout container. Both zoom animations run on it, and the
     * share controls are revealed only after the share zoom ends.
     */
    private fun setAnimation(screenShotLayout: RelativeLayout) {
        AnimationUtil.setScreenShotZoomAnimation(screenShotLayout, rlScreenshotLayout)
        AnimationUtil.setShareZoomAnimation(screenShotLayout, rlShareLayout, object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // One Animation instance, loaded when the zoom ends, drives all six controls at
                // the same time.
                val shareAmin = AnimationUtils.loadAnimation(mActivity, AndroidUtil.getAnimIdentifier(mActivity, "animation_share"))
                rlShareLayout?.visibility = View.VISIBLE
                ivBack?.startAnimation(shareAmin)
                ivShareWechat?.startAnimation(shareAmin)
                ivShareSession?.startAnimation(shareAmin)
                ivShareWeibo?.startAnimation(shareAmin)
                ivCopyCode?.startAnimation(shareAmin)
                ivSave?.startAnimation(shareAmin)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, including a null data intent, is handed to WeiboShare to process.
        WeiboShare.onActivityResult(data)
    }

    override fun onBackPressed() {
        // The system back key reports a cancel, the same as the back icon.
        super.onBackPressed()
        ScreenShotUtil.setShareCallback("share_cancel")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycling frees the pixel memory straight away. Setting the field to null prevents any
        // later use of the recycled bitmap.
        if (null != screenshotBitmap && !screenshotBitmap!!.isRecycled) {
            screenshotBitmap!!.recycle()
            screenshotBitmap = null
        }
    }
}
