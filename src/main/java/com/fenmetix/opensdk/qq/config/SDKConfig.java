/*
 * Holds one public string constant used as an app identifier setting.
 */
package com.fenmetix.opensdk.qq.config;

public class SDKConfig {
    /**
     * QQ APPID
     */
    public final static String QQ_APP_ID = "QQ_APP_ID";
}
