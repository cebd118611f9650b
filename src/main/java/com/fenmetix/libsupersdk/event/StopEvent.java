/*
 * Has no payload; SuperSDKWrapper.onStop posts it after locking the back-to-desktop flag.
 */
package com.fenmetix.libsupersdk.event;

public class StopEvent extends BaseEvent {
}
