/*
 * Gathers device identifiers and descriptive device facts for an Activity. Each identifier (device
 * ID, IMEI, Android ID, MAC) follows the same path. A public get method first reads the value
 * cached in the named SharedPreferences file. Only when that value is empty does it read from the
 * system and save the result back, so later calls reuse the stored value. System reads go through
 * TelephonyManager, Settings.Secure or WifiManager, with the phone-state permission checked first
 * on API 23 and above, while build fields, screen size and carrier name are returned without
 * caching.
 */
package com.fenmetix.supersdk.utils.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.SharedPrefsUtil;
import com.fenmetix.supersdk.utils.net.NetworkUtil;

import java.util.UUID;

/**
 * 工具类 设备信息
 */
public class DeviceUtil {

	/**
	 * Fallback returned and stored when an identifier cannot be read; because it is the empty
	 * string, the get methods treat a stored UNKNOWN as missing and repeat the system read on the
	 * next call.
	 */
	public static final String UNKNOWN = "";

	/**
	 * Preference key for the cached device ID; IMEI, ANDROID_ID and MAC below are the keys for the
	 * other cached values.
	 */
	public final static String DEVICE_ID = "device_id";

	/**
	 * The saved value is never empty, because readDeviceId falls back to a random UUID, so the
	 * first value written is returned for that preferences file until it is cleared or
	 * overwritten.
	 */
	public static String getDeviceId(Activity activity, String sp_name) {
		String result = readLocalDeviceId(activity, sp_name);
		if (TextUtils.isEmpty(result)) {
			result = readDeviceId(activity);
			saveDeviceId(activity, sp_name, result);
		}
		return result;
	}


	public static String readLocalDeviceId(Activity activity, String sp_name) {
		SharedPreferences sp = activity.getSharedPreferences(sp_name,
				Activity.MODE_PRIVATE);
		String deviceId = sp.getString(DEVICE_ID, "");
		LogUtil.d("从本地数据中读取: " + deviceId);
		return deviceId;
	}

	public static void saveDeviceId(Activity activity, String sp_name,
									 String imei) {
		LogUtil.d("保存到本地数据: " + imei);
		SharedPreferences sp = activity.getSharedPreferences(sp_name,
				Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(DEVICE_ID, imei);
		// apply writes to disk asynchronously but updates the in-memory preferences at once, so an
		// immediate readLocalDeviceId in the same process already sees the new value.
		editor.apply();
	}


	public static String readDeviceId(Activity activity) {
		TelephonyManager telephonyManager = null;
		// On API 23 and above the phone-state permission is granted at runtime, so without it no
		// TelephonyManager is fetched and the method goes straight to the UUID fallback.
		if (Build.VERSION.SDK_INT >= 23) {
			if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				telephonyManager = (TelephonyManager) activity
						.getSystemService(Context.TELEPHONY_SERVICE);
			}
		} else {
			telephonyManager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String result = "";
		if (telephonyManager != null) {
			try {
				result = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				result = "";
			}
			LogUtil.d("读取设备ID: " + result);
		}

		// Covers both a null and an empty getDeviceId result; the random UUID string then becomes
		// the identifier.
		if (TextUtils.isEmpty(result)) {
			result = UUID.randomUUID().toString();
			LogUtil.d("用UUID标识设备: " + result);
		}

		return result;
	}

	public final static String IMEI = "imei";
	/**
	 * 获取手机IMEI号，读取不到时返回空字符串
	 */
	public static String getImei(Activity activity, String sp_name) {
		// There is no UUID fallback here, so a device whose IMEI cannot be read stores UNKNOWN and
		// repeats the telephony read on every call.
		String result = readLocalImei(activity, sp_name);
		if (TextUtils.isEmpty(result) || "".equals(result)) {
			result = readImei(activity);
			saveImei(activity, sp_name, result);
		}
		return result;
	}

	public final static String ANDROID_ID = "androidid";
	public static String getAndroidId(Activity activity, String sp_name) {
		// Same read, cache and save pattern as getImei, using the ANDROID_ID key with
		// Settings.Secure as the source.
		String result = readLocalAndroidId(activity, sp_name);
		if (TextUtils.isEmpty(result) || "".equals(result)) {
			result = readAndroidId(activity);
			saveAndroidId(activity, sp_name, result);
		}
		return result;
	}

	public final static String MAC = "mac";
	public static String getMacAddress(Activity activity, String sp_name) {
		// Same pattern with the MAC key; the source is the current Wi-Fi connection info.
		String result = readLocalMacAddress(activity, sp_name);
		if (TextUtils.isEmpty(result) || "".equals(result)) {
			result = readMacAddress(activity);
			saveMacAddress(activity, sp_name, result);
		}
		return result;
	}

	/**
	 * 获取手机型号
	 */
	public static String getDeviceType() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取手机品牌
	 */
	public static String getDeviceModel() {
		return android.os.Build.BRAND;
	}

	/**
	 * 获取手机运营商
	 */
	public static String getOp(Activity activity) {
		// Null means the phone-state permission is missing on API 23 and above, which is reported
		// as no carrier.
		TelephonyManager telephonyManager = getTelephonyManager(activity);
		if (telephonyManager == null) {
			return "";
		}
		String IMSI;
		try {
			IMSI = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
		// Only these fixed five-digit IMSI prefixes are recognised, two of them sharing one name;
		// for example an IMSI starting with 46001 returns the second name, and any other prefix or
		// a null IMSI returns the empty string.
		if (IMSI != null) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				return "中国移动";
			} else if (IMSI.startsWith("46001")) {
				return "中国联通";
			} else if (IMSI.startsWith("46003")) {
				return "中国电信";
			}
		}
		return "";
	}

