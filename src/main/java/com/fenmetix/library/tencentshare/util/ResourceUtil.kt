/*
 * Checks whether WeChat or QQ is installed and builds the file-provider authority used for QQ
 * sharing. Each install check first asks the vendor SDK object when one is given. If that object
 * is null or reports false, it falls back to a package-manager lookup by package name. The two
 * checks therefore agree on "installed" if either source says yes.
 */
package com.fenmetix.library.tencentshare.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.Tencent

class ResourceUtil {

    companion object {

        //微信包名
        private const val wechatPackageName = "com.tencent.mm"

        //QQ包名
        private const val QQPackageName = "com.tencent.mobileqq"

        /**
         * @return the Authorities
         */
        fun getAuthorities(mActivity: Activity): String {
            // Example: for package "com.example.app" this returns "com.example.app.fileprovider".
            val authority = mActivity.packageName + ".fileprovider"
            Log.d("SuperSDK", "qq share authorities " + authority)
            return authority
        }

        /**
         * 判断是否安装了微信
         */
        fun isWeChatAppInstalled(context: Activity, api: IWXAPI?): Boolean {
            if (api != null) {
                // A false answer here doesn't end the check; it falls through to the package
                // lookup below.
                if (api!!.isWXAppInstalled()) {
                    return true
                }
            }

            return hasPackage(context, wechatPackageName)
        }

        /**
         * 判断是否安装QQ
         */
        fun isQQInstalled(context: Activity, tencent: Tencent?): Boolean {
            if (tencent != null) {
                if (tencent.isQQInstalled(context)) {
                    return true
                }
            }

            return hasPackage(context, QQPackageName)
        }

        /**
         * 判断是否安装了指定包名的应用
         */
        private fun hasPackage(context: Context?, packageName: String?): Boolean {
            // A null context or name counts as not installed instead of throwing.
            if (context == null || packageName == null) {
                return false
            }
            try {
                // Only whether this throws matters; the returned info is discarded, and a missing
                // package raises NameNotFoundException.
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
            }

            return false
        }

    }

}
