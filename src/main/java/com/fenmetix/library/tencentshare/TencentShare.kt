/*
 * Shares images and web pages to WeChat chat or moments, QQ friends and QQ Zone, and reports
 * outcomes through one ShareResultListener. init stores the listener and creates the WeChat and QQ
 * clients only for app ids that are non-empty. Each share method first records a platform code in
 * the shared platform field. It then asks ShareUtil to check the matching client, builds the
 * request and hands it off. WeChat shares report success right after sendReq. QQ results arrive
 * later through qqShareListener, which reads platform when the callback fires, so a share started
 * before then changes the code reported. The host activity must forward its results to
 * activityResult for QQ outcomes to be delivered.
 */
package com.fenmetix.library.tencentshare

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import com.fenmetix.library.tencentshare.model.ShareInfo
import com.fenmetix.library.tencentshare.util.BitmapUtil
import com.fenmetix.library.tencentshare.util.ResourceUtil
import com.fenmetix.library.tencentshare.util.ShareUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

object TencentShare {
    private var wxApi: IWXAPI? = null
    private var tencent: Tencent? = null
    /**
     * Public and replaced on each init; every result code and message goes through it.
     */
    var listener: ShareResultListener? = null

    /**
     * Platform code of the most recent share, as documented on ShareResultListener: 1 WeChat chat,
     * 2 WeChat moments, 3 QQ friends, 4 QQ Zone.
     */
    var platform = ""

    private val qqShareListener = object : IUiListener {
        override fun onComplete(response: Any?) {
            listener?.shareResult(platform,"0","")
        }

        // Warnings produce no result callback.
        override fun onWarning(warning: Int) {

        }

        override fun onError(err: UiError?) {
            Log.d("SuperSDK", err?.errorMessage.toString())
            // With a null error, the message passed on is the string "null", produced by toString
            // on null.
            listener?.shareResult(platform,"1",err?.errorMessage.toString())
        }

        override fun onCancel() {
            listener?.shareResult(platform,"2","")
        }

    }

    fun init(activity: Activity, shareResultListener: ShareResultListener, wechatAppId: String?, qqAppId: String?) {
        listener = shareResultListener
        if (!wechatAppId.isNullOrEmpty()) {
            wxApi = WXAPIFactory.createWXAPI(activity, wechatAppId, false)
        } else {
            Log.d("SuperSDK", "微信appId为空 初始化wxApi错误")
        }
        val authorities = ResourceUtil.getAuthorities(activity)
        if (!qqAppId.isNullOrEmpty()) {
            // The QQ client is built with the application context and the authorities from
            // ResourceUtil, while wxApi is built with the activity itself.
            tencent = Tencent.createInstance(qqAppId, activity.applicationContext, authorities)
        } else {
            Log.d("SuperSDK", "QQ appId为空 初始化tencent错误")
        }
    }

    /**
     * 微信分享图片
     */
    fun shareImageToWX(activity: Activity, shareInfo: ShareInfo, scene: Int) {

        // Any scene other than the chat session is reported as 2.
        platform = if(scene == SendMessageToWX.Req.WXSceneSession) "1" else "2"

        // A false result ends the share here; this method sends no callback of its own.
        if (!ShareUtil.filterWechatStatus(activity, wxApi, platform, listener)) {
            return
        }

        val path = shareInfo.imagePath
        if (path.isNullOrEmpty()) {
            listener?.shareResult(platform,"1","分享到微信失败，图片不存在")
            return
        }
        val bitmap = BitmapUtil.createBitmap(path)
        if (bitmap == null) {
            listener?.shareResult(platform,"1","分享到微信失败，图片异常")
            return
        }
        // 用bitmap初始化一个WXImageObject对象
        val imageObject = WXImageObject(bitmap)
        // 用WXImageObject对象初始化一个WXMediaMessage对象
        val mediaMessage = WXMediaMessage()
        mediaMessage.mediaObject = imageObject

        // 设置缩略图
        val thumbBitmap = Bitmap.createScaledBitmap(bitmap, 30, 30, true)
        mediaMessage.thumbData = BitmapUtil.bmpToByteArray(thumbBitmap)

        val req = SendMessageToWX.Req()
        req.transaction = BitmapUtil.buildTransaction("img")
        req.message = mediaMessage
        req.scene = scene
        wxApi?.sendReq(req)
        // Success is reported as soon as the request is handed to WeChat, not when the user
        // finishes sharing.
        listener?.shareResult(platform,"0","")
    }

