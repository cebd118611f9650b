package com.fenmetix.supersdk.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

/**
 * Each name maps to a separate preferences file opened in MODE_PRIVATE, so only this app can read
 * it.
 */
public class SharedPrefsUtil {
    /**
     * 存储字符串类型键值对
     *
     * @param context 上下文对象
     * @param name    Preference名称
     * @param key     Preference—KEY
     * @param value   Preference-VALUE
     */
    public static void putString(Context context, String name, String key, String value) {
        // apply() updates memory at once and writes to disk in the background. A crash right after
        // the call can lose the write.
        getSharedPreferences(context,name).edit().putString(key, value).apply();
    }

    /**
     * 存储整型类型键值对
     *
     * @param context 上下文对象
     * @param name    Preference名称
     * @param key     Preference—KEY
     * @param value   Preference-VALUE
     */
    public static void putInt(Context context, String name, String key, int value) {
        getSharedPreferences(context,name).edit().putInt(key, value).apply();
    }

    /**
     * 存储布尔类型键值对
     *
     * @param context 上下文对象
     * @param name    Preference名称
     * @param key     Preference—KEY
     * @param value   Preference-VALUE
     */
    public static void putBoolean(Context context, String name, String key, boolean value) {
        getSharedPreferences(context,name).edit().putBoolean(key, value).apply();
    }

    /**
     * 存储长整型类型键值对
     *
     * @param context 上下文对象
     * @param name    Preference名称
     * @param key     Preference—KEY
     * @param value   Preference-VALUE
     */
    public static void putLong(Context context, String name, String key, long value) {
        getSharedPreferences(context,name).edit().putLong(key, value).apply();
    }

    /**
     * 获取字符串类型键值对
     *
     * @param context              上下文对象
     * @param name                 Preference名称
     * @param key                  Preference—KEY
     * @param default_value_string 默认返回值
     * @return 结果
     */
    public static String getString(Context context, String name, String key, String default_value_string) {
        // Returns the default when the key is absent. A value stored under a different type throws
        // ClassCastException.
        return getSharedPreferences(context,name).getString(key, default_value_string);
    }

    /**
     * 获取整型类型键值对
     *
     * @param context       上下文对象
     * @param name          Preference名称
     * @param key           Preference—KEY
     * @param default_value 默认返回值
     * @return 结果
     */
    public static int getInt(Context context, String name, String key, int default_value) {
        return getSharedPreferences(context,name).getInt(key, default_value);
    }

    /**
     * 获取布尔类型键值对
     *
     * @param context             上下文对象
     * @param name                Preference名称
     * @param key                 Preference—KEY
     * @param default_value_false 默认返回值
     * @return 结果
     */
    public static boolean getBoolean(Context context, String name, String key, boolean default_value_false) {
        return getSharedPreferences(context,name).getBoolean(key, default_value_false);
    }

    /**
     * 获取长整型类型键值对
     *
     * @param context       上下文对象
     * @param name          Preference名称
     * @param key           Preference—KEY
     * @param default_value 默认返回值
     * @return 结果
     */
    public static long getLong(Context context,String name, String key, long default_value) {
        return getSharedPreferences(context,name).getLong(key, default_value);
    }

    /**
     * 移除指定KEY
     *
     * @param context 上下文对象
     * @param name    Preference名称
     * @param key     Preference—KEY
     */
    public static void remove(Context context, String name,String key) {
        // Removing a missing key has no effect.
        getSharedPreferences(context,name).edit().remove(key).apply();
    }

    /**
     * 清除全部Preference
     *
     * @param context 上下文对象
     * @param name    Preference名称
     */
    public static void clear(Context context,String name) {
        // Empties only the named file. Other preference names are not touched.
        getSharedPreferences(context,name).edit().clear().apply();
    }

    /**
     * 获取 sharedPreferences
     *
     * @param context 上下文对象
     * @param name    Preference名称
     * @return 结果
     */
    private static SharedPreferences getSharedPreferences(Context context, String name) {
        // A null context fails here with a clear message, before any file is opened.
        Objects.requireNonNull(context, "SharedPrefsUtil context is null!");
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
