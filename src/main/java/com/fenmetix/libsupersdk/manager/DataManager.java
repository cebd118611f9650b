/*
 * Holds the SDK's shared state in one lazily made singleton. init(Activity) must come first: it
 * stores the activity and reads the server URL, channel and SDK id from the manifest, and
 * initDeviceInfo, isLandScape and the URL getters depend on it. Login fills userInfo, which drives
 * isLogin and getCurUID and, through ReqDataManager, the uid and token fields of each request.
 * reset clears the per-login part. The params queue is the only part guarded by the instance lock.
 */
package com.fenmetix.libsupersdk.manager;

import android.app.Activity;
import android.content.res.Configuration;

import com.fenmetix.libsupersdk.model.UserInfo;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.fenmetix.supersdk.utils.device.DeviceUtil;
import com.fenmetix.supersdk.utils.encypt.MetaInfMd5Util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * The SDK's data: the game's activity and credentials, the manifest settings (SSDK_SURL,
 * SSDK_CHANNEL_ID, SSDK_SDK_ID), the logged-in user, the device info sent with each request and
 * the requests waiting for the network.
 */
public class DataManager {

    /**
     * Preference file name handed to DeviceUtil when it looks up the device id.
     */
    private static final String SP_NAME = "supersdk_device";
    private static DataManager instance;

    private Activity activity;
    private String appId = "";
    private String appSecret = "";
    private String sUrl = "";
    private String appChannelId = "";
    private String sdkId = "";
    private String loginReqUrl = "";
    private String loginAppData = "";
    private String serverId = "";
    private boolean hasExitDialog = false;
    private UserInfo userInfo;
    /**
     * Filled by initDeviceInfo and read by ReqDataManager, which copies it into each request over
     * any caller fields of the same name.
     */
    private final Map<String, String> deviceInfo = new HashMap<>();
    /**
     * FIFO of request parameters; every access goes through a synchronized method or block on this
     * instance.
     */
    private final Queue<Map<String, Object>> httpParamsQueue = new LinkedList<>();

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        sUrl = AndroidUtil.getAppMetaData(activity, "SSDK_SURL");
        appChannelId = AndroidUtil.getAppMetaData(activity, "SSDK_CHANNEL_ID");
        sdkId = AndroidUtil.getAppMetaData(activity, "SSDK_SDK_ID");
    }

    /**
     * The secret is the key that ReqDataManager signs each request with.
     */
    public void init(String appId, String appSecret, String privateKey) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * Device info sent with every request.
     */
    public void initDeviceInfo() {
        // Needs init(Activity) first, because four of these calls take the activity.
        putDeviceInfo("device_id", DeviceUtil.getDeviceId(activity, SP_NAME));
        putDeviceInfo("device_model", DeviceUtil.getDeviceModel());
        putDeviceInfo("os_version", DeviceUtil.getOsVersion());
        putDeviceInfo("network", DeviceUtil.getNetworkType(activity));
        putDeviceInfo("resolution", DeviceUtil.getResolution(activity));
        putDeviceInfo("meta_md5", MetaInfMd5Util.getMetaInfoMd5(activity));
        LogUtil.d("device info: " + deviceInfo);
    }

    /**
     * An unknown value is sent as "", so that the request's JSON keeps every signed field.
     */
    private void putDeviceInfo(String key, String value) {
        deviceInfo.put(key, value == null ? "" : value);
    }

    /**
     * Returns the live map, not a copy; ReqDataManager copies it with putAll.
     */
    public Map<String, String> getDeviceInfo() {
        return deviceInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppChannelId() {
        return appChannelId;
    }

    public String getSdkId() {
        return sdkId;
    }

    public String getSUrl() {
        return sUrl;
    }

    /**
     * Returns the URL given to setLoginReqUrl; it is "" until then and again after reset.
     */
    public String getSdkReqUrl() {
        return loginReqUrl;
    }

    public void setLoginReqUrl(String loginReqUrl) {
        this.loginReqUrl = loginReqUrl;
    }

    /**
     * Built from sUrl at each call, so with sUrl still "" the result is just "/bind/bindUser".
     */
    public String getBindReqUrl() {
        return sUrl + "/bind/bindUser";
    }

    public String getInitReqUrl() {
        return sUrl + "/bind/initBindInfo";
    }

    public String getCheckStatusReqUrl() {
        return sUrl + "/bind/checkBindStatus";
    }

    public String getLoginAppData() {
        return loginAppData;
    }

    public void setLoginAppData(String loginAppData) {
        this.loginAppData = loginAppData;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public boolean hasExitDialog() {
        return hasExitDialog;
    }

    public void setHasExitDialog(boolean hasExitDialog) {
        this.hasExitDialog = hasExitDialog;
    }

    public boolean isLandScape() {
        // Reads the activity's current configuration, so the answer follows rotation. It throws if
        // init(Activity) never ran.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isDebug() {
        return LogUtil.isDebug();
    }

    public boolean isEnableRemoteSdkConfig() {
        return DataHelper.instance().isRemoteSDKConfigEnable();
    }

    /**
     * True from a setUserInfo with a non-null user until reset.
     */
    public boolean isLogin() {
        return userInfo != null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The logged-in user's SuperSDK uid, or "" with nobody logged in.
     */
    public String getCurUID() {
        return userInfo == null || userInfo.getSuperSDKUid() == null ? "" : userInfo.getSuperSDKUid();
    }

    public synchronized void addHttpParamsQueue(Map<String, Object> params) {
        httpParamsQueue.add(params);
    }

    /**
     * Null when the queue is empty, as Queue.poll gives.
     */
    public synchronized Map<String, Object> getHttpParams() {
        return httpParamsQueue.poll();
    }

    public synchronized boolean httpParamsQueueIsEmpty() {
        return httpParamsQueue.isEmpty();
    }

    /**
     * Forgets the user, the game's login data and the waiting requests; the activity and
     * settings stay.
     */
    public void reset() {
        // Only the queue is cleared under the lock, like its other accessors. hasExitDialog is
        // kept as well.
        userInfo = null;
        loginReqUrl = "";
        loginAppData = "";
        serverId = "";
        synchronized (this) {
            httpParamsQueue.clear();
        }
    }
}
