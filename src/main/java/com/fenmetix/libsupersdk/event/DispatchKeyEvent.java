/*
 * Bus event carrying one KeyEvent, fixed at construction and returned by its getter.
 */
package com.fenmetix.libsupersdk.event;

import android.view.KeyEvent;

public class DispatchKeyEvent extends BaseEvent {

    private final KeyEvent keyEvent;

    public DispatchKeyEvent(int keyCode, KeyEvent keyEvent) {
        this.keyEvent = keyEvent;
    }

    public KeyEvent getKeyEvent() {
        return keyEvent;
    }
}
