/*
 * Shares a ShareInfo to a WeChat friend. Unlike the QQ selectors, it makes sure an image file
 * exists before handling either type. It downloads from imageUrl when imagePath has no file, then
 * picks an image or web share through choiceShareType.
 */
package com.fenmetix.supersdk.webui.share

import android.app.Activity
import com.fenmetix.library.tencentshare.TencentShare
import com.fenmetix.library.tencentshare.model.ShareInfo
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.webutil.WebViewUtil

class WechatSessionSelector: ShareSelector() {

    override fun share(activity: Activity, shareInfo: ShareInfo) {
        if (WebViewUtil.fileExist(shareInfo.imagePath)) { //图片存在
            choiceShareType(activity, shareInfo)
            return
        }
        //图片不存在， 下载分享图片
        OkHttpUtil.getPicture(activity, shareInfo.imageUrl, object : RequestPictureCallBack {
            // If the download fails, an image share ("2") reports failure with code "1". A web
            // share ("1") still goes ahead, without the downloaded image.
            override fun onFailed() {
                //图片下载失败，提示用户缓存图片失败，
                activity.runOnUiThread {
                    if (shareInfo.type == "2") {
                        LogUtil.d("分享到微信好友，图片下载失败")
                        TencentShare.listener?.shareResult("1", "1", "微信好友分享图片下载失败")
                    } else if (shareInfo.type == "1") {
                        TencentShare.shareWebToWX(activity, shareInfo, 0)
                    }
                }
            }

            override fun onSucceed(filePath: String) {
                LogUtil.d("分享到微信好友，图片下载成功 ：$filePath")
                //设置图片
                shareInfo.imagePath = filePath

                activity.runOnUiThread {
                    choiceShareType(activity, shareInfo)
                }
            }
        })
    }

    /**
     * Called only on the UI thread or directly from share. Types other than "1" and "2" do
     * nothing.
     */
    private fun choiceShareType(activity: Activity, shareInfo: ShareInfo){
        if (shareInfo.type == "2") { //图片分享
            TencentShare.shareImageToWX(activity, shareInfo, 0)
        } else if (shareInfo.type == "1") { //网页分享
            TencentShare.shareWebToWX(activity, shareInfo, 0)
        }
    }
}
