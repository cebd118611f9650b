/*
 * Routes screenshot sharing, QR-code and web-sharing requests from the event bus to their
 * singleton handlers. CreateEvent stores the activity that the QR and web branches receive. Every
 * PluginEvent, whatever its type, first overwrites the static Unity object and callback names in
 * ScreenShotUtil, then is matched against the three type strings.
 */
package com.fenmetix.supersdk.plugin;

import android.app.Activity;
import android.os.Looper;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.CreateEvent;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.android.screenshot.ScreenShot;
import com.fenmetix.supersdk.android.shorturl.ShortUrl;
import com.fenmetix.supersdk.android.wechatshare.WechatShare;
import com.fenmetix.supersdk.util.ScreenShotUtil;

/**
 * SuperSDKScreenShot 类用于处理截屏分享、二维码和网页分享事件。
 */
public class SuperSDKScreenShot {

    private Activity activity;

    /**
     * 构造函数，初始化事件总线注册。
     */
    public SuperSDKScreenShot() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this);
        }
    }

    /**
     * 处理创建事件。
     *
     * @param event 创建事件
     */
    @Subscribe
    public void create(CreateEvent event) {
        activity = (Activity) event.getContext();
    }

    /**
     * 处理截屏分享、二维码和网页分享事件。
     *
     * @param event 插件事件
     */
    @Subscribe
    public void screenShotShare(PluginEvent event) {
        String type = event.getType();
        LogUtil.d("ScreenShotShare type:" + type);
        // These assignments run before the type check, so events meant for other plugins also
        // replace the values, which always reflect the latest PluginEvent received.
        ScreenShotUtil.unityObj = event.getParams("UNITY_OBJ");
        ScreenShotUtil.unityPluginCallback = event.getParams("UNITY_PLUGIN_CALLBACK");

        if ("SuperSDKScreenShotscreenShotShare".equals(type)) {
            // The screenshot branch gets only the event. The other two branches also need the
            // activity, which is null if no CreateEvent has arrived. An unmatched type does
            // nothing beyond the overwrite above.
            ScreenShot.INSTANCE.showScreenShot(event);
        } else if ("SuperSDKScreenShotqrCode".equals(type)) {
            ShortUrl.INSTANCE.handleQRCodeEvent(activity, event);
        } else if ("SuperSDKScreenShotShareWeb".equals(type)) {
            WechatShare.INSTANCE.shareWebToWechat(activity, event);
        }
    }
}
