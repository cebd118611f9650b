/*
 * Shares a ShareInfo to QQ Zone by type. Type "1" sends a web link, "2" sends an image, and other
 * types are ignored. The flow is the same as the QQ selector: an image already at imagePath is
 * shared at once, and otherwise it is downloaded from imageUrl first.
 */
package com.fenmetix.supersdk.webui.share

import android.app.Activity
import com.fenmetix.library.tencentshare.TencentShare
import com.fenmetix.library.tencentshare.model.ShareInfo
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.webutil.WebViewUtil

class QQZoneSelector: ShareSelector() {

    override fun share(activity: Activity, shareInfo: ShareInfo) {
        //网页连接分享
        if (shareInfo.type == "1") {
            TencentShare.shareWebToQZone(activity, shareInfo)
        } else if (shareInfo.type == "2") {  //图片分享
            if (WebViewUtil.fileExist(shareInfo.imagePath)) { //图片存在
                TencentShare.shareImageToQZone(activity, shareInfo)
                return
            }
            // Both callbacks post their work to the UI thread, so the share call and the listener
            // report run there.
            OkHttpUtil.getPicture(activity, shareInfo.imageUrl, object : RequestPictureCallBack {
                override fun onFailed() {
                    LogUtil.d("分享图片到QQ空间，图片下载失败")
                    //图片下载失败，提示用户缓存图片失败，
                    activity.runOnUiThread {
                        // The first argument "4" matches the QQ Zone platform code used by
                        // ShareDialog and ShareFactory.
                        TencentShare.listener?.shareResult("4", "1", "QQ空间分享图片下载失败")
                    }
                }

                override fun onSucceed(filePath: String) {
                    LogUtil.d("分享图片到QQ空间，图片下载成功：$filePath")
                    // Storing the path in shareInfo lets shareImageToQZone find the downloaded
                    // file.
                    shareInfo.imagePath = filePath
                    activity.runOnUiThread {
                        TencentShare.shareImageToQZone(activity, shareInfo)
                    }
                }
            })
        }
    }
}
