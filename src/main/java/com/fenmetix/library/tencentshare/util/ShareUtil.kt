/*
 * Guard checks run before a WeChat or QQ share. Each check reports the first failing condition to
 * the listener as a result code with a message, under the given platform, and returns false so the
 * caller stops. It returns true only when the API object exists and the app is installed.
 */
package com.fenmetix.library.tencentshare.util

import android.app.Activity
import com.fenmetix.library.tencentshare.ShareResultListener
import com.fenmetix.library.tencentshare.model.ShareKey
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.Tencent

class ShareUtil {
    companion object{

        fun filterWechatStatus(activity: Activity,wxApi: IWXAPI?,platform : String,listener: ShareResultListener?) : Boolean{
            // The null check comes first, so a missing API is reported as FAIl, not UNINSTALL.
            if(wxApi == null) {
                listener?.shareResult(platform, ShareKey.FAIl, "初始化wxApi失败");
                return false
            }
            if (!ResourceUtil.isWeChatAppInstalled(activity, wxApi)) {
                listener?.shareResult(platform, ShareKey.UNINSTALL, "未安装微信");
                return false
            }
            return true
        }

        /**
         * Same order as the WeChat check: null gives FAIl, and a missing QQ install gives
         * UNINSTALL.
         */
        fun filterTencentStatus(activity: Activity,tencent: Tencent?,platform : String,listener: ShareResultListener?) : Boolean{
            if(tencent == null) {
                listener?.shareResult(platform, ShareKey.FAIl, "初始化tencent失败");
                return false
            }
            if (!ResourceUtil.isQQInstalled(activity, tencent)) {
                listener?.shareResult(platform, ShareKey.UNINSTALL, "未安装QQ");
                return false
            }
            return true
        }

    }
}
