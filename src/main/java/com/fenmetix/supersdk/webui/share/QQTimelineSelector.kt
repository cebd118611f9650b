/*
 * Shares a ShareInfo to QQ according to its type string: "1" sends a web link, "2" sends an image,
 * and any other type does nothing. For an image, a file already at imagePath is shared at once.
 * Otherwise the picture is first downloaded from imageUrl, and the result is handed to the UI
 * thread.
 */
package com.fenmetix.supersdk.webui.share

import android.app.Activity
import com.fenmetix.library.tencentshare.TencentShare
import com.fenmetix.library.tencentshare.model.ShareInfo
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.webutil.WebViewUtil

class QQTimelineSelector: ShareSelector() {

    override fun share(activity: Activity, shareInfo: ShareInfo) {
        //网页链接
        if (shareInfo.type == "1") {
            TencentShare.shareWebToQQ(activity, shareInfo)
        } else if (shareInfo.type == "2") { //图片
            if (WebViewUtil.fileExist(shareInfo.imagePath)) { //图片存在
                TencentShare.shareImageToQQ(activity, shareInfo)
                return
            }
            // The download finishes in a callback, so both outcomes post their work back to the UI
            // thread with runOnUiThread.
            OkHttpUtil.getPicture(activity, shareInfo.imageUrl, object : RequestPictureCallBack {
                override fun onFailed() {
                    LogUtil.d("分享图片到QQ，图片下载失败")
                    //图片下载失败，提示用户缓存图片失败，
                    activity.runOnUiThread {
                        // The first argument "3" is the same code that ShareDialog and
                        // ShareFactory use for QQ.
                        TencentShare.listener?.shareResult("3", "1", "QQ分享图片下载失败")
                    }
                }
                override fun onSucceed(filePath: String) {
                    LogUtil.d("分享图片到QQ，图片下载成功：$filePath")
                    // The downloaded path is written into the shared ShareInfo, so shareImageToQQ
                    // reads the local file.
                    shareInfo.imagePath = filePath
                    activity.runOnUiThread {
                        TencentShare.shareImageToQQ(activity, shareInfo)
                    }
                }
            })
        }
    }
}
