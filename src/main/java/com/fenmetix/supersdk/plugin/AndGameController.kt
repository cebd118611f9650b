/*
 * Bridges game controller input from the event bus to a Unity callback and an optional debug
 * listener. PluginEvent sets up the input manager and the output targets. Motion and key events
 * from controller sources go through InputEventController, and sendMsg sends each result as JSON.
 * Device ids are looked up through the input manager and their names are cached in devices, so add
 * and remove reports carry a name. Setup must happen before device events can resolve, because the
 * lookups need mInputManager.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.content.Context
import android.view.InputDevice
import android.view.MotionEvent
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.event.DispatchGenericMotionEvent
import com.fenmetix.libsupersdk.event.DispatchKeyEvent
import com.fenmetix.libsupersdk.event.InputDeviceEvent
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.inputmanagercompat.InputManagerCompat
import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.supersdk.utils.data.JSONUtil
import com.fenmetix.supersdk.utils.LogUtil
import com.fenmetix.supersdk.InputEventController
import com.fenmetix.supersdk.SuperSDKMessager
import com.fenmetix.supersdk.inputmanagercompat.AndroidEventListener
import com.fenmetix.supersdk.toJsonStr

class AndGameController {

    private var unityObj: String? = null
    private var unityPluginCallback: String? = null
    private var eventListener: AndroidEventListener? = null
    private var mInputManager: InputManagerCompat? = null
    private val inputEventController: InputEventController = InputEventController()

    /**
     * Maps each seen controller's id to its name. Entries are kept after a device disappears, so
     * later events for that id still find the name.
     */
    private val devices: MutableMap<Int, String> = HashMap()

    companion object {
        const val DEBUG = "GamePadDebug"
        const val INIT = "GamePadRegister"

        // Each check is (source and bit) == bit, because infix and binds tighter than ==. A source
        // carrying every DPAD bit passes even without any joystick bits.
        fun isGameController(source: Int): Boolean {
            return source and InputDevice.SOURCE_JOYSTICK == InputDevice.SOURCE_JOYSTICK ||
                    source and InputDevice.SOURCE_DPAD == InputDevice.SOURCE_DPAD ||
                    source and InputDevice.SOURCE_GAMEPAD == InputDevice.SOURCE_GAMEPAD
        }
    }

    init {
        BusProvider.getInstance().register(this)
    }

    @Subscribe
    fun setup(event: PluginEvent) {
        // Falls back to the activity held by DataManager when the event context is not an
        // Activity.
        val activity = (event.context as? Activity) ?: DataManager.getInstance().activity
        when (event.type) {
            INIT -> {
                unityObj = event.getParams("UNITY_OBJ")
                unityPluginCallback = event.getParams("UNITY_PLUGIN_CALLBACK")
                // Each INIT or DEBUG event recreates the manager and rescans, so connected
                // controllers are reported as ADD again every time.
                initInputManager(activity.applicationContext)
            }
            DEBUG -> {
                eventListener = event.getObjData("eventListener") as? AndroidEventListener
                initInputManager(activity.applicationContext)
            }
        }
    }

    @Subscribe
    fun onGenericMotionEvent(event: DispatchGenericMotionEvent) {
        if (isGameController(event.motionEvent.source)) {
            // One motion event may yield several results, and each is sent as its own message.
            inputEventController.onGenericMotionEvent(event).forEach {
                sendMsg(it.toJsonStr())
            }
        } else {
            LogUtil.d("不是手柄设备")
        }
    }

    @Subscribe
    fun onDispatchKeyEvent(event: DispatchKeyEvent) {
        if (isGameController(event.keyEvent.source)) {
            inputEventController.onDispatchKeyEvent(event)?.apply {
                sendMsg(JSONUtil.mapToJsonStr(this))
            }
        }
    }

    @Subscribe
    fun onInputDeviceEvent(event: InputDeviceEvent) {
        // Reports only ids that resolve to a controller name, either now or from the cache.
        putGameControllerIfAbsent(event.device)?.apply {
            processInputDeviceEvent(this, event.status)
        }
    }

    private fun processInputDeviceEvent(deviceName: String, status: InputDeviceEvent.InputDeviceStatus) {
        inputEventController.onInputDeviceEvent(deviceName, status)?.apply {
            sendMsg(toJsonStr())
        }
    }

    /**
     * 发送消息
     */
    private fun sendMsg(result: String) {
        // The listener receives every message, whether or not a Unity target is set.
        eventListener?.onResult(result)
        // Without both Unity values the message is only logged.
        if (unityObj.isNullOrEmpty() || unityPluginCallback.isNullOrEmpty()) {
            LogUtil.d("手柄事件：$result")
            return
        }
        SuperSDKMessager.sendMessage(3, unityObj!!, unityPluginCallback!!, result)
    }

    private fun initInputManager(context: Context) {
        mInputManager = InputManagerCompat.Factory.getInputManager(context)
        checkConnectedDevices()
    }

    /**
     * 检查已连接设备
     */
    private fun checkConnectedDevices() {
        mInputManager?.inputDeviceIds?.forEach { i ->
            putGameControllerIfAbsent(i)?.apply {
                processInputDeviceEvent(this, InputDeviceEvent.InputDeviceStatus.ADD)
            }
        }
    }

    private fun putGameControllerIfAbsent(deviceId: Int): String? {
        // An id of -1 is rejected before any lookup.
        if (deviceId == -1) return null
        val device = mInputManager?.getInputDevice(deviceId)
        // Before setup mInputManager is null, so lookups always land here and only cached names
        // are returned.
        if (device == null) {
            if (devices.containsKey(deviceId)) return devices[deviceId]
        } else {
            if (!isGameController(device.sources)) return null
            val range = device.getMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK)
            LogUtil.d("range: $range")
            devices[deviceId] = device.name
        }
        // Null here means the id was neither resolvable nor cached.
        return device?.name
    }
}