    /**
     * 微信分享web
     */
    fun shareWebToWX(activity: Activity, shareInfo: ShareInfo, scene: Int) {

        platform = if(scene == SendMessageToWX.Req.WXSceneSession) "1" else "2"

        if (!ShareUtil.filterWechatStatus(activity, wxApi, platform, listener)) {
            return
        }
        val webpageObject = WXWebpageObject()
        webpageObject .webpageUrl = shareInfo.url
        val mediaMessage = WXMediaMessage(webpageObject)
        mediaMessage.title = shareInfo.title
        mediaMessage.description = shareInfo.description
        val path = shareInfo.imagePath

        // The thumbnail is optional here: with a missing path or an unreadable image, the page is
        // still sent without one.
        if (!path.isNullOrEmpty()) {
            val bitmap = BitmapUtil.createBitmap(path)
            if (bitmap != null) {
                val thumbBitmap = Bitmap.createScaledBitmap(bitmap, 30, 30, true)
                // createScaledBitmap can return the same object when the size already matches, so
                // the source is recycled only when it is a separate copy.
                if (thumbBitmap !== bitmap) bitmap.recycle()
                mediaMessage.thumbData = BitmapUtil.bmpToByteArray(thumbBitmap)
            }
        }

        val req = SendMessageToWX.Req()
        req.transaction = BitmapUtil.buildTransaction("webpage")
        req.message = mediaMessage
        req.scene = scene
        wxApi?.sendReq(req)
        listener?.shareResult(platform,"0","")
    }

    /**
     * QQ分享图片
     */
    fun shareImageToQQ(activity: Activity, shareInfo: ShareInfo) {

        platform = "3"

        if (!ShareUtil.filterTencentStatus(activity, tencent, platform,listener)) {
            return
        }
        val path = shareInfo.imagePath
        if (path.isNullOrEmpty()) {

            listener?.shareResult(platform, "1", "QQ分享图片保存失败")
            return
        }
        val bundle = Bundle()
        bundle.putString("imageLocalUrl", path)
        // The req_type values are passed straight to the QQ SDK: this method uses 5, and the
        // web-page methods use 1.
        bundle.putInt("req_type", 5)
        tencent?.shareToQQ(activity, bundle, qqShareListener)
    }

    /**
     * QQ分享web网页
     */
    fun shareWebToQQ(activity: Activity, shareInfo: ShareInfo) {

        platform = "3"

        if (!ShareUtil.filterTencentStatus(activity, tencent, platform,listener)) {
            return
        }

        val bundle = Bundle()
        bundle.putInt("req_type", 1)
        bundle.putString("title", shareInfo.title)
        bundle.putString("summary", shareInfo.description)
        bundle.putString("targetUrl", shareInfo.url)
        bundle.putString("imageUrl", shareInfo.imageUrl)
        tencent?.shareToQQ(activity, bundle, qqShareListener)
    }

    /**
     * QQ空间分享图片
     */
    fun shareImageToQZone(activity: Activity, shareInfo: ShareInfo) {
        platform = "4"
        if (!ShareUtil.filterTencentStatus(activity, tencent, platform,listener)) {
            return
        }

        val path = shareInfo.imagePath
        if (path.isNullOrEmpty()) {
            listener?.shareResult(platform,"1","QQ空间分享图片保存失败")
            return
        }
        val bundle = Bundle()
        // QQ Zone takes images as a list, here holding a single local path.
        bundle.putStringArrayList("imageUrl", arrayListOf(path))
        bundle.putInt("req_type", 3)
        tencent?.publishToQzone(activity, bundle, qqShareListener)
    }

    /**
     * QQ空间分享web网页
     */
    fun shareWebToQZone(activity: Activity, shareInfo: ShareInfo) {
        platform = "4"
        if (!ShareUtil.filterTencentStatus(activity, tencent, platform,listener)) {
            return
        }

        val bundle = Bundle()
        bundle.putInt("req_type", 1)
        bundle.putString("title", shareInfo.title)
        bundle.putString("summary", shareInfo.description)
        bundle.putString("targetUrl", shareInfo.url)
        // Unlike the QQ friends web share, QQ Zone takes imageUrl wrapped in a one-element list.
        bundle.putStringArrayList("imageUrl", arrayListOf(shareInfo.imageUrl))
        tencent?.shareToQzone(activity, bundle, qqShareListener)
    }



    fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes the host activity's result to the QQ SDK along with qqShareListener; this is how
        // QQ share outcomes reach listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener)
    }


}
