/*
 * Event type with no payload; handlers select it only through its class.
 */
package com.fenmetix.libsupersdk.event;

public class ExtendEvent extends BaseEvent {
}
