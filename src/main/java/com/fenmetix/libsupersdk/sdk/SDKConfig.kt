/*
 * Key names for SDK configuration values. Each value equals its property name, except
 * OPENSDK_CURRENTCY, whose value is "OPENSDK_CURRENCY".
 */
package com.fenmetix.libsupersdk.sdk

/**
 * SDK 配置参数的键名
 */
object SDKConfig {
    val OPENSDK_APP_ID = "OPENSDK_APP_ID"
    val OPENSDK_CHANNEL = "OPENSDK_CHANNEL"
    val OPENSDK_PUBLIC_KEY = "OPENSDK_PUBLIC_KEY"
    val OPENSDK_UID = "OPENSDK_UID"
    val OPENSDK_PRODUCT_ID = "OPENSDK_PRODUCT_ID"
    val OPENSDK_CURRENTCY = "OPENSDK_CURRENCY"
    val OPENSDK_NOTIFYURL = "OPENSDK_NOTIFYURL"
    val OPENSDK_DEBUG = "OPENSDK_DEBUG"
    val OPENSDK_NUMBER = "OPENSDK_NUMBER"
    val OPENSDK_MAILBOX = "OPENSDK_MAILBOX"
}
