/*
 * String constants for WeChat settings; APP_ID through SIGN match the parameter names of a WeChat
 * in-app pay request.
 */
package com.fenmetix.opensdk.wechat.config;

public class SDKConfig {
    // wechat 应用 id
    public static final String WECHAT_APP_ID = "wechatAppId";
    public static final String APP_ID = "appid";
    public static final String PARTNER_ID = "partnerid";
    public static final String NONCE_STR = "noncestr";
    public static final String PACKAGE = "package";
    public static final String PREPAY_ID = "prepayid";
    public static final String TIME = "timestamp";
    public static final String SIGN = "sign";

    public static final String WECHAT_PAY = "wechat";
}
