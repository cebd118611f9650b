/*
 * Supports a web view page with immersive window setup, sizing from a "width,height" setting, URL
 * signing and image storage for sharing. Request data flows through dealWithUrl into
 * WebEncryptUtil.generateSign with WebViewKeys.SIGN_KEY. It is then turned into JSON and Base64
 * and sent in the d parameter. fileExist is the check WechatTimelineSelector makes before
 * downloading an image.
 */
package com.fenmetix.supersdk.webutil

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.supersdk.utils.encypt.Base64Util
import com.fenmetix.supersdk.utils.data.JSONUtil
import com.fenmetix.supersdk.utils.LogUtil

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import kotlin.math.roundToInt

/**
 * WebView工具类
 * 设置全面屏
 * 获取屏幕大小
 * 接口URL参数处理(加密)
 */
class WebViewUtil {
    companion object {
        /**
         * 全面屏设置
         */
        fun fullscreen(window: Window?) {
            // On API 28 and above, the window is allowed to lay out into display cutouts along the
            // short edges.
            val lp: WindowManager.LayoutParams?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //设置页面全屏显示
                lp = window?.attributes
                lp?.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window?.attributes = lp
            }
            //隐藏导航栏
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            //系统UI可见性变化时重新隐藏状态栏和导航栏
            window?.decorView?.setOnSystemUiVisibilityChangeListener {
                // Whenever system UI visibility changes, for example when the bars reappear, the
                // full immersive-sticky flag set is applied again, so the bars stay hidden after
                // the first change.
                val visibility = (((View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                window.decorView.systemUiVisibility = visibility
            }
        }

        /**
         * 获取屏幕大小
         */
        fun setWebViewSize(backgroundSize: String?, activity: Activity): Pair<Int, Int> {
            //获取屏幕尺寸
            val outMetrics = Point()
            // getRealSize includes the system bar areas, so the fractions apply to the whole
            // physical display.
            activity.windowManager.defaultDisplay.getRealSize(outMetrics)
            val widths = outMetrics.x
            val heights = outMetrics.y

            var webViewWidth = (widths * 0.75).toInt()    //默认宽
            var webViewHeight = (heights * 0.75).toInt()  //默认高

            // 无背景配置使用默认宽高
            if (backgroundSize == null || backgroundSize.isEmpty()) {
                return Pair(webViewWidth, webViewHeight)
            }
            //解析背景配置 ","分割
            val webSize = backgroundSize.split(',')

            // A string without exactly one comma keeps the 75% defaults. If the height fails to
            // parse after the width succeeded, the new width is kept with the default height.
            if (webSize.size == 2) {
                try {
                    webViewWidth = dealWithSize(webSize[0].toDouble(), widths)
                    webViewHeight = dealWithSize(webSize[1].toDouble(), heights)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.d("传入背景宽高出错")
                }
            }
            return Pair(webViewWidth, webViewHeight)
        }

        /**
         * 处理背景大小
         * @param data 背景配置的数据
         * @param dataSize 设备的宽或高
         */
        private fun dealWithSize(data: Double, dataSize: Int): Int {
            // Example on a 1080-wide screen: -2 gives 810, 0.5 gives 540, 1 gives 1080, 800.6
            // gives 801 and 0 gives 0; NaN matches no branch and gives 0.
            return when {
                data < 0 -> (dataSize * 0.75).roundToInt()     //负数不合法，按默认值处理

                data < 1 -> (dataSize * data).roundToInt()   //0-1，按百分比处理

                data == 1.0 -> dataSize                       //=1，按填充处理

                data > 1 -> data.roundToInt()                 //>1，按实际值处理

                else -> 0
            }
        }

        /**
         * 组装 域请求 参数
         */
        fun dealWithUrl(url: String?, data: Map<String, String>): String {
            // The fixed fields go in first, so an entry in data with the same key replaces them. A
            // "sign" entry is left out of the hash and then overwritten.
            val dataMap: MutableMap<String, String> = HashMap()
            //封装http请求
            dataMap["platform"] = "ANDROID"
            //获取渠道id
            val channelId = DataManager.getInstance().appChannelId
            dataMap["channel_id"] = channelId
            //获取uid
            val curUID = DataManager.getInstance().curUID
            dataMap["supersdk_uid"] = curUID
            //gameId
            val gameId = DataManager.getInstance().appId
            dataMap["game_id"] = gameId
            // The timestamp is in seconds since the epoch.
            dataMap["timestamp"] = (System.currentTimeMillis() / 1000).toString()
            data.forEach {
                dataMap[it.key] = it.value
            }
            //签名
            val sign = WebEncryptUtil.generateSign(dataMap, WebViewKeys.SIGN_KEY)
            // The MD5 text is lowercased before it is stored.
            dataMap["sign"] = sign.lowercase()
            //base64，并替换为URL安全字符

            val base64Str = Base64Util.encode(JSONUtil.mapToJsonStr(dataMap))
                .replace("+", "-")
                .replace("/", "_")
                .replace("=","")

            // The signed map becomes JSON, then URL-safe Base64 without padding, sent as d. A URL
            // that already has a query gets &d=, otherwise ?d= is appended; a null url yields the
            // text null in front.
            return if (url?.contains("?") == true) {
                "$url&d=$base64Str"
            } else {
                "$url?d=$base64Str"
            }
        }

        /**
         * 保存图片
         */
        fun writeFile(context: Context, inputStream: InputStream): String? {
            // Every call writes to the same webshare.png in the app's external "share" files
            // directory, replacing the previous image. A null directory turns the path into
            // null/webshare.png.
            val rootDir = context.getExternalFilesDir("share")?.absolutePath     //根目录
            val file = File("${rootDir}/webshare.png")
            //判断文件是否存在，存在则删除
            if (file.exists()) {
                file.delete()
            }
            var fos: OutputStream? = null
            try {
                //打开文件
                fos = FileOutputStream(file)
                //读写文件
                val buf = ByteArray(1024 * 10)
                var len = 0
                // Copies the data in 10 KB chunks until read returns -1 at the end of the stream.
                while (inputStream.read(buf).also { len = it } != -1) {
                    fos.write(buf, 0, len)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return null
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            } finally {
                // Both streams are closed here, so the caller hands over ownership of the input
                // stream.
                try {
                    inputStream.close()
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return file.absolutePath
        }

        /**
         * 判断路径 文件是否存在 返回布尔
         * [WechatTimelineSelector.share]
         */
        fun fileExist(filePath: String?): Boolean {
            //空路径返回 false
            if (filePath.isNullOrEmpty()) {
                return false
            }
            //判断文件是否存在
            val file = File(filePath)
            // An existing directory also counts as existing.
            return file.exists()
        }
    }
}
