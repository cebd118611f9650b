/*
 * Sends tracking events as HTTP posts to a log endpoint built from app metadata. init must run
 * first: it reads the server URL, channel id and open app id from manifest metadata, swaps "/app/"
 * for "/log/" in the URL, and builds the HTTP client only when all three are non-empty. The
 * reportPay and reportLogin overloads all go through report. report drops the event when tracking
 * is switched off, init did not succeed, or the activity has been collected. Otherwise it builds a
 * data map, wraps it with a timestamp into one JSON string and posts it asynchronously. The super
 * app and user ids are read at each report, so values set after init still reach later events.
 */
package com.fenmetix.libopensdk.utils

import android.app.Activity
import com.fenmetix.libopensdk.architecture.entity.ErrorInfo
import com.fenmetix.libopensdk.architecture.network.HttpBuilder
import com.fenmetix.libopensdk.architecture.network.ICallback
import com.fenmetix.libopensdk.constant.TrackEventType
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.utils.data.AndroidUtil
import java.lang.ref.WeakReference
import java.util.HashMap
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

object AnalyticsTrackUtil {
    private lateinit var builder: HttpBuilder
    /**
     * Held weakly so the singleton does not keep the activity alive; report stops once the
     * reference is cleared.
     */
    private var mainActivityRef: WeakReference<Activity>? = null
    private val reportUrlendPoint = "trace/traceLog"
    private lateinit var reportUrl: String
    /**
     * Set only after builder is assigned; report checks it before using the lateinit fields, which
     * would otherwise throw.
     */
    private var bInit: Boolean = false

    private lateinit var channelId: String
    private lateinit var openAppId: String
    /**
     * These stay empty strings until their setters run, and are sent that way.
     */
    private var superAppId = ""
    private var superUId = ""

    private var enabled: Boolean = true

    fun init(mActivity: Activity) {
        mainActivityRef = WeakReference(mActivity)
        val defaultUrl = AndroidUtil.getAppMetaData(mActivity, "SSDK_SURL")
        channelId = AndroidUtil.getAppMetaData(mActivity, "SSDK_CHANNEL_ID")
        openAppId = AndroidUtil.getAppMetaData(mActivity, "OPENSDK_APP_ID")
        // Example: a metadata URL ending in "x/app/api" becomes "x/log/api"; an empty metadata
        // value leaves reportUrl empty, so init logs an error and bInit stays false.
        reportUrl = defaultUrl.replace("/app/", "/log/")
        if (reportUrl.isNotEmpty() && channelId.isNotEmpty() && openAppId.isNotEmpty()) {
            builder = HttpBuilder.Builder(mActivity)
                .baseURL(this.reportUrl)
                .build()
            bInit = true
        } else {
            LogUtil.e("埋点初始化异常, Meta数据丢失")
        }
    }

    fun setSuperAppId(appId: String) {
        this.superAppId = appId
    }

    fun setSuperUId(uId: String) {
        this.superUId = uId
    }


    fun switchOn(on: Boolean) {
        enabled = on
    }


    fun reportPay(eventType: TrackEventType) {
        report(eventType, "sdk_pay", null, null, null)
    }

    fun reportLogin(eventType: TrackEventType) {
        report(eventType, "sdk_launch", null, null, null)
    }

    fun reportLogin(eventType: TrackEventType, errorCode: String?, errorMsg: String?) {
        report(eventType, "sdk_launch", null, errorCode, errorMsg)
    }

    /**
     * Null eventName, status, errorCode and errorMsg are sent as empty strings. Any exception
     * while building the payload is logged and swallowed, so callers never see a failure.
     */
    fun report(eventType: TrackEventType, eventName: String?, stutas: String?, errorCode: String?, errorMsg: String?) {
        if (!enabled) {
            return
        }
        try {
            val activity = mainActivityRef?.get()
            if (!bInit || activity == null) {
                return
            }
            LogUtil.d("埋点请求：$eventType")

            val deviceId: String = OpenSDKUtil.getDeviceId(activity, "OpenSDK_device_info")
            val deviceModel = OpenSDKUtil.getDeviceModel(activity, "OpenSDK_device_info")
            val timestamp = System.currentTimeMillis().toString()

            // 创建data对象
            val dataMap = HashMap<String, String?>()
            dataMap["event_name"] = eventName ?: ""
            dataMap["device_id"] = deviceId
            dataMap["device_model"] = deviceModel
            dataMap["channel_id"] = channelId
            dataMap["open_id"] = openAppId
            dataMap["super_id"] = superAppId
            dataMap["super_uid"] = superUId
            dataMap["error_code"] = errorCode ?: ""
            dataMap["error_msg"] = errorMsg ?: ""
            // report_num carries the event's numeric code, and step carries its enum constant
            // name.
            dataMap["report_num"] = eventType.eventNo.toString()
            dataMap["step"] = eventType.name
            dataMap["states"] = stutas ?: ""

            // 最终JSON对象：jsonData
            val fullJson = HashMap<String, String>()
            val wrapper = HashMap<String, Any?>()
            wrapper["time"] = timestamp
            wrapper["data"] = dataMap
            // The request body is a single map entry, jsonData, whose value is {"time":...,
            // "data":{...}} serialized to one string.
            val jsonData: String = JSONObject(wrapper).toString()
            fullJson["jsonData"] = jsonData
            postAsync(fullJson)
        } catch (e: Exception) {
            LogUtil.d("埋点异常：$e")
        }
    }


    /**
     * Results are only logged: no retry is made and the caller is not told.
     */
    private fun postAsync(data: Map<String, Any>) {
        builder.doRequest("post", reportUrlendPoint, data, object : ICallback {
            override fun onSuccess(response: Response<ResponseBody>?) {
                LogUtil.d("埋点响应：$response")
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                LogUtil.d("埋点发送异常：$errorInfo")
            }
        })
    }

}
