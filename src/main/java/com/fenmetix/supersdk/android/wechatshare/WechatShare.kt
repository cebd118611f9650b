/*
 * Wraps TencentShare to share images and web pages to WeChat and reports each outcome through
 * ScreenShotUtil.setShareCallback. A single listener, passed to every TencentShare.init call, maps
 * platform and result codes to callback strings and then finishes the activity saved by init.
 * shareToSession and shareToTimeline rely on init having run; shareWebToWechat initializes
 * TencentShare itself with the WX_SHARE_APP_ID meta-data, downloads the page icon, and only shares
 * once that download finishes.
 */
package com.fenmetix.supersdk.android.wechatshare

import android.app.Activity
import com.fenmetix.library.tencentshare.ShareResultListener
import com.fenmetix.library.tencentshare.TencentShare
import com.fenmetix.library.tencentshare.model.ShareInfo
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.listener.DownloadListener
import com.fenmetix.supersdk.util.HttpUtil
import com.fenmetix.supersdk.util.ScreenShotUtil
import java.lang.ref.WeakReference

object WechatShare {

    /**
     * Held weakly so the singleton does not keep the activity alive; only init sets it, so
     * shareWebToWechat leaves it pointing at the last activity given to init.
     */
    private var weakReference: WeakReference<Activity>? = null

    private val shareResultListener: ShareResultListener = object : ShareResultListener {
        override fun shareResult(platformCode: String, resultCode: String, resultMsg: String) {
            // Result "0" with platform "1" or "2" reports friend or moments success; any other
            // code pair sends no callback, but the activity is still finished below.
            when (resultCode) {
                "0" -> when (platformCode) {
                    "1" -> ScreenShotUtil.setShareCallback("share_friend_success")
                    "2" -> ScreenShotUtil.setShareCallback("share_moments_success")
                }
                "1" -> ScreenShotUtil.setShareCallback("share_fail")
                "2" -> ScreenShotUtil.setShareCallback("share_cancel")
                "4" -> ScreenShotUtil.setShareCallback("share_fail_uninstall")
            }
            weakReference?.get()?.finish()
        }
    }

    fun init(mActivity: Activity, wechatAppId: String) {
        TencentShare.init(mActivity, shareResultListener, wechatAppId, "")
        weakReference = WeakReference(mActivity)
    }

    fun shareToSession(mActivity: Activity, filePath: String) {
        val shareInfo = ShareInfo()
        shareInfo.imagePath = filePath
        // The last argument picks the target: 0 here for a chat session, 1 in shareToTimeline for
        // moments.
        TencentShare.shareImageToWX(mActivity, shareInfo, 0)
    }

    fun shareToTimeline(mActivity: Activity, filePath: String) {
        val shareInfo = ShareInfo()
        shareInfo.imagePath = filePath
        TencentShare.shareImageToWX(mActivity, shareInfo, 1)
    }

    fun shareWebToWechat(mActivity: Activity, event: PluginEvent) {
        val appId = AndroidUtil.getAppMetaData(mActivity, "WX_SHARE_APP_ID")
        TencentShare.init(mActivity, shareResultListener, appId, "")
        val shareInfo = ShareInfo()
        shareInfo.title = event.getParams("webTitle")
        shareInfo.description = event.getParams("webDesc")
        shareInfo.url = event.getParams("webUrl")
        // Any value other than zero maps to 1, including a missing or non-numeric one.
        val shareWhere: Int = if (event.getParams("shareWhere")?.toIntOrNull() == 0) {
            0
        } else {
            1
        }
        val webIcon = event.getParams("webIcon")
        if (webIcon.isNotEmpty()) {
            // The share call waits for the icon download and uses the downloaded file as the
            // thumbnail; a download error reports share_fail on the UI thread instead.
            HttpUtil.getImage(mActivity, event.getParams("webIcon"), object : DownloadListener {
                override fun onFinish(path: String) {
                    shareInfo.imagePath = path
                    TencentShare.shareWebToWX(mActivity, shareInfo, shareWhere)
                }

                override fun onError(errMsg: String) {
                    mActivity.runOnUiThread { ScreenShotUtil.setShareCallback("share_fail") }
                }
            })
        }
    }

}
