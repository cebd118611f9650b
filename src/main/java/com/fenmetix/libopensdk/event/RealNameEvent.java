/*
 * Adds a public force flag, which stays false unless a caller sets it.
 */
package com.fenmetix.libopensdk.event;

public class RealNameEvent extends SuperSDKEvent {
    public boolean force = false;

    public RealNameEvent() {
        super();
    }
}
