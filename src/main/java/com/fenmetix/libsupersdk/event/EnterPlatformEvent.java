/*
 * Has no fields of its own; subscribers pick it out by its class alone.
 */
package com.fenmetix.libsupersdk.event;

public class EnterPlatformEvent extends BaseEvent {
}
