/*
 * Holds shared parameter keys, request and result codes, and the sign key that
 * WebViewUtil.dealWithUrl passes to WebEncryptUtil.generateSign.
 */
package com.fenmetix.supersdk.webutil

/**
 * WebView相关参数的key字符串
 */
object WebViewKeys {
    const val WEBVIEW_URL = "url"
    const val WEBVIEW_TYPE = "type"
    const val WEBVIEW_IMAGE_PATH = "img"
    const val WEBVIEW_TITLE = "title"
    const val WEBVIEW_DESCRIPTION = "desc"


    const val REQUEST_CODE = 5000

    const val RESULT_CODE = 5001

    const val SIGN_KEY = "YOUR_SIGN_KEY"

    /**
     * 游戏参数
     */
    const val GAME_PARAMS = "gameParams"
}
