/*
 * Shares a ShareInfo to WeChat Timeline through TencentShare with scene 1. share uses the local
 * image at imagePath when that file exists. Otherwise it downloads imageUrl with
 * OkHttpUtil.getPicture and stores the downloaded path in imagePath. choiceShareType then picks
 * the TencentShare call from the type string, and after a download it runs through runOnUiThread.
 */
package com.fenmetix.supersdk.webui.share

import android.app.Activity

import com.fenmetix.library.tencentshare.TencentShare
import com.fenmetix.library.tencentshare.model.ShareInfo
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.webutil.WebViewUtil

/**
 * 微信朋友圈分享Handler，继承自 [ShareSelector]
 */
class WechatTimelineSelector : ShareSelector() {
    override fun share(activity: Activity, shareInfo: ShareInfo) {
        // fileExist is false for a null or empty path, so such a path always triggers the
        // download.
        if (WebViewUtil.fileExist(shareInfo.imagePath)) {
            choiceShareType(activity, shareInfo)
            return
        }
        OkHttpUtil.getPicture(activity, shareInfo.imageUrl, object : RequestPictureCallBack {
            override fun onFailed() {
                LogUtil.d("分享到微信朋友圈，图片下载失败")
                // Without the image, a type "2" share reports failure to TencentShare.listener,
                // while a type "1" link share still goes out.
                activity.runOnUiThread {
                    // 分享图片下载失败，走回调
                    if(shareInfo.type == "2"){
                        TencentShare.listener?.shareResult(
                            "2",
                            "1",
                            "微信朋友圈分享图片下载失败"
                        )
                        // 分享链接照常分享
                    } else if(shareInfo.type == "1") {
                        TencentShare.shareWebToWX(activity, shareInfo, 1)
                    }
                }
            }

            override fun onSucceed(filePath: String) {
                LogUtil.d("分享到微信朋友圈，图片下载成功 ：$filePath")
                shareInfo.imagePath = filePath
                activity.runOnUiThread {
                    choiceShareType(activity, shareInfo)
                }
            }
        })
    }

    /**
     * 根据[ShareInfo.type]的分享类型调用[TencentShare]分享到朋友圈（场景 1）
     */
    fun choiceShareType(activity: Activity, shareInfo: ShareInfo) {
        // Any type other than "2" or "1" shares nothing.
        when (shareInfo.type) {
            "2" -> {
                TencentShare.shareImageToWX(
                    activity,
                    shareInfo,
                    1
                )
            }
            "1" -> {
                TencentShare.shareWebToWX(activity, shareInfo, 1)
            }
        }
    }
}
