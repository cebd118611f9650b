/*
 * Keeps string key-value pairs in memory through one lazily created shared instance, so values
 * last only as long as the process. getString returns an empty string for absent keys, and
 * deleteString removes every entry.
 */
package com.fenmetix.opensdk.phone.ui.activity;

import java.util.HashMap;
import java.util.Map;

/**
 * UserInfo
 * 完全本地化的具备保存能力的 Manager，
 * 要求谁都能用，保存在内存里面
 */
public class UserInfo {

    private static UserInfo userInfo;

    private Map<String, String> dataMap = new HashMap<>();


    public static UserInfo getInstance(){
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public void putString(String key, String value){
        dataMap.put(key, value);
    }

    public String getString(String key){
        // A key stored with a null value still passes this check, so null comes back for it rather
        // than the empty string.
        if (dataMap.containsKey(key)) {
            return dataMap.get(key);
        }
        return "";
    }

    public void deleteString() {
        dataMap.clear();
    }


}
