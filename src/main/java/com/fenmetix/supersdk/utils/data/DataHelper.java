/*
 * Holds process-wide in-memory SDK state behind a lazily created singleton: string and object
 * values keyed by name, a remote-config flag, the SDK config map and the submit config map.
 * Nothing is persisted, so values last only as long as the process.
 */
package com.fenmetix.supersdk.utils.data;

import java.util.HashMap;
import java.util.Map;

public class DataHelper {

    public static final String LOGIN_APP_DATA = "login_app_data";
    /**
     * Created on the first call to instance(); every later call returns the same object.
     */
    private static DataHelper instance = null;
    private Map<String, String> data;
    private Map<String, Object> objData;
    private Boolean remoteSDKConfigEnable = false;
    /**
     * Stays null until setSdkConfig is called, so readers must handle null.
     */
    private Map<String, String> sdkConfig = null;
    private Map<String, String> submitConfig = new HashMap<String, String>();

    private DataHelper() {
        data = new HashMap<String, String>();
        objData = new HashMap<String, Object>();
    }

    public static DataHelper instance() {
        if (instance == null)
            instance = new DataHelper();

        return instance;
    }

    public void setKeyData(String key, String value) {
        data.put(key, value);
    }

    public String getDataByKey(String key) {
        return data.get(key);
    }

    public void setKeyObj(String key, Object value) {
        objData.put(key, value);
    }

    public Object getObj(String key) {
        return objData.get(key);
    }

    public Boolean isRemoteSDKConfigEnable() {
        return remoteSDKConfigEnable;
    }

    public void setRemoteSDKConfigEnable(Boolean remoteSDKConfigEnable) {
        this.remoteSDKConfigEnable = remoteSDKConfigEnable;
    }

    public Map<String, String> getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(Map<String, String> sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    /**
     * The server's submit switches; empty until they arrive, never null.
     */
    public Map<String, String> getSubmitConfig() {
        return submitConfig;
    }

    public void setSubmitConfig(Map<String, String> submitConfig) {
        // A null argument is replaced with a new empty map, which keeps the getter's non-null
        // guarantee; any other map is stored by reference, so later changes the caller makes to it
        // show through getSubmitConfig.
        this.submitConfig = submitConfig == null ? new HashMap<String, String>() : submitConfig;
    }
}
