/*
 * Helpers for preparing HTTP requests. Null parameter and header values are replaced by empty
 * strings, and base and end URL parts are normalized so that joining them gives exactly one slash.
 * Device connectivity and a printable-ASCII user agent string are read from Android services.
 */
package com.fenmetix.libopensdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpUtil {

    /**
     * Changes the caller's map in place and returns the same instance; only a null argument
     * produces a new empty map. During the loop, only values of existing keys are replaced, and no
     * entries are added or removed.
     */
    public static Map<String, Object> filterParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        Set<String> sets = params.keySet();
        if (!sets.isEmpty()) {
            for (String key : sets) {
                if (params.get(key) == null) {
                    params.put(key, "");
                }
            }
        }
        return params;
    }

    public static Map<String, String> filterHeaders(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        Set<String> sets = params.keySet();
        if (!sets.isEmpty()) {
            for (String key : sets) {
                if (params.get(key) == null) {
                    params.put(key, "");
                }
            }
        }
        return params;
    }

    public static String filterBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new NullPointerException("baseUrl can not be empty!");
        }
        if (baseUrl.endsWith("/")) {
            return baseUrl;
        } else {
            return baseUrl + "/";
        }
    }

    /**
     * Pairs with filterBaseUrl: for example "v1" and "/login" become "v1/" and "login", which
     * concatenate with one slash. Only one leading slash is removed.
     */
    public static String filterEndUrl(String endUrl) {
        if (TextUtils.isEmpty(endUrl)) {
            throw new NullPointerException("endUrl can not be empty!");
        }
        if (endUrl.startsWith("/")) {
            return endUrl.substring(1);
        } else {
            return endUrl;
        }
    }

    /**
     * 判断网络是否可用(需要ACCESS_NETWORK_STATE权限)
     *
     * @param context 上下文
     * @return true可用，false不可用
     */
    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the info is null, which maps to false. A network that is still
        // connecting already counts as online.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static String getUserAgent(Context context) {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

}
