package com.fenmetix.supersdk.utils.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Conversions between string maps and JSON objects.
 */
public class JSONUtil {

    public static JSONObject mapToJson(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    public static String mapToJsonStr(Map<String, String> map) {
        return mapToJson(map).toString();
    }

    /**
     * Values that are maps become nested objects; any other value is put as it is.
     */
    public static String objMapToJsonStr(Map<String, Object> map) {
        return new JSONObject(map == null ? new HashMap<String, Object>() : map).toString();
    }

    public static String mapToJsonObjectStr(Map<String, ?> map) {
        return new JSONObject(map == null ? new HashMap<String, Object>() : map).toString();
    }

    /**
     * A new mutable map of the object's keys; nested values are kept as their JSON text.
     */
    public static Map<String, String> getMapFromJSONObj(JSONObject json) {
        Map<String, String> map = new HashMap<String, String>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.isNull(key) ? "" : String.valueOf(json.opt(key)));
        }
        return map;
    }
}
