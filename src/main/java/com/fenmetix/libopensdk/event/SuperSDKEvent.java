package com.fenmetix.libopensdk.event;

import com.fenmetix.libsupersdk.event.BaseEvent;

/**
 * Base of the bus events: the core's event (context and a String data map, never null) with an
 * action ("" unless set) and the time it was made.
 */
public class SuperSDKEvent extends BaseEvent {
    private String action = "";
    private final long timestamp = System.currentTimeMillis();

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
