/*
 * Has no fields of its own; SuperSDKWrapper.onDestroy posts it with empty maps.
 */
package com.fenmetix.libsupersdk.event;

public class DestroyEvent extends BaseEvent {
}
