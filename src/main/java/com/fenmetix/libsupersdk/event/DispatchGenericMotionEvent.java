/*
 * Bus event carrying a single MotionEvent, fixed at construction and returned as given.
 */
package com.fenmetix.libsupersdk.event;

import android.view.MotionEvent;

public class DispatchGenericMotionEvent extends BaseEvent {

    private final MotionEvent motionEvent;

    public DispatchGenericMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
