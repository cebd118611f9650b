/*
 * Has no payload; SuperSDKWrapper.onRestart posts one each time it is called.
 */
package com.fenmetix.libsupersdk.event;

public class RestartEvent extends BaseEvent {
}
