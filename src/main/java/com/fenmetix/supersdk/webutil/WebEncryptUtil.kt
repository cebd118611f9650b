/*
 * Signs request parameters: generateSign builds a canonical string from the map and hashes it with
 * MD5, with a copy of signKey on each side.
 */
package com.fenmetix.supersdk.webutil

import com.fenmetix.supersdk.utils.encypt.Base64Util
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.libopensdk.utils.MD5Util

import java.util.Collections

/**
 * WebView接口参数加密工具类
 */
class WebEncryptUtil {
    companion object {
        /**
         * 所有参数拼接生成 md5 字符串
         */
        fun generateSign(params: MutableMap<String, String>, signKey: String): String {
            val temp = generateNormalizedString(params, "sign")
            LogUtil.d(temp)
            val md5 = MD5Util.MD5(signKey + temp + signKey)  //获取md5值

            LogUtil.d(md5)
            return md5
        }

        private fun generateNormalizedString(
            paramMap: MutableMap<String, String>,
            sigParamKey: String
        ): String {
            val keys: Set<String> = paramMap.keys
            val keyList: MutableList<String> = ArrayList(keys)
            // Sorting the keys in String order makes the result independent of map iteration
            // order; the "sign" entry itself is skipped.
            Collections.sort(keyList)
            val sbLine = StringBuilder()
            for (key in keyList) {
                if (key == sigParamKey) {
                    continue
                }
                val value: String? = paramMap[key]
                // Each value is Base64 encoded, with + and / swapped for - and _ and the padding
                // dropped, giving a string such as a=<enc>&b=<enc>.
                sbLine.append(key).append('=').append(value?.let {
                    Base64Util.encode(it.toByteArray())
                        .replace("+", "-")
                        .replace("/", "_")
                        .replace("=", "")
                } ?: "")
                sbLine.append("&")
            }
            // This drops the trailing &. If the map has no key other than sign, the builder is
            // empty and substring(0, -1) throws.
            return sbLine.substring(0, sbLine.length - 1)
        }
    }
}
