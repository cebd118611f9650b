/*
 * Downloads an image on a new thread, saves it through FileUtil.writeFile and reports the saved
 * path or an error message to the listener.
 */
package com.fenmetix.supersdk.util

import android.content.Context
import com.fenmetix.supersdk.listener.DownloadListener
import java.net.URL

class HttpUtil {

    companion object {

        /***
         * 获取网络图片
         * @param context
         * @param urlStr 图片地址
         * @param listener 结果监听
         */
        fun getImage(context: Context, urlStr: String?, listener: DownloadListener?) {
            // Each call starts its own thread. Listener callbacks run on that thread, not the main
            // thread.
            Thread(Runnable {
                try {
                    // A null or malformed urlStr makes URL throw, and that exception goes to
                    // onError.
                    val url = URL(urlStr)
                    val conn = url.openConnection()
                    conn.doInput = true
                    conn.connect()
                    val `is` = conn.getInputStream()
                    val savePath = FileUtil.writeFile(context, `is`)
                    // savePath is null if writeFile failed, and onFinish still receives it.
                    listener?.onFinish(savePath)
                    `is`.close()
                } catch (e: Exception) {
                    listener?.onError(e.message)
                }
            }).start()
        }


    }
}
