/*
 * Static entry points the game calls. Each one stores its inputs in DataManager and hands the work
 * to the SuperSDKInst singleton. The login overloads form a chain: each stores one more value and
 * calls the shorter overload, ending in a task posted to the UI thread. The app-info helpers read
 * the activity that DataManager returns.
 */
package com.fenmetix.libsupersdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.isdk.TaskHandler;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;
import com.fenmetix.libsupersdk.util.ThreadUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's SuperSDK API over SuperSDKInst.
 */
public class SuperSDK {

    /**
     * The credentials reach DataManager before SuperSDKInst.init runs with the user and pay
     * listeners.
     */
    public static void init(String appId, String appSecret, String privateKey, ISDKListener userListener, ISDKListener payListener) {
        DataManager.getInstance().init(appId, appSecret, privateKey);
        SuperSDKInst.instance().init(userListener, payListener);
    }

    public static void release() {
        SuperSDKInst.instance().release();
    }

    public static boolean isLogin() {
        return SuperSDKInst.instance().isLogin();
    }

    /**
     * Example: login(3, url, data) stores "3" as the server id, then the url, then the data, and
     * then posts the login.
     */
    public static void login(int serverId, String loginReqUrl, String data) {
        DataManager.getInstance().setServerId(String.valueOf(serverId));
        login(loginReqUrl, data);
    }

    public static void login(String loginReqUrl, String data) {
        DataManager.getInstance().setLoginReqUrl(loginReqUrl);
        login(data);
    }

    /**
     * The login runs on the UI thread: it may show the permission explanation first.
     */
    public static void login(String data) {
        DataManager.getInstance().setLoginAppData(data);
        // The stored values are already set when this task runs SuperSDKInst.login.
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                SuperSDKInst.instance().login();
            }
        });
    }

    public static void pay(SSDKPayInfo payInfo) {
        SuperSDKInst.instance().pay(payInfo);
    }

    public static boolean isSupported(String funcName) {
        return SuperSDKInst.instance().isSupported(funcName);
    }

    public static void call(String funcName) {
        // A new, empty, mutable map takes the place of params, so this overload never passes null.
        call(funcName, new HashMap<String, String>());
    }

    public static void call(String funcName, Map<String, String> params) {
        SuperSDKInst.instance().call(funcName, params);
    }

    public static boolean hasExitDialog() {
        return DataManager.getInstance().hasExitDialog();
    }

    public static String getVersionCode() {
        Activity activity = DataManager.getInstance().getActivity();
        try {
            // versionCode is returned as a decimal string. A failed package lookup is logged and
            // gives an empty string.
            return String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getVersionCode", e);
            return "";
        }
    }

    public static String getVersionName() {
        return AndroidUtil.getVersionName(DataManager.getInstance().getActivity());
    }

    /**
     * The value of the manifest's meta-data of that name, or "".
     */
    public static String getUserDefinedValue(String key) {
        return AndroidUtil.getAppMetaData(DataManager.getInstance().getActivity(), key);
    }

    /**
     * Starts the game's launch activity again in a new task and ends this process.
     */
    public static void restartApp() {
        Activity activity = DataManager.getInstance().getActivity();
        // This is the launch intent of the app's own package. CLEAR_TOP and NEW_TASK start it at
        // the launch activity in a new task.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
        // The process is killed last, after startActivity and finish have been called.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
