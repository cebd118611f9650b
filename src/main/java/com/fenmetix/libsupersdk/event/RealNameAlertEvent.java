/*
 * Event type without fields; only its class sets it apart on the bus.
 */
package com.fenmetix.libsupersdk.event;

public class RealNameAlertEvent extends BaseEvent {
}
