/*
 * Shares a screenshot file with the Weibo app and reports the outcome through
 * ScreenShotUtil.setShareCallback. init keeps the app key and a weak reference to the activity.
 * shareImage sends the file as a FileProvider URI with read permission, and onActivityResult turns
 * the returned intent into success or cancel. The sharing flag ties one result to one started
 * share.
 */
package com.fenmetix.supersdk.android.weiboshare

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.fenmetix.library.tencentshare.util.ResourceUtil
import com.fenmetix.supersdk.android.ScreenShotKeys
import com.fenmetix.supersdk.util.ScreenShotUtil
import com.fenmetix.supersdk.utils.data.AndroidUtil
import java.io.File
import java.lang.ref.WeakReference

/**
 * 微博分享截图：图片经本应用的 FileProvider 交给微博客户端，结果经 ScreenShotUtil.setShareCallback
 * 回调游戏（与 WechatShare 相同）
 */
object WeiboShare {

    private const val WEIBO_PACKAGE = "com.sina.weibo"
    private const val REQUEST_SHARE = 32973

    private var appKey = ""
    private var weakReference: WeakReference<Activity>? = null
    private var sharing = false

    fun init(mActivity: Activity, appKey: String) {
        this.appKey = appKey
        weakReference = WeakReference(mActivity)
    }

    fun shareImage(mActivity: Activity, filePath: String) {
        // Without the Weibo app installed, the failure is reported at once and nothing is started.
        if (!AndroidUtil().isInstall(mActivity, WEIBO_PACKAGE)) {
            result(ScreenShotKeys.SHARE_FAIL_UNINSTALL)
            return
        }
        val image = FileProvider.getUriForFile(mActivity, ResourceUtil.getAuthorities(mActivity), File(filePath))
        // Grants Weibo read access to this URI, in addition to the read flag set on the intent.
        mActivity.grantUriPermission(WEIBO_PACKAGE, image, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        sharing = true
        mActivity.startActivityForResult(Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, image).putExtra("appKey", appKey)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), REQUEST_SHARE)
    }

    /**
     * 微博分享页返回的结果（没有结果即取消）；没有进行中的分享时忽略
     */
    fun onActivityResult(data: Intent?) {
        if (sharing) {
            sharing = false
            result(if (data == null) ScreenShotKeys.SHARE_CANCEL else ScreenShotKeys.WB_SHARE_SUCCESS)
        }
    }

    private fun result(msg: String) {
        ScreenShotUtil.setShareCallback(msg)
        // Each result also finishes the activity passed to init, if it still exists.
        weakReference?.get()?.finish()
    }
}
