/*
 * Downloads a share picture with one shared OkHttp client and passes the saved file's path to the
 * callback. It calls onFailed for an empty or malformed URL, a network error, an unsuccessful
 * response or a null path from writeFile.
 */
package com.fenmetix.supersdk.webui.share

import android.app.Activity
import com.fenmetix.supersdk.webutil.WebViewUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 下载分享图片，回调在后台线程
 */
object OkHttpUtil {

    private val client = OkHttpClient()

    fun getPicture(activity: Activity, url: String?, callBack: RequestPictureCallBack) {
        if (url.isNullOrEmpty()) {
            callBack.onFailed()
            return
        }
        val request = try {
            // Request.Builder rejects a malformed URL with IllegalArgumentException, which is
            // reported as a failure without any call.
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            callBack.onFailed()
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callBack.onFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()
                val path = if (response.isSuccessful && body != null) WebViewUtil.writeFile(activity, body.byteStream()) else null
                // Closed after the body stream is written out and before the callback, which runs
                // on OkHttp's background thread.
                response.close()
                if (path == null) callBack.onFailed() else callBack.onSucceed(path)
            }
        })
    }
}