	/**
	 * 获取网络类型
	 */
	public static String getNetworkType(Context context) {
		return NetworkUtil.getNetworkType(context);
	}

	/**
	 * 获取手机操作系统版本信息
	 */
	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getResolution(Activity activity) {
		Point point = new Point();
		// getRealSize reports the full display size including areas used by system bars, width
		// first, so a 1080 by 2340 panel held upright gives "1080*2340".
		activity.getWindowManager().getDefaultDisplay().getRealSize(point);
		return point.x + "*" + point.y;
	}

	/**
	 * Permission gate used by getOp and readImei: returns null when the API level is 23 or higher
	 * and READ_PHONE_STATE is not granted, otherwise the telephony system service.
	 */
	private static TelephonyManager getTelephonyManager(Activity context) {
		if (Build.VERSION.SDK_INT >= 23) {
			if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			}
		} else {
			return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return null;
	}

	private static void saveMacAddress(Activity activity, String sp_name,  String mac) {
		LogUtil.d("保存到本地数据: " + mac);
		SharedPrefsUtil.putString(activity, sp_name, MAC, mac);
	}

	private static String readMacAddress(Activity activity) {
		WifiManager wifi = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		String result = wifi.getConnectionInfo().getMacAddress();

		// A null or empty address is normalised to UNKNOWN so the value saved is never null.
		if (TextUtils.isEmpty(result)) {
			result = UNKNOWN;
		}
		return result;
	}

	private static String readLocalMacAddress(Activity activity, String sp_name) {
		String mac = SharedPrefsUtil.getString(activity, sp_name, MAC, UNKNOWN);
		LogUtil.d("从本地数据中读取: " + mac);
		return mac;
	}

	private static void saveAndroidId(Activity activity, String sp_name, String AndroidId) {
		LogUtil.d("保存到本地数据: " + AndroidId);
		SharedPrefsUtil.putString(activity, sp_name, ANDROID_ID, AndroidId);
	}

	private static String readAndroidId(Activity activity) {
		String result = Settings.Secure.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID);

		// A null or empty Android ID is normalised to UNKNOWN so the value saved is never null.
		if (TextUtils.isEmpty(result)) {
			result = UNKNOWN;
		}
		return result;
	}

	private static String readLocalAndroidId(Activity activity, String sp_name) {
		String AndroidId = SharedPrefsUtil.getString(activity, sp_name, ANDROID_ID, UNKNOWN);
		LogUtil.d("从本地数据中读取: " + AndroidId);
		return AndroidId;
	}

	public static String readLocalImei(Activity activity, String sp_name) {
		String imei = SharedPrefsUtil.getString(activity, sp_name, IMEI, UNKNOWN);
		LogUtil.d("从本地数据中读取: " + imei);
		return imei;
	}

	public static void saveImei(Activity activity, String sp_name, String imei) {
		LogUtil.d("保存到本地数据: " + imei);
		SharedPrefsUtil.putString(activity, sp_name, IMEI, imei);
	}

	public static String readImei(Activity activity) {
		TelephonyManager telephonyManager = getTelephonyManager(activity);
		String result = UNKNOWN;
		if (telephonyManager != null) {
			try {
				result = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				result = UNKNOWN;
			}
			LogUtil.d("读取设备ID: " + result);
		}
		// Normalises a null getDeviceId result to UNKNOWN, so callers and the cache receive a
		// non-null string.
		if (TextUtils.isEmpty(result)) {
			result = UNKNOWN;
		}
		return result;
	}
}
