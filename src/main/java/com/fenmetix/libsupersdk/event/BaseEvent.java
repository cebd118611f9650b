/*
 * Common payload of bus events: an optional context and two maps keyed by string, one for strings
 * and one for any object. Both maps start empty, so setting by key works on a new event.
 */
package com.fenmetix.libsupersdk.event;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the events posted on the SDK bus: the context that posted it, string data and object
 * data.
 */
public class BaseEvent {

    private Context context;
    private Map<String, String> data = new HashMap<>();
    private Map<String, Object> objData = new HashMap<>();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getData(String key) {
        return data.get(key);
    }

    public void setData(Map<String, String> data) {
        // A null map is replaced by a new empty one. Otherwise the caller's own map is kept, so
        // the caller's later changes to it show in the event.
        this.data = data == null ? new HashMap<String, String>() : data;
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    public Object getObjData(String key) {
        return objData.get(key);
    }

    public void setObjData(String key, Object value) {
        objData.put(key, value);
    }
}
