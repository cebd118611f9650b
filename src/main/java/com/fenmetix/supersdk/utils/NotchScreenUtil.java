/*
 * Works out whether the device screen has a notch or cutout and reports it to a NotchDataListener
 * as one JSON string with the keys isNotch, orientation and notchScreen, where notchScreen holds
 * left/top/right/bottom as fractions of the real screen width or height. On API 28 and above it
 * reads the window's DisplayCutout safe insets and answers synchronously. Below that it branches
 * on Build.BRAND: one brand answers through a reflected system helper that gives a pixel size, two
 * brands check a system feature and then fetch a remote per-model config, and any other brand goes
 * straight to the remote config. The remote path answers asynchronously through the HttpTask
 * callback, and setNotchScreenResult turns the pixel values into fractions. Each branch builds its
 * result in one `data` map that the callbacks close over, and each ends in a single setNotchData
 * call.
 */
package com.fenmetix.supersdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.fenmetix.libsupersdk.manager.i.IHttpListener;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.libsupersdk.util.HttpTask;
import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.listener.NotchDataListener;
import com.fenmetix.supersdk.listener.NotchScreenListener;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件格式：JSON数组，每项包含 "device_model" 和 "notch_screen"（left/top/right/bottom）。
 */
public class NotchScreenUtil {
    /**
     * Keys of the top-level result map; the listener receives them as JSON object keys, so callers
     * depend on these exact spellings.
     */
    private static final String IS_NOTCH = "isNotch";

    private static final String NOTCH_SCREEN = "notchScreen";

    private static final String ORIENTATION = "orientation";

    /**
     * isNotch is reported as the string "true" or "false", not as a JSON boolean.
     */
    private static final String HAS_NOTCH = "true";

    private static final String NO_NOTCH = "false";

    //VIVO FtFeature 特性值
    private static final int NOTCH_IN_SCREEN_VOIO = 32;

    private static final int ROUNDED_IN_SCREEN_VOIO = 8;


