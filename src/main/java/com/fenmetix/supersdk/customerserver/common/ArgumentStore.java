/*
 * A process-wide singleton that keeps string settings, per-app user records and one game listener
 * in plain HashMaps. The holder class creates the instance on the first instance() call.
 * getCurrentUserInfo looks up whatever app id is in the public currentAppId field. Callers must
 * therefore store a record with putUserInfo and set currentAppId to that id before reading it
 * back.
 */
package com.fenmetix.supersdk.customerserver.common;

import com.fenmetix.supersdk.customerserver.listener.GameMessageListener;
import com.fenmetix.supersdk.customerserver.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ArgumentStore {
    public String currentAppId = "";

    public static ArgumentStore instance() {
        return Instance.store;
    }

    private static class Instance {
        private final static ArgumentStore store = new ArgumentStore();
    }


    private final Map<String, UserInfo> userInfoMap = new HashMap<>();
    private final Map<String, String> data = new HashMap<>();
    private final Map<String, Object> objMap = new HashMap<>();

    private ArgumentStore() {
    }

    /*
     * 初始化参数
     */
    public void put(String key, String value) {
        data.put(key, value);
    }

    public String  get(String key) {
        return get(key, "");
    }

    /**
     * Uses containsKey rather than a null check, so a key stored with a null value returns null,
     * not defValue.
     */
    public String get(String key, String defValue) {
        if (data.containsKey(key)) {
            return data.get(key);
        }
        return defValue;
    }

    private GameMessageListener listener;
    public void setGameListener(GameMessageListener listener) {
        this.listener = listener;
    }
    
    public GameMessageListener getGameListener() {
        return listener;
    }

    public void putUserInfo(String appId, UserInfo userInfo) {
        userInfoMap.put(appId, userInfo);
    }
    
    /**
     * Returns null when nothing is stored under the current currentAppId.
     */
    public UserInfo getCurrentUserInfo() {
        if (userInfoMap.containsKey(currentAppId)) {
            return userInfoMap.get(currentAppId);
        }
        return null;
    }
}
