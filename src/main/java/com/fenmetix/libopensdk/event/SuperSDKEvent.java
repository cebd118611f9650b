package com.fenmetix.libopensdk.event;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the bus events: a String data map (never null), the context it came from, an action
 * ("" unless set) and the time it was made.
 */
public class SuperSDKEvent {
    private Map<String, String> data = new HashMap<>();
    private Context context;
    private String action = "";
    private final long timestamp = System.currentTimeMillis();

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    /**
     * null for a key never set.
     */
    public String getData(String key) {
        return data.get(key);
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
