/*
 * Adds nothing to BaseEvent; only its class tells it apart.
 */
package com.fenmetix.libsupersdk.event;

public class InitEvent extends BaseEvent {
}
