/*
 * Forwards the game activity's lifecycle callbacks into the SDK. onCreate has to come first,
 * because it gives the activity to DataManager and UIManager and creates the plugins, which then
 * receive each later hook as a bus event. Hooks with empty bodies drop their arguments, and the
 * three input methods report every event as unhandled.
 */
package com.fenmetix.libsupersdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.event.ActivityResultEvent;
import com.fenmetix.libsupersdk.event.CreateEvent;
import com.fenmetix.libsupersdk.event.DestroyEvent;
import com.fenmetix.libsupersdk.event.PauseEvent;
import com.fenmetix.libsupersdk.event.RestartEvent;
import com.fenmetix.libsupersdk.event.ResumeEvent;
import com.fenmetix.libsupersdk.event.StartEvent;
import com.fenmetix.libsupersdk.event.StopEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.libsupersdk.ui.UIManager;
import com.fenmetix.supersdk.utils.LogUtil;

/**
 * Lifecycle hooks the game's activity calls. onCreate creates the plugins; each hook then posts
 * its event to them. Key and touch events are not claimed here: controller input reaches the bus
 * through the player view.
 */
public class SuperSDKWrapper {

    /**
     * The managers and plugins are set up before CreateEvent is posted.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("SuperSDKWrapper: onCreate");
        DataManager.getInstance().init(activity);
        UIManager.getInstance().init(activity);
        BusProvider.initPlugin(activity);
        CreateEvent createEvent = new CreateEvent();
        // The activity goes along as the event's context; no other event posted here carries one.
        createEvent.setContext(activity);
        // If this is called on the main thread while no other event is being delivered,
        // CreateEvent reaches every subscriber before onCreate returns.
        BusProvider.getInstance().post(createEvent);
    }

    public static void onPause() {
        BusProvider.getInstance().post(new PauseEvent());
    }

    public static void onResume() {
        BusProvider.getInstance().post(new ResumeEvent());
    }

    public static void onStop() {
        // The back-to-desktop flag is locked before StopEvent goes out, and onStart unlocks it
        // before StartEvent, so subscribers see the flag already changed.
        StatusManager.lockBackToDesktopFlag();
        BusProvider.getInstance().post(new StopEvent());
    }

    public static void onStart() {
        StatusManager.unlockBackToDesktopFlag();
        BusProvider.getInstance().post(new StartEvent());
    }

    public static void onRestart() {
        BusProvider.getInstance().post(new RestartEvent());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ActivityResultEvent repacks the three arguments: both codes as strings and the Intent as
        // object data.
        BusProvider.getInstance().post(new ActivityResultEvent(requestCode, resultCode, data));
    }

    public static void onDestroy() {
        BusProvider.getInstance().post(new DestroyEvent());
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onBackPressed() {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static void onSaveInstanceState(Bundle outState) {
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Each of these returns false, leaving the event unconsumed for the caller's own handling.
     */
    public static boolean KeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    public static boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public static boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
