/*
 * Makes the host activity draw full screen into the display cutout and reports notch data to Unity
 * on request. CreateEvent stores the activity and applies immersive flags, plus the short-edges
 * cutout mode on API 28 and above. InitEvent then starts an orientation sensor that keeps
 * currentOrientation on landscape or reverse landscape. A "NotchScreenGet" PluginEvent passes that
 * orientation to NotchScreenUtil and forwards the result to the Unity object and callback named in
 * the event. InitEvent relies on the activity stored by CreateEvent, and DestroyEvent turns the
 * sensor off.
 */
package com.fenmetix.supersdk.plugin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.CreateEvent;
import com.fenmetix.libsupersdk.event.DestroyEvent;
import com.fenmetix.libsupersdk.event.InitEvent;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.SuperSDKMessager;
import com.fenmetix.supersdk.utils.NotchScreenUtil;

/**
 * 异形屏显示
 */
public class AndNotchScreen {

    private static final String NOTCH_SCREEN_TYPE = "NotchScreenGet";
    // 横屏 : 0
    private int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    // 监听手机横竖屏
    private OrientationEventListener listener;

    /**
     * Set by create and read by init and setFullScreen; it stays null until a CreateEvent arrives.
     */
    private Activity mActivity;
    public AndNotchScreen(){
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this);
        }
    }

    @Subscribe
    public void create(CreateEvent event){
        mActivity = (Activity)event.getContext();
        // 隐藏状态栏
        setFullScreen();
        // layoutInDisplayCutoutMode exists only from API 28, so older devices get just the
        // fullscreen flags.
        if (Build.VERSION.SDK_INT >= 28) {
            LogUtil.d("\u5f02\u5f62\u5c4f\u63d2\u4ef6\u7533\u8bf7\u5218\u6d77\u533a\u57df\u663e\u793a");
            // 默认 SHORT_EDGES
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // setAttributes applies the edited params to the window; changing the returned object
            // alone does not.
            mActivity.getWindow().setAttributes(lp);
        }
    }

    @Subscribe
    public void init(InitEvent event){

        listener = new OrientationEventListener(mActivity, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Only these two bands change the value, and their bounds are excluded. A reading
                // of 270 gives landscape and 90 gives reverse landscape, while 0, 180, 45 or an
                // unknown reading keep the previous value, so portrait never replaces it.
                if ((orientation > 225) && (orientation < 315)) {
                    // 左横屏
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if ((orientation > 45) && (orientation < 135)) {
                    // 右横屏
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            }
        };


        // Without a usable sensor, currentOrientation keeps its landscape default, and notch data
        // is requested for landscape.
        if (listener.canDetectOrientation()) {
            LogUtil.d("can detect orientation!");
            // 打开传感器
            listener.enable();
        } else {
            LogUtil.d("can not detect orientation!");
            // 关闭传感器
            listener.disable();
        }
    }

    /**
     * 异形屏数据
     */
    @Subscribe
    public void shapedScreen(PluginEvent event){
        if(NOTCH_SCREEN_TYPE.equals(event.getType())){
            Activity activity = (Activity) event.getContext();
            String unityObj = event.getParams("UNITY_OBJ");
            String unityPluginCallback = event.getParams("UNITY_PLUGIN_CALLBACK");
            // 获取刘海数据
            NotchScreenUtil.getNotchData(activity, currentOrientation, notchData -> {
                LogUtil.d("\u5f02\u5f62\u5c4f\u4fe1\u606f\uff1a" + notchData);
                SuperSDKMessager.sendMessage(3,
                        unityObj, unityPluginCallback, notchData);
            });
        }
    }


    @Subscribe
    public void destroy(DestroyEvent event) {
        // listener is null if no InitEvent has arrived, hence the check.
        if(listener != null) {
            listener.disable();
        }
    }

    /**
     * 设置全面屏显示
     */
    private void setFullScreen(){
        // The layout flags let content extend beneath the system bars. The hide flags combined
        // with immersive sticky keep the bars hidden, showing them only briefly after a swipe from
        // the edge.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        mActivity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }


}
