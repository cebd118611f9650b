/*
 * Resolves theme-specific Android resource IDs by appending a suffix to a base resource name, with
 * the suffix chosen from the app's SSDK_THEME metadata. The static lookup helpers all read the
 * suffix through the lazily created singleton, so init must run before them. Until init runs the
 * suffix is null, and Java string concatenation would then look up names such as "bgnull".
 */
package com.fenmetix.libopensdk.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class ThemeManager {
    private String color;
    private static ThemeManager instance;

    private ThemeManager(){
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public static int getLayoutId(Activity activity, String layoutName) {
        return AndroidUtil.getLayoutIdentifier(activity, layoutName + getInstance().color);
    }

    public static int getDrawableId(Context activity, String drawableName) {
        return AndroidUtil.getDrawableIdentifier(activity, drawableName + getInstance().color);
    }

    public static int getColorId(Context activity, String colorName) {
        return AndroidUtil.getColorIdentifier(activity, colorName + getInstance().color);
    }

    /**
     * Resolves the themed colour ID and reads its value: Resources.getColor below API 23, and
     * ContextCompat from API 23 on.
     */
    public static int getColor(Context activity, String colorName) {
        int colorId = AndroidUtil.getColorIdentifier(activity, colorName + getInstance().color);
        if (Build.VERSION.SDK_INT < 23) {
            return activity.getResources().getColor(colorId);
        } else {
            return ContextCompat.getColor(activity, colorId);
        }
    }

    /**
     * Same lookup as getColor, but ContextCompat is used on every API level.
     */
    public static int getColorRGB(Context activity, String colorName) {
        int colorId = AndroidUtil.getColorIdentifier(activity, colorName + getInstance().color);
        return ContextCompat.getColor(activity, colorId);
    }

    public String getTheme() {
        return color;
    }

    /**
     * Missing or empty metadata and SSDK_WHITE select "_white", and SSDK_BLACK selects "_black",
     * so "bg" becomes "bg_black". Any other value leaves the current suffix unchanged, which is
     * still null if init has never set it.
     */
    public void init(Activity activity) {
        String theme = AndroidUtil.getAppMetaData(activity, "SSDK_THEME");
        if (TextUtils.isEmpty(theme) || theme.equals("SSDK_WHITE")) {
            color = "_white";
        } else if (theme.equals("SSDK_BLACK")) {
            color = "_black";
        }
    }
}
