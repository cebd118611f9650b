package com.fenmetix.libopensdk.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON conversions with Object values; the String-map ones are com.fenmetix.supersdk.utils.data.JSONUtil.
 */
public class JSONUtil {

    /**
     * A new mutable map of the object's keys; values stay as parsed (String, Number, JSONObject...).
     */
    public static Map<String, Object> getMapFromJSONObj(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    public static String mapToJsonStr(Map<String, ?> map) {
        return com.fenmetix.supersdk.utils.data.JSONUtil.mapToJsonObjectStr(map);
    }
}
