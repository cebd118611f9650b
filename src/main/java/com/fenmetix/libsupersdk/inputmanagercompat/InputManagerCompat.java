/*
 * Puts the platform InputManager behind an interface for listing input devices and following their
 * changes. Factory always returns InputManagerV16, which forwards lookups and adapts listeners.
 * Each caller's listener is wrapped in a system listener and remembered in a map, so unregister
 * can find the wrapper. GameController classifies an InputDevice source bitmask.
 */
package com.fenmetix.libsupersdk.inputmanagercompat;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.view.InputDevice;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Input devices: the ids of those connected, and their additions and removals.
 */
public interface InputManagerCompat {

    /**
     * Returns null when no device has this id, as the platform call does.
     */
    InputDevice getInputDevice(int id);

    int[] getInputDeviceIds();

    void registerInputDeviceListener(InputDeviceListener listener, Handler handler);

    void unregisterInputDeviceListener(InputDeviceListener listener);

    void onGenericMotionEvent(MotionEvent event);

    void onPause();

    void onResume();

    interface InputDeviceListener {
        void onInputDeviceAdded(int deviceId);

        void onInputDeviceChanged(int deviceId);

        void onInputDeviceRemoved(int deviceId);
    }

    class Factory {
        public static InputManagerCompat getInputManager(Context context) {
            return new InputManagerV16(context);
        }
    }

    class GameController {
        /**
         * A gamepad, joystick or d-pad source.
         */
        public static boolean isGameController(int source) {
            // Each SOURCE_ constant combines a device bit with its class bit, so all of a
            // constant's bits must be present. A keyboard source shares only the button class bit
            // with SOURCE_GAMEPAD, so this test fails for it, where a nonzero test would pass.
            return (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    || (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
                    || (source & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD;
        }
    }

    /**
     * Over the system's InputManager, which reports device changes itself.
     */
    class InputManagerV16 implements InputManagerCompat {

        private final InputManager inputManager;
        /**
         * Keyed by the caller's listener so unregister can reach the wrapper. Registering the same
         * listener again replaces its entry, so only the newest wrapper can then be removed.
         */
        private final Map<InputDeviceListener, InputManager.InputDeviceListener> listeners = new HashMap<>();

        InputManagerV16(Context context) {
            inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
        }

        @Override
        public InputDevice getInputDevice(int id) {
            return inputManager.getInputDevice(id);
        }

        @Override
        public int[] getInputDeviceIds() {
            return inputManager.getInputDeviceIds();
        }

        @Override
        public void registerInputDeviceListener(final InputDeviceListener listener, Handler handler) {
            InputManager.InputDeviceListener systemListener = new InputManager.InputDeviceListener() {
                @Override
                public void onInputDeviceAdded(int deviceId) {
                    listener.onInputDeviceAdded(deviceId);
                }

                @Override
                public void onInputDeviceChanged(int deviceId) {
                    listener.onInputDeviceChanged(deviceId);
                }

                @Override
                public void onInputDeviceRemoved(int deviceId) {
                    listener.onInputDeviceRemoved(deviceId);
                }
            };
            listeners.put(listener, systemListener);
            // The handler picks the thread the callbacks run on; the platform takes null to mean
            // the calling thread's looper.
            inputManager.registerInputDeviceListener(systemListener, handler);
        }

        @Override
        public void unregisterInputDeviceListener(InputDeviceListener listener) {
            InputManager.InputDeviceListener systemListener = listeners.remove(listener);
            // A listener that was never registered here is ignored.
            if (systemListener != null) {
                inputManager.unregisterInputDeviceListener(systemListener);
            }
        }

        @Override
        public void onGenericMotionEvent(MotionEvent event) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }
    }
}
