/*
 * Converts one sample of a controller MotionEvent into MotionResult entries for sticks, triggers
 * and hat. A control off rest yields a result on every sample and sets a flag on motionKeyType.
 * Once that control reads zero again, one all-zero result is added and the flag is cleared, so
 * each release is reported once and resting controls yield nothing. Because the flags persist
 * between calls, one Joystick must be fed one device's samples in time order, as
 * InputEventController does. Every reading comes from getCenteredAxis, which zeroes values inside
 * the axis dead zone.
 */
package com.fenmetix.supersdk

import android.view.InputDevice
import android.view.MotionEvent

import kotlin.math.abs

class Joystick {
    companion object {
        const val THUMB_L = "THUMB_L"
        const val THUMB_R = "THUMB_R"
        const val TRIGGER_L = "TRIGGER_L"
        const val TRIGGER_R = "TRIGGER_R"
        const val DPAD = "DPAD"
    }

    // Bit flags remembering which controls are currently active:
    // 1 left stick, 2 right stick, 4 left trigger, 8 right trigger,
    // 16/32 hat Y (-1/+1), 64/128 hat X (-1/+1).
    private val motionKeyType  = MotionKeyType()

    /**
     * historyPos selects a batched sample, or the current one when negative; the returned list
     * holds presses first, then releases.
     */
    fun processJoystickInput(event: MotionEvent, historyPos: Int): List<MotionResult> {
        val inputDevice = event.device

        // Read the centered values of both sticks, the hat axes and the triggers.
        var lx = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_X, historyPos)
        var ly = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_Y, historyPos)
        var hhatx = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_HAT_X, historyPos)
        var hhaty = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_HAT_Y, historyPos)
        var rx = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_Z, historyPos)
        var ry = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_RZ, historyPos)
        // Triggers fall back across axes: the left trigger reads LTRIGGER, then BRAKE when that
        // gives zero; the right reads RTRIGGER, then THROTTLE, then GAS.
        val ltrig = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_LTRIGGER, historyPos).takeIf { it != 0.0f } ?: getCenteredAxis(event, inputDevice, MotionEvent.AXIS_BRAKE, historyPos)
        val rtrig = getCenteredAxis(event, inputDevice, MotionEvent.AXIS_RTRIGGER, historyPos).takeIf { it != 0.0f } ?: getCenteredAxis(event, inputDevice, MotionEvent.AXIS_THROTTLE, historyPos).takeIf { it != 0.0f } ?: getCenteredAxis(event, inputDevice, MotionEvent.AXIS_GAS, historyPos)
        val items = mutableListOf<MotionResult>()

        // Stick Y is negated, so pushing up (a negative AXIS_Y reading) gives a positive y; for
        // example (0.5, -0.8) is reported as 0.5, 0.8.
        if (lx != 0.0f || ly != 0.0f) {
            motionKeyType.set(MotionKeyType.THUMB_L)
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                THUMB_L,
                lx,
                -ly,
                0.0f
            ))
        }

        if (rx != 0.0f || ry != 0.0f) {
            motionKeyType.set(MotionKeyType.THUMB_R)
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                THUMB_R,
                rx,
                -ry,
                0.0f
            ))
        }

        // The trigger position goes in the last float, with both coordinates at zero.
        if (ltrig != 0.0f) {
            motionKeyType.set(MotionKeyType.TRIGGER_L)
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                TRIGGER_L,
                0.0f,
                0.0f,
                ltrig
            ))
        }

        if (rtrig != 0.0f) {
            motionKeyType.set(MotionKeyType.TRIGGER_R)
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                TRIGGER_R,
                0.0f,
                0.0f,
                rtrig
            ))
        }

        // Hat values are matched exactly against 1.0 and -1.0, so any other hat reading adds no
        // press.
        if (hhatx == 1.0f) {
            motionKeyType.set(MotionKeyType.DPAD_RIGHT)
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                DPAD,
                1.0f,
                0.0f,
                0.0f
            ))
        }
        if (hhatx == -1.0f) {
            motionKeyType.set(MotionKeyType.DPAD_LEFT)
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                DPAD,
                -1.0f,
                0.0f,
                0.0f
            ))
        }
        // Hat Y is flipped as well: a hat reading of 1.0 is D-pad down and is sent as y -1.0, as
        // InputEventController does for DPAD_DOWN keys.
        if (hhaty == 1.0f) {
            motionKeyType.set(MotionKeyType.DPAD_DOWN)
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                DPAD,
                0.0f,
                -1.0f,
                0.0f
            ))
        }
        if (hhaty == -1.0f) {
            motionKeyType.set(MotionKeyType.DPAD_UP)
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                DPAD,
                0.0f,
                1.0f,
                0.0f
            ))
        }

        // Release pass: the left stick at (0.5, -0.8) and then at rest gives THUMB_L 0,0,0 once; a
        // third resting sample gives nothing because the flag is now clear.
        if (motionKeyType.has(MotionKeyType.THUMB_L) && (lx == 0.0f && ly == 0.0f)) {
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                THUMB_L,
                0.0f,
                0.0f,
                0.0f
            ))
            // Clearing after the add is what limits the release to one report.
            motionKeyType.unset(MotionKeyType.THUMB_L)
        }

        if (motionKeyType.has(MotionKeyType.THUMB_R) && (rx == 0.0f && ry == 0.0f)) {
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                THUMB_R,
                0.0f,
                0.0f,
                0.0f
            ))
            motionKeyType.unset(MotionKeyType.THUMB_R)
        }
        // ltrig is zero only when LTRIGGER and BRAKE both read zero, so either axis still held
        // keeps the trigger pressed.
        if (motionKeyType.has(MotionKeyType.TRIGGER_L) && (ltrig == 0f)) {
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                TRIGGER_L,
                0f,
                0f,
                0f
            ))
            motionKeyType.unset(MotionKeyType.TRIGGER_L)
        }
        if (motionKeyType.has(MotionKeyType.TRIGGER_R) && (rtrig == 0f)) {
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                TRIGGER_R,
                0f,
                0f,
                0f
            ))
            motionKeyType.unset(MotionKeyType.TRIGGER_R)
        }

        // Up and down each keep their own flag but both release when hhaty is zero, and left and
        // right do the same with hhatx; one hat release emits one zero DPAD result for each flag
        // that was set.
        if (motionKeyType.has(MotionKeyType.DPAD_DOWN) && (hhaty == 0f)) {
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                "DPAD",
                0f,
                0f,
                0f
            ))
            motionKeyType.unset(MotionKeyType.DPAD_DOWN)
        }

        if (motionKeyType.has(MotionKeyType.DPAD_UP) && (hhaty == 0f)) {
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                "DPAD",
                0f,
                0f,
                0f
            ))
            motionKeyType.unset(MotionKeyType.DPAD_UP)
        }

        if (motionKeyType.has(MotionKeyType.DPAD_LEFT) && (hhatx == 0f)) {
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                "DPAD",
                0f,
                0f,
                0f
            ))
            motionKeyType.unset(MotionKeyType.DPAD_LEFT)
        }

        if (motionKeyType.has(MotionKeyType.DPAD_RIGHT) && (hhatx == 0f)) {
            items.add(MotionResult(
                GameControllerEventType.MOTION.type,
                inputDevice.name,
                "DPAD",
                0f,
                0f,
                0f
            ))
            motionKeyType.unset(MotionKeyType.DPAD_RIGHT)
        }
        return items.toList()
    }

    /**
     * Returns the axis value for the sample. It returns 0 when the device has no range for this
     * axis from the event source, or when the value sits inside the flat dead zone.
     */
    private fun getCenteredAxis(
        event: MotionEvent,
        device: InputDevice,
        axis: Int,
        historyPos: Int,
    ): Float {
        val range: InputDevice.MotionRange? = device.getMotionRange(axis, event.source)

        // A joystick at rest does not always report an absolute position of
        // (0,0). Use the getFlat() method to determine the range of values
        // bounding the joystick axis center.
        if (range != null) {
            // A negative historyPos reads the current value; otherwise it reads the batched sample
            // at that index.
            val value =
                if (historyPos < 0) event.getAxisValue(axis) else event.getHistoricalAxisValue(
                    axis,
                    historyPos
                )

            // Stick and GAS/BRAKE axes use fixed dead zones when the device reports a flat of
            // zero. Hat and the other trigger axes use the reported flat directly, so with a flat
            // of 0 any non-zero reading passes.
            val flat: Float? = if (axis == MotionEvent.AXIS_X || axis == MotionEvent.AXIS_Y
                || axis == MotionEvent.AXIS_Z || axis == MotionEvent.AXIS_RZ) {
                if (range.flat == 0.0f) {
                    0.11764707f
                } else {
                    range.flat
                }
            } else if (axis == MotionEvent.AXIS_GAS || axis == MotionEvent.AXIS_BRAKE
            ) {
                if (range.flat == 0.0f) {
                    0.058823533f
                } else {
                    range.flat
                }
            } else {
                range.flat
            }

            // Ignore axis values that are within the 'flat' region of the
            // joystick axis center.
            if (abs(value) > flat!!) {
                // Reached only when the magnitude is strictly above flat: with the fallback stick
                // flat 0.11764707, a reading of 0.1 gives 0 and -0.2 is returned as -0.2.
                return value
            }
        }
        return 0.0f
    }
}
