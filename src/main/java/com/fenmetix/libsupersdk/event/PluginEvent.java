package com.fenmetix.libsupersdk.event;

import java.util.Map;

/**
 * A call by name for the plugins: the type is the called name and the params are the caller's.
 */
public class PluginEvent extends BaseEvent {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getParams() {
        return getData();
    }

    public String getParams(String key) {
        return getData(key);
    }

    public Map<String, String> getParam() {
        return getData();
    }

    public void setParam(Map<String, String> param) {
        setData(param);
    }
}
