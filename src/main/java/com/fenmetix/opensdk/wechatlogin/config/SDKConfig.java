/*
 * Holds the meta-data key WXEntryActivity uses to read the WeChat app ID.
 */
package com.fenmetix.opensdk.wechatlogin.config;

public class SDKConfig {

    public static final String WECHAT_APP_ID = "wechat_app_id";
}
