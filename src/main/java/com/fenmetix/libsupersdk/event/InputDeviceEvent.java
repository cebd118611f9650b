package com.fenmetix.libsupersdk.event;

/**
 * An input device was added to or removed from the system.
 */
public class InputDeviceEvent extends BaseEvent {

    public enum InputDeviceStatus {
        ADD, REMOVE
    }

    private final int device;
    private final InputDeviceStatus status;

    public InputDeviceEvent(int device, InputDeviceStatus status) {
        this.device = device;
        this.status = status;
    }

    public int getDevice() {
        return device;
    }

    public InputDeviceStatus getStatus() {
        return status;
    }
}
