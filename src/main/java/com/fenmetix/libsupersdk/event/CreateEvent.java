/*
 * Has no fields of its own; SuperSDKWrapper.onCreate posts it with the activity as context.
 */
package com.fenmetix.libsupersdk.event;

public class CreateEvent extends BaseEvent {
}
