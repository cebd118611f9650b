/*
 * Empty subclass that serves only as a distinct type on the bus.
 */
package com.fenmetix.libsupersdk.event;

public class LogoutEvent extends BaseEvent {
}
