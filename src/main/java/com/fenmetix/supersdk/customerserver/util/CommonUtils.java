/*
 * Reads typed values from a map parsed from web JSON, returning the caller's default on a null map
 * or missing key. getArrayByKey flattens nested collections through the recursive addAll.
 */
package com.fenmetix.supersdk.customerserver.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 读取web传入的参数（json解析后的Map，数字为Double）
 */
public class CommonUtils {

    public static String getDataByKey(Map<String, ?> map, String key, String defValue) {
        if (map == null || map.get(key) == null) {
            return defValue;
        }
        // Any non-null value becomes its string form, so a JSON number 3 read as a Double comes
        // back as "3.0".
        return String.valueOf(map.get(key));
    }

    public static int getIntByKey(Map<String, Object> map, String key, int defValue) {
        Object value = map == null ? null : map.get(key);
        // Numbers are truncated, so 2.9 gives 2. Other values are parsed as text, and "2.9" or
        // "abc" give defValue.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defValue : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * 取出值中的全部字符串，嵌套的列表会展开；没有值时返回null
     */
    public static ArrayList<String> getArrayByKey(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        addAll(list, value);
        return list;
    }

    private static void addAll(ArrayList<String> list, Object value) {
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                addAll(list, item);
            }
        } else if (value != null) {
            list.add(String.valueOf(value));
        }
    }
}