    //华为获取刘海屏API
    private static boolean hasNotchInScreen(Context context) {
        // Loads the helper class by name through the app's class loader, so the code still runs on
        // devices that lack it; any failure is logged and read as "no notch".
        try {
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtil.e("hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtil.e("hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            LogUtil.e("hasNotchInScreen Exception");
        } catch (Throwable e) {
            // 其他错误忽略
        }
        return false;
    }

    //华为遮挡区获取API
    private static int[] getNotchSize(Context context) {
        // Defaults to {0, 0} so that a caller indexing [0] and [1] gets zeros rather than an
        // exception when reflection fails; on success the array returned by the system is passed
        // through as is.
        int[] ret = new int[]{0, 0};
        try {
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtil.e("getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtil.e("getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            LogUtil.e("getNotchSize Exception");
        } catch (Throwable e) {
            // 其他错误忽略
        }
        return ret;
    }



    /**
     * Keys inside the notchScreen object, used both for the values this class computes and for
     * reading entries from the remote config.
     */
    private static final String LEFT = "left";
    private static final String TOP = "top";
    private static final String RIGHT = "right";
    private static final String BOTTOM = "bottom";

    /**
     * Orientation labels; only the values 0 and 8 of currentOrientation map to one of them, and
     * any other value leaves the orientation key unset.
     */
    private static final String LANDSCAPE_LEFT = "landscapeLeft";
    private static final String LANDSCAPE_RIGHT = "landscapeRight";


    /**
     * Name of the manifest meta-data entry that can override the default config URL.
     */
    private static final String NOTCH_SCREEN_URL = "NOTCH_SCREEN_URL";

    //OPPO刘海屏API
    private static boolean hasNotchInOppo(Context context) {
        // A plain system-feature lookup with no reflection, so unlike the other vendor checks it
        // cannot throw here.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen" +
                ".heteromorphism");
    }


    //VIVO刘海屏API
    private static boolean hasNotchInScreenAtVivo(Context context) {
        // Same reflection pattern as hasNotchInScreen: the class and its isFeatureSupport(int)
        // method are looked up at run time, and a missing class, missing method or failed call all
        // give false.
        try {
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("android.util.FtFeature");
            Method get = HwNotchSizeUtil.getMethod("isFeatureSupport", int.class);
            return (boolean) get.invoke(HwNotchSizeUtil, 0x00000020);
        } catch (ClassNotFoundException e) {
            LogUtil.e("hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtil.e("hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            LogUtil.e("hasNotchInScreen Exception");
        } catch (Throwable e) {
            // 其他错误忽略
        }
        return false;
    }


    //获取服务器端的异形屏配置文件
    private static void getNotchScreen(Activity activity, String deviceModel, final
    NotchScreenListener listener) {
        // The manifest meta-data value takes priority, and the built-in URL is used only when that
        // value is null or empty.
        String url = AndroidUtil.getAppMetaData(activity, NOTCH_SCREEN_URL);
        if (TextUtils.isEmpty(url)) {
            url = "http://gwcdn.vendor.example/supersdk/android/notchscreen.json";
        }


        // The listener is always told something: a matching entry's notch_screen JSON, or "" when
        // the response is null, the JSON does not parse, no entry matches, or the request is
        // cancelled.
        new HttpTask(activity).doGet(url, new IHttpListener() {
            @Override
            public void onResponse(String response) {
                String notchData;
                if (response == null) {
                    LogUtil.e("notchData is null!");
                    listener.setNotchScreen("");
                    return;
                } else {
                    notchData = response;
                }

                // Expects a JSON array of objects, each with a device_model string and a
                // notch_screen object; a missing key throws JSONException and ends in "".
                try {
                    JSONArray jsonArray = new JSONArray(notchData);
                    List<String> deviceModelList = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String deviceModelTmp = object.getString("device_model");
                        deviceModelList.add(deviceModelTmp);
                        // Models are compared ignoring case, so "ABC-1" in the config matches a
                        // device model of "abc-1".
                        if (deviceModelTmp.equalsIgnoreCase(deviceModel)) {
                            // The device's own model string is added on a match because the later
                            // contains() check is case-sensitive; without this step a match that
                            // differs only in case would also send "".
                            deviceModelList.add(deviceModel);
                            JSONObject notchScreenObj = object.getJSONObject("notch_screen");
                            String notchScreenData = notchScreenObj.toString();
                            listener.setNotchScreen(notchScreenData);
                        }
                    }

                    // Sends "" only when no entry matched during the loop.
                    if (!deviceModelList.contains(deviceModel)) {
                        listener.setNotchScreen("");
                    }
                } catch (JSONException e) {
                    LogUtil.e("json parse error:" + e);
                    listener.setNotchScreen("");
                }

            }

            @Override
            public void onCancelled() {
                listener.setNotchScreen("");
            }
        });

    }


    public static void getNotchData(final Activity activity, final int currentOrientation, final NotchDataListener dataListener) {
        final Map<String, Object> data = new HashMap<>();
        // DisplayCutout and getRootWindowInsets exist only from API 28 (P), so older versions fall
        // through to the brand-specific branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //android 9.0及以上获取刘海屏方案
            View dv = activity.getWindow().getDecorView();
            // getRootWindowInsets is null while the decor view is not attached, so calling this
            // before the window is shown reports no notch.
            final WindowInsets windowInsets = dv.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                // A null cutout is reported as no notch, which also covers a device that has one
                // but does not lay the window out into the cutout area.
                if (displayCutout == null) {
                    LogUtil.d("不是异形屏手机或未启用全屏显示");
                    data.put(IS_NOTCH, NO_NOTCH);  //是否是异形屏手机
                } else {
                    LogUtil.d("是异形屏手机");
                    int bottomInsets = displayCutout.getSafeInsetBottom(); //底部空白区域的大小
                    int leftInsets = displayCutout.getSafeInsetLeft();
                    int rightInsets = displayCutout.getSafeInsetRight(); //右边间距
                    int topInsets = displayCutout.getSafeInsetTop(); //顶部间距

                    LogUtil.d("bottom: " + bottomInsets
                            + ",left: " + leftInsets
                            + ",right: " + rightInsets
                            + ",top: " + topInsets);

                    data.put(IS_NOTCH, HAS_NOTCH); //true 代表异形屏

                    Map<String, String> notchData = new HashMap<>();
                    List<Integer> resolution = getResolution(activity);
                    int w = resolution.get(0);
                    int h = resolution.get(1);
                    // Safe insets are divided by the real screen size in the current rotation: a 0
                    // px left inset and a 96 px top inset on a 1080x2340 screen give left "0.0000"
                    // and top "0.0410".
                    double left = (leftInsets / (w * 1.0));
                    notchData.put(LEFT, formatDouble(left));
                    double top = (topInsets / (h * 1.0));
                    notchData.put(TOP, formatDouble(top));
                    double right = (rightInsets / (w * 1.0));
                    notchData.put(RIGHT, formatDouble(right));
                    double bottom = (bottomInsets / (h * 1.0));
                    notchData.put(BOTTOM, formatDouble(bottom));


                    // Unlike the remote-config path, these insets already match the current
                    // rotation, so the orientation value only labels the result and does not swap
                    // any sides.
                    if (currentOrientation == 0) {
                        data.put(ORIENTATION, LANDSCAPE_LEFT);
                    } else if (currentOrientation == 8) {
                        data.put(ORIENTATION, LANDSCAPE_RIGHT);
                    }

                    data.put(NOTCH_SCREEN, JSONUtil.mapToJson(notchData));

                }

            } else {
                LogUtil.d("windowInsets is null");
                data.put(IS_NOTCH, NO_NOTCH);
            }
            // Called synchronously in every API 28+ case, including the null-insets one.
            dataListener.setNotchData(JSONUtil.objMapToJsonStr(data));
        } else {
            //获取手机的品牌和型号
            String brand = android.os.Build.BRAND;
            String model = Build.MODEL;
            LogUtil.d("brand:" + brand);
            LogUtil.d("model:" + model);

            // Brand names are compared ignoring case against Build.BRAND.
            if (brand.equalsIgnoreCase("huawei")) {

                if (hasNotchInScreen(activity)) {
                    int[] notchSize = getNotchSize(activity);
                    // Only the second element of the returned pair is used, as the horizontal
                    // depth of the notch in pixels, divided by the screen width.
                    int notchWidth = notchSize[1];
                    int notchHeight = notchSize[0];
                    data.put(IS_NOTCH, HAS_NOTCH);
                    Map<String, String> notchData = new HashMap<>();
                    List<Integer> resolution = getResolution(activity);
                    int w = resolution.get(0);
                    int h = resolution.get(1);

                    // Landscape value 0 puts the notch depth on the left edge and 8 puts it on the
                    // right edge; any other orientation leaves notchScreen as an empty object
                    // while isNotch is still "true".
                    if (currentOrientation == 0) {
                        double left = notchWidth / (w * 1.0);
                        notchData.put(LEFT, formatDouble(left));
                        notchData.put(TOP, "0");
                        notchData.put(RIGHT, "0");
                        notchData.put(BOTTOM, "0");
                        data.put(ORIENTATION, LANDSCAPE_LEFT);
                    } else if (currentOrientation == 8) {
                        notchData.put(LEFT, "0");
                        notchData.put(TOP, "0");
                        double right = notchWidth / (w * 1.0);
                        notchData.put(RIGHT, formatDouble(right));
                        notchData.put(BOTTOM, "0");
                        data.put(ORIENTATION, LANDSCAPE_RIGHT);
                    }
                    data.put(NOTCH_SCREEN, JSONUtil.mapToJson(notchData));

                } else {
                    data.put(IS_NOTCH, NO_NOTCH);
                }
                dataListener.setNotchData(JSONUtil.objMapToJsonStr(data));

            } else if (brand.equalsIgnoreCase("oppo")) {

                // The feature check only decides whether to look the model up remotely; the size
                // always comes from the config.
                if (hasNotchInOppo(activity)) {

                    // An empty config result reaches setNotchScreenResult, where new
                    // JSONObject("") throws JSONException and the answer becomes "false".
                    getNotchScreen(activity, model, new NotchScreenListener() {
                        @Override
                        public void setNotchScreen(String notchScreenData) {
                            setNotchScreenResult(notchScreenData, currentOrientation,
                                    data, dataListener,
                                    activity);
                        }
                    });

                } else {
                    data.put(IS_NOTCH, NO_NOTCH);
                    dataListener.setNotchData(JSONUtil.objMapToJsonStr(data));
                }
            } else if (brand.equalsIgnoreCase("vivo")) {
                if (hasNotchInScreenAtVivo(activity)) {
                    getNotchScreen(activity, model, new NotchScreenListener() {
                        @Override
                        public void setNotchScreen(String notchScreenData) {
                            setNotchScreenResult(notchScreenData, currentOrientation,
                                    data, dataListener,
                                    activity);
                        }
                    });
                } else {
                    data.put(IS_NOTCH, NO_NOTCH);
                    dataListener.setNotchData(JSONUtil.objMapToJsonStr(data));
                }


            } else {
                // With no vendor API for other brands, the remote config alone decides, and an
                // empty result is turned into "false" here before parsing is tried.
                getNotchScreen(activity, model, new NotchScreenListener() {
                    @Override
                    public void setNotchScreen(String notchScreenData) {
                        if (TextUtils.isEmpty(notchScreenData)) {
                            data.put(IS_NOTCH, NO_NOTCH);
                            dataListener.setNotchData(JSONUtil.objMapToJsonStr(data));
                        } else {
                            setNotchScreenResult(notchScreenData, currentOrientation, data,
                                    dataListener,
                                    activity);
                        }
                    }
                });

            }
        }
    }

    private static void setNotchScreenResult(String notchScreenData, int currentOrientation,
                                             Map<String,
                                                     Object> data, NotchDataListener dataListener,
                                             Activity activity) {
        try {

            // notchScreenData must be a JSON object whose left/top/right/bottom values are pixel
            // counts measured for the orientation that value 0 stands for.
            JSONObject jsonObject = new JSONObject(notchScreenData);
            Map<String, String> jsonMap = JSONUtil.getMapFromJSONObj(jsonObject);

            String left = jsonMap.get(LEFT);
            String top = jsonMap.get(TOP);
            String right = jsonMap.get(RIGHT);
            String bottom = jsonMap.get(BOTTOM);

            Map<String, String> notchData = new HashMap<>();
            List<Integer> resolution = getResolution(activity);
            int w = resolution.get(0);
            int h = resolution.get(1);
            // For value 0 the config pixels are used on their own sides: left 80 on a 2340x1080
            // screen gives left "0.0342".
            if (currentOrientation == 0) {
                double leftTmp = Double.parseDouble(left);
                notchData.put(LEFT, formatDouble(leftTmp / (w * 1.0)));
                double topTmp = Double.parseDouble(top);
                notchData.put(TOP, formatDouble(topTmp / (h * 1.0)));
                double rightTmp = Double.parseDouble(right);
                notchData.put(RIGHT, formatDouble(rightTmp / (w * 1.0)));
                double bottomTmp = Double.parseDouble(bottom);
                notchData.put(BOTTOM, formatDouble(bottomTmp / (h * 1.0)));

                data.put(NOTCH_SCREEN, JSONUtil.mapToJson(notchData));
                data.put(ORIENTATION, LANDSCAPE_LEFT);
            } else if (currentOrientation == 8) {

                // For value 8 the screen is turned half a circle, so the config's right value
                // becomes the left edge, bottom becomes top, and so on; a config left of 80 px
                // ends up as right "0.0342".
                double leftTmp = Double.parseDouble(right);
                notchData.put(LEFT, formatDouble(leftTmp / (w * 1.0)));

                double topTmp = Double.parseDouble(bottom);
                notchData.put(TOP, formatDouble(topTmp / (h * 1.0)));

                double rightTmp = Double.parseDouble(left);
                notchData.put(RIGHT, formatDouble(rightTmp / (w * 1.0)));

                double bottomTmp = Double.parseDouble(top);
                notchData.put(BOTTOM, formatDouble(bottomTmp / (h * 1.0)));

                data.put(NOTCH_SCREEN, JSONUtil.mapToJson(notchData));
                data.put(ORIENTATION, LANDSCAPE_RIGHT);

            }
            // isNotch becomes "true" whenever the config parsed, even if the orientation matched
            // neither 0 nor 8 and notchScreen was left unset.
            data.put(IS_NOTCH, HAS_NOTCH);
            dataListener.setNotchData(JSONUtil.objMapToJsonStr(data));
        } catch (JSONException e) {
            // On a JSON parse failure a log line is written and no notch is reported.
            LogUtil.e("异形屏parse json error:" + e.toString());
            // Also the path taken for the "" that getNotchScreen sends on any lookup failure.
            data.put(IS_NOTCH, NO_NOTCH);
            dataListener.setNotchData(JSONUtil.objMapToJsonStr(data));
        }
    }

    public static List<Integer> getResolution(Activity activity) {
        List<Integer> list = new ArrayList<>();
        Point point = new Point();
        // getRealSize gives the full display size including system bar areas, in the current
        // rotation, so width and height swap between portrait and landscape.
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        list.add(point.x);
        list.add(point.y);
        return list;
    }


    public static String formatDouble(double value){
        // Locale.US keeps '.' as the decimal separator whatever the device locale; the pattern
        // always prints four decimals with at least one integer digit, rounding half-even, so
        // 0.034188 becomes "0.0342" and 0 becomes "0.0000".
        DecimalFormat format = new DecimalFormat("##0.0000",new DecimalFormatSymbols(Locale.US));
        return format.format(value);
    }
}
