package com.fenmetix.opensdk.wechat;

import android.app.Activity;

import com.fenmetix.library.tencentshare.util.ResourceUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Checks before a WeChat request.
 */
public class CheckUtil {

    /**
     * Whether WeChat is on the device: the SDK's answer, else its package.
     */
    public static boolean isWeChatAppInstalled(Activity activity, IWXAPI api) {
        return ResourceUtil.Companion.isWeChatAppInstalled(activity, api);
    }
}
