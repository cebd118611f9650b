/*
 * Hosts the Unity player in a fullscreen window that keeps the screen on, installs
 * GameControllerUnityPlayer as the content view, and forwards each lifecycle, result, permission,
 * configuration, state and input callback to SuperSDKWrapper. For start, resume, pause, stop,
 * restart, activity results, new intents and permission results, super runs first and the wrapper
 * after. For back press, configuration, state save and restore, window focus and destroy, the
 * wrapper runs first. Input callbacks let the wrapper consume an event, falling back to the Unity
 * activity only when it returns false.
 */
package com.fenmetix.supersdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fenmetix.libsupersdk.SuperSDK;
import com.fenmetix.libsupersdk.SuperSDKWrapper;
import com.fenmetix.supersdk.utils.LogUtil;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this runs ahead of
        // super.onCreate and initUnityPlayer.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The controller-aware player must be in place before SuperSDKWrapper.onCreate receives
        // this activity.
        initUnityPlayer();

        SuperSDKWrapper.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperSDKWrapper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperSDKWrapper.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SuperSDKWrapper.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SuperSDKWrapper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SuperSDKWrapper.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        SuperSDKWrapper.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SuperSDKWrapper.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("onDestroy");
        SuperSDKWrapper.onDestroy();
        // The SDK is released after the wrapper's own destroy hook and before the base activity is
        // destroyed.
        SuperSDK.release();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("onRequestPermissionResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SuperSDKWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onBackPressed() {
        LogUtil.d("onBackPressed");
        SuperSDKWrapper.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.d("onConfigurationChanged");
        SuperSDKWrapper.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.d("onSaveInstance");
        SuperSDKWrapper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("onRestoreInstance");
        SuperSDKWrapper.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.d("onWindowFocusChanged");
        SuperSDKWrapper.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // If the wrapper reports the key as handled, the Unity activity never sees the key-down.
        return SuperSDKWrapper.KeyDown(keyCode, keyEvent) || super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return SuperSDKWrapper.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events are offered to the wrapper before the Unity activity dispatches them.
        return SuperSDKWrapper.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    private void initUnityPlayer() {
        // Passing this activity matters because GameControllerUnityPlayer casts its context to
        // Activity to read meta-data.
        mUnityPlayer = new GameControllerUnityPlayer(this);

        setContentView(mUnityPlayer);
        // Focus is requested so that key events are delivered to the player view.
        mUnityPlayer.requestFocus();
    }
}
