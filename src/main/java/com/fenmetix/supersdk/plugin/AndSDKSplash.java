/*
 * Launches the SDK splash screen activity on request from the event bus. A "SupersdkSplashShow"
 * PluginEvent stores the Unity object and callback names in fields, parses the animation and
 * scaling flags, and calls display with DataManager's activity. display hands those fields to
 * SuperSplashActivity, so a direct call reuses the names from the latest event, or passes null
 * before any event. Nothing is launched when AssetsUtil reports no splash for the activity.
 */
package com.fenmetix.supersdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.supersdk.ui.SuperSplashActivity;
import com.fenmetix.supersdk.util.AssetsUtil;

/**
 * SDK闪屏管理器
 */
public class AndSDKSplash {

    private static final String SPLASH_TYPE = "SupersdkSplashShow";
    private String unityObj;
    private String unityPluginCallback;

    public AndSDKSplash() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this);
        }
    }

    @Subscribe
    public void displaySplash(PluginEvent pluginEvent){
        if(SPLASH_TYPE.equals(pluginEvent.getType())) {
            unityObj = pluginEvent.getParams("UNITY_OBJ");
            unityPluginCallback = pluginEvent.getParams("UNITY_PLUGIN_CALLBACK");
            String hasAnimation = pluginEvent.getParams("hasAnim");
            String centerCropOrFillXY = pluginEvent.getParams("CenterCropOrFillXY");
            // Boolean.parseBoolean yields true only for "true" in any letter case; a missing
            // parameter or any other text becomes false.
            display(DataManager.getInstance().getActivity(), Boolean.parseBoolean(hasAnimation), Boolean.parseBoolean(centerCropOrFillXY));
        }
    }

    /**
     * 展示闪屏
     * @param hasAnimation 是否有动画
     * @param centerCropOrFillXY 闪屏图片的缩放方式，传给闪屏页面
     */
    public void display(Activity activity, boolean hasAnimation, boolean centerCropOrFillXY) {
        if (AssetsUtil.hasSplash(activity)) {
            Intent intent = new Intent(activity, SuperSplashActivity.class);
            intent.putExtra("hasAnim", hasAnimation);
            intent.putExtra("unityObj", unityObj);
            intent.putExtra("unityPluginCallback", unityPluginCallback);
            intent.putExtra("CenterCropOrFillXY", centerCropOrFillXY);
            activity.startActivity(intent);

            // Calling overridePendingTransition right after startActivity sets the animation for
            // that launch; passing 0, 0 turns it off.
            if (hasAnimation) {
                //淡入淡出
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                activity.overridePendingTransition(0, 0);
            }
            Log.d("SuperSDK", "\u95ea\u5c4f\u5f00\u59cb\u64ad\u653e");
        }
    }
}
