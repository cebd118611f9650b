package com.fenmetix.opensdk.wechatlogin.config;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Whether the WeChat app that WeChat login and WeChat pay hand their requests to is on the device,
 * as the WeChat API sees it (installed and signed as WeChat).
 */
public class CheckUtil {

    public static boolean isWeChatAppInstalled(Activity activity, IWXAPI api) {
        return api.isWXAppInstalled();
    }
}
