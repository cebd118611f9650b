/*
 * Holds a set of controller inputs as bits of one int: each constant is a distinct single bit, and
 * set, unset and has add, clear and test flags.
 */
package com.fenmetix.supersdk;

public class MotionKeyType {
    public static final int THUMB_L = 1;
    public static final int THUMB_R = 1 << 1;
    public static final int TRIGGER_L = 1 << 2;
    public static final int TRIGGER_R = 1 << 3;

    public static final int DPAD_UP = 1 << 4;
    public static final int DPAD_DOWN = 1 << 5;
    public static final int DPAD_LEFT = 1 << 6;
    public static final int DPAD_RIGHT = 1 << 7;

    private int type = 0;

    public MotionKeyType() {
        type = 0;
    }

    public void set(int motionKey) {
        type = type | motionKey;
    }

    public void unset(int motionKey) {
        type = type & (~motionKey);
    }

    public boolean has(int motionKey) {
        // Every bit of the mask must be present, so has(THUMB_L | THUMB_R) is true only when both
        // are set, and has(0) is always true.
        return (type & motionKey) == motionKey;
    }
}
