/*
 * Has no payload; SuperSDKWrapper.onStart posts it after unlocking the back-to-desktop flag.
 */
package com.fenmetix.libsupersdk.event;

public class StartEvent extends BaseEvent {
}
