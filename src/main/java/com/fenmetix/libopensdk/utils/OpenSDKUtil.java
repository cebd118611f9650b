/*
 * Collects device information and common request parameters. transform merges fields from
 * OpenSDKInst into a new map along with the caller's parameters, and getDeviceInfo gathers id,
 * model, system, RAM and CPU values. Each value is cached in SharedPrefsUtil under the given
 * channel: the first call computes and stores it, and later calls return the stored string while
 * it is non-empty. The device id falls back from the telephony id to the Android ID and then to a
 * random UUID, which stays the same across runs only because it is stored.
 */
package com.fenmetix.libopensdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.SharedPrefsUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class OpenSDKUtil {

    /**
     * 往参数里添加通用信息
     * @param params 传入参数
     * @return 返回新的参数
     */
    public static Map<String, Object> transform(Map<String, Object> params) {
        // Building a new map leaves the caller's params unmodified. device_id and bind_id both
        // carry OpenSDKInst's device id.
        Map<String, Object> new_params = new HashMap<>();
        new_params.put("grant_app", OpenSDKInst.instance().getGrantApp());
        new_params.put("channel", OpenSDKInst.instance().getChannel());
        new_params.put("device_id", OpenSDKInst.instance().getDeviceId());
        new_params.put("device_type", "Android");
        new_params.put("bind_type", "device");
        new_params.put("bind_id", OpenSDKInst.instance().getDeviceId());
        // putAll放在最后，params里的同名字段会覆盖上面的通用信息
        new_params.putAll(params);
        return new_params;
    }

    /**
     * 获取设备信息
     * @return 返回一个map
     */
    public static Map<String, String> getDeviceInfo(Activity act, String channel) {
        // Each getter reads, and may write, the same channel's preferences, so a first call can
        // perform up to five writes.
        String deviceId = getDeviceId(act, channel);
        String deviceModel = getDeviceModel(act, channel);
        String deviceSystem = getDeviceSystem(act, channel);
        String deviceRam = getDeviceRam(act, channel);
        String deviceCpu = getDeviceCpu(act, channel);
        LogUtil.d("OpenSDK获取设备信息\ndeviceId: "+deviceId
                +"\ndeviceModel: "+deviceModel
                +"\ndeviceSystem: " + deviceSystem
                +"\ndeviceRam: " + deviceRam
                +"\ndeviceCpu: " + deviceCpu);
        Map<String, String> map = new HashMap<>();
        map.put("device_id", deviceId);
        map.put("device_model", deviceModel);
        map.put("device_system", deviceSystem);
        map.put("device_ram", deviceRam);
        map.put("device_cpu", deviceCpu);
        return map;
    }

    /**
     * 获取设备ID
     * @param act 上下文
     */
    public static String getDeviceId(Activity act, String channel) {
        // An empty stored value counts as absent, so the id is computed and stored again. Once
        // stored, the same id is returned for this channel until the preference is cleared.
        String deviceId = SharedPrefsUtil.getString(act,channel,"device_id","");
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = readDeviceId(act);
            SharedPrefsUtil.putString(act,channel,"device_id",deviceId);
        }
        return deviceId;
    }

    /**
     * 获取设备型号
     * @param act 上下文
     */
    public static String getDeviceModel(Activity act, String channel) {
        String deviceModel = SharedPrefsUtil.getString(act,channel,"device_model","");
        if(TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.BRAND + "_" + Build.MODEL;
            SharedPrefsUtil.putString(act,channel,"device_model",deviceModel);
        }
        return deviceModel;
    }

    /**
     * 获取系统信息
     * @param act 上下文
     */
    private static String getDeviceSystem(Activity act, String channel) {
        String deviceSystem = SharedPrefsUtil.getString(act,channel,"device_system","");
        if(TextUtils.isEmpty(deviceSystem)) {
            // The cached value does not follow OS upgrades; e.g. a device updated from 10 to 11
            // keeps reporting Android10 until the preference is cleared.
            deviceSystem = "Android"+Build.VERSION.RELEASE;
            SharedPrefsUtil.putString(act,channel,"device_system",deviceSystem);
        }
        return deviceSystem;
    }

    /**
     * 获取RAM内存
     * @param act 上下文
     */
    private static String getDeviceRam(Activity act, String channel) {
        String deviceRam = SharedPrefsUtil.getString(act,channel,"device_ram","");
        if(TextUtils.isEmpty(deviceRam)) {
            deviceRam = getRam(act);
            SharedPrefsUtil.putString(act,channel,"device_ram",deviceRam);
        }
        return deviceRam;
    }

    /**
     * 获取CPU核心数
     * @param act 上下文
     */
    private static String getDeviceCpu(Activity act, String channel) {
        String deviceCpu = SharedPrefsUtil.getString(act,channel,"device_cpu","");
        if(TextUtils.isEmpty(deviceCpu)) {
            deviceCpu = getCPUCores();
            SharedPrefsUtil.putString(act,channel,"device_cpu",deviceCpu);
        }
        return deviceCpu;
    }

    private static String readDeviceId(Activity act) {
        String deviceId = "";
        // 第一次获取尝试
        if (act.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {//适配android 10
            TelephonyManager tm = null;
            // From Android 6 (M), the READ_PHONE_STATE runtime grant is checked first; without it
            // tm stays null and no telephony read happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (act.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
                }
            } else {
                tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            }
            if (tm != null) {
                deviceId = tm.getDeviceId();
                LogUtil.d("OpenSDK读取设备ID: " + deviceId);
            }
        }
        // 尝试获取失败，改用android id，再不行用UUID标识设备
        if (TextUtils.isEmpty(deviceId)) {
            // On any failure getAndroidId returns "unknown" rather than null or empty, and that is
            // the only value that triggers the UUID.
            deviceId = getAndroidId(act);
            if ("unknown".equals(deviceId)) {
                // 用UUID标识设备
                deviceId = UUID.randomUUID().toString();
                LogUtil.d("OpenSDK用UUID标识设备: " + deviceId);
            }
        }
        return deviceId;
    }

    private static String getAndroidId(Context context) {
        String androidId = "unknown";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            LogUtil.d("OpenSDK读取android id");
        } catch (Exception e) {
            LogUtil.e("OpenSDK获取android_id失败：" + e);
        }
        // A null, an empty value and a failed lookup all end up as "unknown".
        return (androidId != null && androidId.length() != 0) ? androidId : "unknown";
    }

    /**
     * 获取RAM内存
     * @param context 上下文
     */
    private static String getRam(Activity context) {
        String RamStr;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if(activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
            long totalMemory = memoryInfo.totalMem;
            if(totalMemory > 0) {
                // totalMem is in bytes and is rounded to whole GiB: e.g. 5,800,000,000 bytes is
                // about 5.4 GiB and gives "5G", while 3.9 GiB gives "4G".
                long ramG = Math.round((double)totalMemory/(1024*1024*1024));
                RamStr = String.valueOf(ramG) + "G";
                return RamStr;
            }
        }
        // Reached when the service is unavailable or reports no memory.
        RamStr = "0G";
        return RamStr;
    }

    private static String getCPUCores() {
        String core;
        try {
            // listFiles returns null if the directory cannot be read; the NullPointerException
            // that follows falls into the catch and gives "0C".
            File file = new File("/sys/devices/system/cpu/");
            File[] files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Matches only "cpu" followed by digits. For example, cpu0 to cpu7 gives
                    // "8C", while cpufreq and cpuidle do not match.
                    return Pattern.matches("cpu[0-9]+", pathname.getName());
                }
            });
            core = files.length + "C";
        } catch (Exception e) {
            LogUtil.e("Get CPU cores error:" + e.getMessage());
            core = "0C";
        }
        return core;
    }

}
