/*
 * Maps a D-pad input event to one of the direction constants, or to -1 for no direction or a
 * non-D-pad source. The event may be a hat-axis MotionEvent or a D-pad KeyEvent. The last answer
 * stays in a field between calls.
 */
package com.fenmetix.supersdk

import android.view.InputDevice
import android.view.InputEvent
import android.view.KeyEvent
import android.view.MotionEvent

class Dpad {
    private var directionPressed = -1

    companion object {
        const val UP = 0x00
        const val LEFT = 0x01
        const val RIGHT = 0x02
        const val DOWN = 0x03
        const val CENTER = 0x04

        fun isDpadDevice(event: InputEvent): Boolean {
            // True only when every bit of SOURCE_DPAD is present in the event source.
            return event.source and InputDevice.SOURCE_DPAD == InputDevice.SOURCE_DPAD
        }
    }

    fun getDirectionPressed(event: InputEvent): Int {
        if (!Dpad.isDpadDevice(event)) {
            return -1
        }

        // If the input event is a MotionEvent, check its hat axes values.
        if (event is MotionEvent) {
            // Use the hat axis value to find the D-pad direction
            val xAxis = event.getAxisValue(MotionEvent.AXIS_HAT_X)
            val yAxis = event.getAxisValue(MotionEvent.AXIS_HAT_Y)

            // Horizontal is tested first, so a diagonal hat such as (-1, 1) reports LEFT, not
            // DOWN.
            if (xAxis == -1.0f) {
                directionPressed = LEFT
            } else if (xAxis == 1.0f) {
                directionPressed = RIGHT
            } else if (yAxis == -1.0f) {
                directionPressed = UP
            } else if (yAxis == 1.0f) {
                directionPressed = DOWN
            } else {
                directionPressed = -1
            }
        }

        // If the input event is a KeyEvent, check its key code.
        if (event is KeyEvent) {
            directionPressed = when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> LEFT
                KeyEvent.KEYCODE_DPAD_RIGHT -> RIGHT
                KeyEvent.KEYCODE_DPAD_UP -> UP
                KeyEvent.KEYCODE_DPAD_DOWN -> DOWN
                KeyEvent.KEYCODE_DPAD_CENTER -> CENTER
                else -> -1
            }
        }
        // An event that is neither type returns the value left by the previous call.
        return directionPressed
    }
}
