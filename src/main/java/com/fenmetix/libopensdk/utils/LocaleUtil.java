/*
 * Resolves the locale the host app sets through the OPENSDK_LOCALE meta-data of the SDK's current
 * activity, falling back to the system default. updateResources applies a locale to both the JVM
 * default and a context's resources. isSetValue compares the application's current resource locale
 * with the configured value, so it needs OpenSDKInst to already hold an activity.
 */
package com.fenmetix.libopensdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.Locale;

public class LocaleUtil {

    public static String getDefaultLocale() {
        // For example, zh_CN becomes zh-CN.
        return Locale.getDefault().toString().replace("_", "-");
    }

    public static Locale getSetLocale() {
        String localeStr = AndroidUtil.getAppMetaData(OpenSDKInst.instance().getActivity(),
                "OPENSDK_LOCALE");
        Locale defaultLocale = Locale.getDefault();
        if(TextUtils.isEmpty(localeStr)) {
            return defaultLocale;
        }

        String[] s;
        // An underscore takes precedence, so both zh_CN and zh-CN yield language zh and country
        // CN.
        if(localeStr.contains("_")) {
            s = localeStr.split("_");
        } else {
            s = localeStr.split("-");
        }
        // 只配置了语言时没有地区部分
        return s.length > 1 ? new Locale(s[0], s[1]) : new Locale(s[0]);
    }

    public static void updateResources(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static boolean isSetValue() {
        Configuration newConfig = OpenSDKInst.instance().getActivity().getApplicationContext()
                .getResources().getConfiguration();
        return newConfig.locale.equals(getSetLocale());
    }

}
