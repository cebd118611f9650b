/*
 * Requests the phone-state permission through PermissionHandle. The explanation title comes from a
 * string resource, formatted with the app name, and the body from a second resource. The result
 * callback logs the state, calls PermissionHandle.ignorePermissionRequest for the same permission
 * array and then runs the caller's listener. The listener runs whatever the grant state, so the
 * caller continues whether the permission was granted or denied.
 */
package com.fenmetix.libsupersdk.sdk

import android.Manifest
import android.app.Activity
import com.fenmetix.library.permission.PermissionHandle
import com.fenmetix.library.permission.utils.PermissionUtils
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.utils.LogUtil

/**
 * 检测设备权限
 */
object PermissionSelfUtil {

    private val READ_PHONE_STATE = arrayOf(Manifest.permission.READ_PHONE_STATE)
    private val WRITE_EXTERNAL_STORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun requestPermission(mActivity: Activity, listener: () -> Unit) {
        val appName = PermissionUtils.getAppName(mActivity)
        // String.format fills this title's format placeholder with the app name, so the resource
        // must hold a matching placeholder.
        var title = AndroidUtil.getStringResource(mActivity, "opensdk_phone_permission_title")
        val format = String.format(title, appName)
        val content = AndroidUtil.getStringResource(mActivity, "opensdk_phone_permission_content")
        val prepare = PermissionHandle.prepare()
        prepare.permission(READ_PHONE_STATE)
            .explain(format, content)
            .request(mActivity) { state, grantedPermission, deniedPermission ->
                LogUtil.d("AndOpenSDK请求读取设备信息权限结果 $state")
                PermissionHandle.ignorePermissionRequest(mActivity, READ_PHONE_STATE)
                // Runs after the ignore call and whatever the state, so granted and denied
                // outcomes take the same path.
                listener()
            }
    }

    // 请求存储权限
    private fun requestStoragePermission(
        mActivity: Activity, appName: String,
        listener: () -> Unit
    ) {
        // Builds the dialog the same way as requestPermission, using the storage title and content
        // resources.
        var title = AndroidUtil.getStringResource(mActivity, "opensdk_storage_permission_title")
        val format = String.format(title, appName)
        val content = AndroidUtil.getStringResource(mActivity, "opensdk_storage_permission_content")

        val prepare = PermissionHandle.prepare()
        prepare.permission(WRITE_EXTERNAL_STORAGE)
            .explain(format, content)
            .request(mActivity) { state, grantedPermission, deniedPermission ->
                LogUtil.d("AndOpenSDK请求存储权限结果 $state")
                PermissionHandle.ignorePermissionRequest(mActivity, WRITE_EXTERNAL_STORAGE)
                listener()
            }
    }
}
