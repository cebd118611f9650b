/*
 * Extends UnityPlayer so that input from game controllers is posted to a shared event bus before
 * Unity handles it. The constructor reads two manifest meta-data flags and registers this player
 * for input-device callbacks. Window focus pauses or resumes the compat input manager, and destroy
 * unregisters the listener. Controller key and generic-motion events become bus events and are
 * consumed unless penetration is enabled. Device additions and removals are posted as
 * InputDeviceEvents on the same bus.
 */
package com.fenmetix.supersdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.event.DispatchGenericMotionEvent;
import com.fenmetix.libsupersdk.event.DispatchKeyEvent;
import com.fenmetix.libsupersdk.event.InputDeviceEvent;
import com.fenmetix.libsupersdk.inputmanagercompat.InputManagerCompat;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.unity3d.player.UnityPlayer;

/**
 * 重写 UnityPlayer 中的触发事件， 向事件总线推送事件。
 */
public class GameControllerUnityPlayer extends UnityPlayer implements InputManagerCompat.InputDeviceListener {
    /**
     * When false, every key and motion event falls straight through to UnityPlayer and nothing is
     * posted; it is overridden by the SSDK_HANDLE_CONTROL meta-data.
     */
    private boolean handleControl = true;
    /**
     * When true, controller events are still posted to the bus but are also passed on to
     * UnityPlayer's own handling.
     */
    private boolean needPenetrate = false;
    private InputManagerCompat mInputManager;

    public GameControllerUnityPlayer(Context context) {
        super(context);
        initGameController(context);
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        // The input manager is resumed or paused before UnityPlayer sees the focus change.
        if (focus) {
            mInputManager.onResume();
        } else {
            mInputManager.onPause();
        }

        super.onWindowFocusChanged(focus);
    }

    @Override
    public void destroy() {
        // Undoes the registration made in initGameController before the player is torn down.
        mInputManager.unregisterInputDeviceListener(this);
        super.destroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // super.dispatchKeyEvent runs only when the controller handler returns false: handling is
        // off, the source is not a controller, or penetration is on.
        return isGameControllerKeyEvent(event.getKeyCode(), event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return isGameControllerMotionEvent(event) || super.onGenericMotionEvent(event);
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        InputDeviceEvent ev = new InputDeviceEvent(deviceId, InputDeviceEvent.InputDeviceStatus.ADD);

        BusProvider.getInstance().post(ev);
    }

    /**
     * Device changes are not forwarded; only additions and removals reach the bus.
     */
    @Override
    public void onInputDeviceChanged(int deviceId) {

    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        InputDeviceEvent ev = new InputDeviceEvent(deviceId, InputDeviceEvent.InputDeviceStatus.REMOVE);

        BusProvider.getInstance().post(ev);
    }

    /**
     * 实例化 GameControllerManager。
     */
    private void initGameController(Context ctx) {
        // The listener is registered with a null handler argument, and the input manager is built
        // from this view's context.
        mInputManager = InputManagerCompat.Factory.getInputManager(this.getContext());
        mInputManager.registerInputDeviceListener(this, null);

        // The cast requires the constructor argument to be an Activity; any other Context throws
        // ClassCastException here.
        Activity am = (Activity) ctx;

        // 是否处理 GameController 的控制事件。 默认为 true. 特殊情况下设置为 false.
        String val = AndroidUtil.getAppMetaData(am, "SSDK_HANDLE_CONTROL");
        // A missing or empty value keeps the default, while any text other than "true"
        // (case-insensitive) parses as false, so "yes" disables handling.
        if (!TextUtils.isEmpty(val)) {
            handleControl = Boolean.parseBoolean(val);
        }

        // 是否传递给 GameView
        String needpenetration = AndroidUtil.getAppMetaData(am, "SSDK_NEED_PENETRATION");
        if (!TextUtils.isEmpty(needpenetration)) {
            needPenetrate = Boolean.parseBoolean(needpenetration);
        }
    }

    /**
     * 处理 GameController 的 onGenericMotion 事件。
     *
     * @param event 执行事件。
     * @return 事件消费。
     */
    private boolean isGameControllerMotionEvent(MotionEvent event) {
        if (!handleControl || !InputManagerCompat.GameController.isGameController(event.getSource())) {
            return false;
        }

        // The compat input manager is handed the motion event before the bus post; key events skip
        // this step.
        mInputManager.onGenericMotionEvent(event);

        DispatchGenericMotionEvent ev = new DispatchGenericMotionEvent(event);
        BusProvider.getInstance().post(ev);

        // With needPenetrate false this returns true, so onGenericMotionEvent skips super; with it
        // true, the event is both posted and handled by Unity.
        return !needPenetrate;
    }

    /**
     * 处理 GameController 的 dispatchKeyEvent 事件。
     *
     * @param keyCode 按键码。
     * @param event   执行事件。
     * @return 事件消费。
     */
    private boolean isGameControllerKeyEvent(int keyCode, KeyEvent event) {
        if (!handleControl || !InputManagerCompat.GameController.isGameController(event.getSource())) {
            return false;
        }

        DispatchKeyEvent ev = new DispatchKeyEvent(keyCode, event);
        BusProvider.getInstance().post(ev);

        return !needPenetrate;
    }
}
