package com.fenmetix.supersdk.android.weiboshare

import android.app.Activity
import android.content.Intent
import com.fenmetix.supersdk.android.ScreenShotKeys
import com.fenmetix.supersdk.util.ScreenShotUtil
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback
import java.lang.ref.WeakReference

/**
 * 微博分享截图，结果经 ScreenShotUtil.setShareCallback 回调游戏（与 WechatShare 相同）
 */
object WeiboShare {

    private var wbApi: IWBAPI? = null
    private var weakReference: WeakReference<Activity>? = null
    private var sharing = false

    private val shareCallback: WbShareCallback = object : WbShareCallback {
        override fun onComplete() {
            result(ScreenShotKeys.WB_SHARE_SUCCESS)
        }

        override fun onError(error: UiError?) {
            result(ScreenShotKeys.SHARE_FAIL)
        }

        override fun onCancel() {
            result(ScreenShotKeys.SHARE_CANCEL)
        }
    }

    fun init(mActivity: Activity, appKey: String) {
        val redirectUrl = AndroidUtil.getAppMetaData(mActivity, ScreenShotKeys.WEIBO_REDIRECT_URL)
        val scope = AndroidUtil.getAppMetaData(mActivity, ScreenShotKeys.WEIBO_SCOPE)
        wbApi = WBAPIFactory.createWBAPI(mActivity)
        wbApi?.registerApp(mActivity, AuthInfo(mActivity, appKey, redirectUrl, scope))
        weakReference = WeakReference(mActivity)
    }

    fun shareImage(mActivity: Activity, filePath: String) {
        if (wbApi?.isWBAppInstalled != true) {
            result(ScreenShotKeys.SHARE_FAIL_UNINSTALL)
            return
        }
        val imageObject = ImageObject()
        imageObject.imagePath = filePath
        val message = WeiboMultiMessage()
        message.imageObject = imageObject
        sharing = true
        wbApi?.shareMessage(message, false)
    }

    /**
     * 微博分享页返回的结果；没有进行中的分享时忽略
     */
    fun onActivityResult(data: Intent?) {
        if (sharing) {
            sharing = false
            wbApi?.doResultIntent(data, shareCallback)
        }
    }

    private fun result(msg: String) {
        ScreenShotUtil.setShareCallback(msg)
        weakReference?.get()?.finish()
    }
}
