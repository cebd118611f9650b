/*
 * Has no payload; SuperSDKWrapper.onPause posts a new one on each call.
 */
package com.fenmetix.libsupersdk.event;

public class PauseEvent extends BaseEvent {
}
