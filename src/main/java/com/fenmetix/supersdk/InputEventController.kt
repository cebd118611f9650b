/*
 * Turns Android controller input into flat results. Joystick motion batches become MotionResult
 * lists through a per-device Joystick. Key events become string maps, and device add or remove
 * statuses become DeviceConnection values. D-pad keys and the L2/R2 buttons are reshaped into the
 * same MOTION form that Joystick emits for hat and trigger axes, so callers get one shape whether
 * a controller reports them as keys or as axes. Only the motion handler keeps state, in the
 * joystick map.
 */
package com.fenmetix.supersdk

import android.view.InputDevice
import android.view.MotionEvent

import com.fenmetix.libsupersdk.event.DispatchGenericMotionEvent
import com.fenmetix.libsupersdk.event.DispatchKeyEvent
import com.fenmetix.libsupersdk.event.InputDeviceEvent
import com.fenmetix.supersdk.utils.LogUtil

/**
 * Keeps one Joystick per device, whose press state carries across calls. Each device therefore
 * has its own pressed and released tracking.
 */
class InputEventController {
    private val dpad = Dpad()
    /**
     * Keyed by MotionEvent.deviceId; an entry is created on a device's first motion event and is
     * not removed by any method here.
     */
    private val joysticks = mutableMapOf<Int, Joystick>()

    fun onGenericMotionEvent(dispatchEvent: DispatchGenericMotionEvent): List<MotionResult> {
        val event = dispatchEvent.motionEvent
        // Check that the event came from a game controller
        if (event.source and InputDevice.SOURCE_JOYSTICK == InputDevice.SOURCE_JOYSTICK && event.action == MotionEvent.ACTION_MOVE) {
            // Process all historical movement samples in the batch
            val items = mutableListOf<MotionResult>()
            // Samples batched since the last event go through the same Joystick before the current
            // one, so press and release tracking sees them in time order.
            val historySize = event.historySize
            val deviceJoystick = joysticks.getOrPut(event.deviceId) { Joystick() }

            for (i in 0 until historySize) {
                // Process the movements starting from the
                // earliest historical position in the batch
                items.addAll(deviceJoystick.processJoystickInput(event, i))
            }
            // Process the current movement sample in the batch (position -1)
            items.addAll(deviceJoystick.processJoystickInput(event, -1))
            return items.toList()
        }
        // Events from another source, or with any action other than ACTION_MOVE, give an empty
        // list.
        return listOf()
    }

    fun onDispatchKeyEvent(dispatchEvent: DispatchKeyEvent): Map<String, String>? {
        val event = dispatchEvent.keyEvent
        // Both lookups go through KeyCodeMap; an unmapped action or key code returns null, so null
        // marks an event with no mapping.
        val action: String? = KeyCodeMap.actionMap[event.action]
        val key: String? = KeyCodeMap.keyCodeMap[event.keyCode]
        if (key == null || action == null) {
            return null
        }

        when(key) {
            "DPAD_UP" -> {
                // deviceId carries the device name, not the numeric id. Up is y 1.0 while the
                // action is DOWN, the same sign Joystick uses for hat up; any other action sends
                // 0.0 as the release.
                return mapOf(
                    "type" to GameControllerEventType.MOTION.type,
                    "deviceId" to event.device.name,
                    "key" to "DPAD",
                    "x" to "0.0",
                    "y" to if (action == "DOWN") "1.0" else "0.0",
                    "value" to "0.0"
                )
            }
            "DPAD_DOWN"-> {
                // Down is y -1.0 while held, matching Joystick's DPAD down result.
                return mapOf(
                    "type" to GameControllerEventType.MOTION.type,
                    "deviceId" to event.device.name,
                    "key" to "DPAD",
                    "x" to "0.0",
                    "y" to if (action == "DOWN") "-1.0" else "0.0",
                    "value" to "0.0"
                )
            }
            "DPAD_LEFT" -> {
                return mapOf(
                    "type" to GameControllerEventType.MOTION.type,
                    "deviceId" to event.device.name,
                    "key" to "DPAD",
                    "x" to if (action == "DOWN") "-1.0" else "0.0",
                    "y" to "0.0",
                    "value" to "0.0"
                )
            }
            "DPAD_RIGHT" -> {
                return mapOf(
                    "type" to GameControllerEventType.MOTION.type,
                    "deviceId" to event.device.name,
                    "key" to "DPAD",
                    "x" to if (action == "DOWN") "1.0" else "0.0",
                    "y" to "0.0",
                    "value" to "0.0"
                )
            }
            "BUTTON_L2" -> {
                // L2 and R2 become full-scale trigger values: 1.0 on DOWN and 0.0 for any other
                // action.
                return mapOf(
                    "type" to GameControllerEventType.MOTION.type,
                    "deviceId" to event.device.name,
                    "key" to "TRIGGER_L",
                    "x" to "0.0",
                    "y" to "0.0",
                    "value" to if (action == "DOWN") "1.0" else "0.0"
                )
            }
            "BUTTON_R2" -> {
                return mapOf(
                    "type" to GameControllerEventType.MOTION.type,
                    "deviceId" to event.device.name,
                    "key" to "TRIGGER_R",
                    "x" to "0.0",
                    "y" to "0.0",
                    "value" to if (action == "DOWN") "1.0" else "0.0"
                )
            }
            else -> {
                // Every other mapped key passes through as a KEY event with its mapped key and
                // action names.
                return mapOf(
                    "type" to GameControllerEventType.KEY.type,
                    "deviceId" to event.device.name,
                    "key" to key,
                    "action" to action
                )
            }
        }
    }

    /**
     * Only ADD and REMOVE produce a connection; any other status is logged and returns null.
     */
    fun onInputDeviceEvent(device: String, status: InputDeviceEvent.InputDeviceStatus): DeviceConnection? {
        LogUtil.d("inputDevice: $device; status: $status")
        when(status) {
            InputDeviceEvent.InputDeviceStatus.ADD -> {
                return DeviceConnection(
                    DeviceType.ADD.status,
                    device
                )
            }
            InputDeviceEvent.InputDeviceStatus.REMOVE -> {
                return DeviceConnection(
                    DeviceType.REMOVED.status,
                    device
                )
            }
            else -> return null
        }
    }
}
