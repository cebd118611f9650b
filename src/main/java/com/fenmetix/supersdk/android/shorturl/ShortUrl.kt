/*
 * Requests a short link for a QR code and always ends by passing either that link or an empty
 * string to ScreenShotUtil.setQRCodeCallback. handleQRCodeEvent checks the submit config flag and
 * either starts the request or reports an empty URL at once. getQrCodeUrl picks a long URL from
 * three sources in order, adds user, app, channel and optional t query values through
 * getWithParams, signs a second parameter set wrapping that URL, and posts it to the SHORT_URL_API
 * endpoint. The listener parses the JSON reply and delivers the outcome on the UI thread.
 */
package com.fenmetix.supersdk.android.shorturl

import android.app.Activity
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.libsupersdk.manager.HttpManager
import com.fenmetix.libsupersdk.manager.i.IHttpListener
import com.fenmetix.supersdk.utils.data.AndroidUtil
import com.fenmetix.supersdk.utils.data.DataHelper
import com.fenmetix.supersdk.utils.encypt.EncryptUtil
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.util.ScreenShotUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

object ShortUrl {

    private const val reqUrlKey = "SHORT_URL_API"

    /**
     * 是否生成短链接
     * 未配置：默认生成短链接
     * 已配置：使用配置信息
     */
    fun handleQRCodeEvent(
        activity: Activity,
        event: PluginEvent
    ) {
        val submitConfig = DataHelper.instance().getSubmitConfig()
        val isGenerateShortUrl = submitConfig["isGenerateShortUrl"]
        // A missing or empty flag means generate; otherwise String.toBoolean is true only for
        // "true" in any case, so "false", "0" or "yes" all skip generation.
        if (isGenerateShortUrl.isNullOrEmpty() || isGenerateShortUrl.toBoolean()) {
            getQrCodeUrl(activity, event)
        } else {
            ScreenShotUtil.setQRCodeCallback("")
        }
    }

    /**
     * 获取短链接
     * 优先级：配置文件>H5加载链接>s/ai
     */
    private fun getQrCodeUrl(activity: Activity, event: PluginEvent) {
        var reqUrl = AndroidUtil.getAppMetaData(activity, "QR_CODE_URL")
        if (reqUrl.isNullOrEmpty()) {
            reqUrl = event.getParams("longUrl")
        }
        if (reqUrl.isNullOrEmpty()) {
            val sUrl = DataManager.getInstance().sUrl
            // Keeps everything before the first occurrence of "app" in sUrl and appends "/s/ai" to
            // build the fallback endpoint.
            if (sUrl.isNotEmpty() && sUrl.contains("app")) {
                val index = sUrl.indexOf("app")
                reqUrl = sUrl.substring(0, index) + "/s/ai"
            }
        }
        if (reqUrl.isNullOrEmpty()) {
            ScreenShotUtil.setQRCodeCallback("")
            return
        }
        // This map is used twice: first as the query string of the long URL, then, after clear, as
        // the signed request body. HashMap gives no key order, so query order is unspecified.
        val params = HashMap<String, String>()
        params["u"] = DataManager.getInstance().curUID
        params["app_id"] = DataManager.getInstance().appId
        val t = event.getParams("t")
        if (!t.isNullOrEmpty()) {
            params["t"] = t
        }
        params["c"] = DataManager.getInstance().appChannelId
        val url = getWithParams(reqUrl, params)

        // Clearing keeps u, app_id, t and c out of the request body and out of the signature
        // input.
        params.clear()
        params["a"] = "supersdk_plugin_share"
        params["url"] = url
        // The sign is computed over a and url only, before sign itself is put into the map.
        val sign = EncryptUtil.generateSign(params, "SIGN_KEY_PLACEHOLDER")
        params["sign"] = sign
        // The short-URL endpoint is the SHORT_URL_API meta-data, not the local base URL above.
        HttpManager.doSubmitRequest(
            activity, AndroidUtil.getAppMetaData(activity, reqUrlKey), params, null,
            object : IHttpListener {
                override fun onResponse(response: String?) {
                    if (response != null) {
                        try {
                            val jObject = JSONObject(response)
                            val status = jObject.getString("status")
                            if ("ok" == status) {
                                LogUtil.d("请求短链接成功！")
                                val result = jObject.getString("result")
                                // An "ok" status passes the result to the callback on the UI
                                // thread. Every failure path logs and sends an empty URL.
                                activity.runOnUiThread { ScreenShotUtil.setQRCodeCallback(result) }
                            } else {
                                LogUtil.d("请求短链接失败！")
                                activity.runOnUiThread { ScreenShotUtil.setQRCodeCallback("") }
                            }
                        } catch (e: JSONException) {
                            LogUtil.d("请求短链接失败——>Json Decode Error！")
                            activity.runOnUiThread { ScreenShotUtil.setQRCodeCallback("") }
                        }
                    } else {
                        LogUtil.d("请求短链接失败——>response is null!")
                        activity.runOnUiThread { ScreenShotUtil.setQRCodeCallback("") }
                    }
                }

                // A cancelled request is reported the same way as a failure, with an empty URL.
                override fun onCancelled() {
                    LogUtil.d("请求短链接失败——>onCancelled!")
                    activity.runOnUiThread { ScreenShotUtil.setQRCodeCallback("") }
                }
            }
        )
    }

    /**
     * 生成GET请求地址
     */
    private fun getWithParams(url: String, params: HashMap<String, String>): String {
        var str: String
        val builder = StringBuilder()
        try {
            builder.append(url)
            if (params.isNotEmpty()) {
                builder.append("?")
                val keys: Set<String> = params.keys
                for (key in keys) {
                    builder.append(key)
                    builder.append("=")
                    // Only values are URL-encoded with UTF-8; keys are appended as they are.
                    builder.append(URLEncoder.encode(params[key], "UTF-8"))
                    builder.append("&")
                }
            }
            // Drops the trailing "&" left after the last pair, e.g. base "x" with {u=7} builds
            // "x?u=7&" and returns "x?u=7".
            str = builder.substring(0, builder.length - 1)
        } catch (e: UnsupportedEncodingException) {
            LogUtil.d("HttpUtil URLEncoder Error: $e")
            str = ""
        }
        return str
    }
}
