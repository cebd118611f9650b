/*
 * Static hooks that the host activity calls from its own lifecycle methods; each one forwards that
 * step as an event on the shared bus. onCreate must run first, because it sets up the UI, data
 * store, bus plugins and order manager for the activity. The start, resume and pause hooks release
 * the logging and paying locks that OpenSDKInst.login and pay take. onDestroy tears down the
 * shared managers, including OpenSDKInst.reset.
 */
package com.fenmetix.opensdk;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ActivityResultEvent;
import com.fenmetix.libopensdk.event.CreateEvent;
import com.fenmetix.libopensdk.event.DestroyEvent;
import com.fenmetix.libopensdk.event.PauseEvent;
import com.fenmetix.libopensdk.event.RestartEvent;
import com.fenmetix.libopensdk.event.ResumeEvent;
import com.fenmetix.libopensdk.event.StartEvent;
import com.fenmetix.libopensdk.event.StopEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.OrderManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.supersdk.utils.LogUtil;

public class OpenSDKWrapper {
    public static void onCreate(Activity activity) {
        LogUtil.d("SuperSDKWrapper: onCreate");
        UIManager.getInstance().init(activity);
        DataManager.getInstance().init(activity);
        BusProvider.initPlugin(activity);
        CreateEvent createEvent = new CreateEvent();
        createEvent.setContext(activity);
        BusProvider.getInstance().post(createEvent);
        OrderManager.getInstance().setActivityRef(activity);
    }

    public static void onStop() {
        LogUtil.d("SuperSDKWrapper: onStop");
        // Marks the app as sent to the background until onStart clears the flag.
        StatusManager.lockBackToDesktopFlag();
        BusProvider.getInstance().post(new StopEvent());
    }

    public static void onStart() {
        LogUtil.d("SuperSDKWrapper: onStart");
        StatusManager.unlockBackToDesktopFlag();
        StatusManager.unlockPayingStatus();
        BusProvider.getInstance().post(new StartEvent());
    }

    public static void onResume(Activity activity) {
        // 界面适配
        ResourceUtil.fontResize(activity);
        // Clearing both locks lets a login or pay call proceed after the user returns, even if the
        // earlier flow never reported back.
        StatusManager.unlockLoggingStatus();
        StatusManager.unlockPayingStatus();
        BusProvider.getInstance().post(new ResumeEvent());
    }

    public static void onPause() {
        StatusManager.unlockLoggingStatus();
        StatusManager.unlockPayingStatus();
        BusProvider.getInstance().post(new PauseEvent());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        BusProvider.getInstance().post(new ActivityResultEvent(requestCode, resultCode, data));
    }

    public static void onDestroy() {
        BusProvider.getInstance().post(new DestroyEvent());
        // Afterwards OpenSDKInst holds no activity, so onCreate and init must run again before
        // login or pay.
        OpenSDKInst.instance().reset();
        DataManager.getInstance().reset();
        UIManager.getInstance().destroy();
        OrderManager.getInstance().destroy();
    }


    public static void onRestart() {
        BusProvider.getInstance().post(new RestartEvent());

    }

}
