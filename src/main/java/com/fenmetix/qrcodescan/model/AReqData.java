/*
 * Holds a request payload as two string maps, data and extra, which toJson nests as
 * {"data":{...},"extra":{...}}. The single-key getters return an empty string for an absent key.
 * The map setters store the given map itself rather than copying its entries.
 */
package com.fenmetix.qrcodescan.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 请求基类
 */
public abstract class AReqData {

    /**
     * getData() returns this live map, so changes callers make to it show up in toJson.
     */
    protected Map<String, String> data = new HashMap<>();
    protected Map<String, String> extra = new HashMap<>();

    public AReqData() {

    }

    public void setSign(String sign) {
        data.put("sign", sign);
    }

    public String getData(String key) {
        // A key that is present with a null value returns null, not the empty string.
        if (data.containsKey(key)) {
            return data.get(key);
        }
        return "";
    }

    public String getExtra(String key) {
        if (extra.containsKey(key)) {
            return extra.get(key);
        }
        return "";
    }

    public void setData(String key, String object) {
        data.put(key, object);
    }

    public void setExtra(String key, String value) {
        extra.put(key, value);
    }

    /**
     * Example: data {sign=abc} with no extra gives {"data":{"sign":"abc"},"extra":{}}. On
     * JSONException the stack trace is printed and whatever was built so far is returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject dataJson = new JSONObject();
            Set<String> dataKeys = data.keySet();
            for (String key : dataKeys) {
                dataJson.put(key, data.get(key));
            }
            jsonObject.put("data", dataJson);
            JSONObject jsonExtra = new JSONObject();
            Set<String> extraKeys = extra.keySet();
            for (String key : extraKeys) {
                jsonExtra.put(key, extra.get(key));
            }
            jsonObject.put("extra", jsonExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Stores the given map by reference; it must not be null, because the getters and toJson use
     * it directly.
     */
    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
