/*
 * Has no payload; SuperSDKWrapper.onResume posts a new one on each call.
 */
package com.fenmetix.libsupersdk.event;

public class ResumeEvent extends BaseEvent {
}
