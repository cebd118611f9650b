/*
 * Forwards share and QR code results to the Unity object and callback held in the two static
 * fields, which other code must set first. When either field is empty, the message is only logged,
 * and logging happens only in debug mode.
 */
package com.fenmetix.supersdk.util;

import android.text.TextUtils;

import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.SuperSDKMessager;

public class ScreenShotUtil {
    public static String unityObj;
    public static String unityPluginCallback;

    public static void setShareCallback(String msg) {
        LogUtil.d("分享回调 " + msg);
        if (!TextUtils.isEmpty(unityObj) && !TextUtils.isEmpty(unityPluginCallback)) {
            SuperSDKMessager.sendMessage(3, unityObj, unityPluginCallback, msg);
        }
    }

    public static void setQRCodeCallback(String msg) {
        LogUtil.d("获取二维码回调 " + msg);
        if (!TextUtils.isEmpty(unityObj) && !TextUtils.isEmpty(unityPluginCallback)) {
            SuperSDKMessager.sendMessage(3, unityObj, unityPluginCallback, msg);
        }
    }

}
