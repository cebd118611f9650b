/*
 * Adds nothing to BaseEvent; any detail travels in the inherited maps.
 */
package com.fenmetix.libsupersdk.event;

public class InitFailEvent extends BaseEvent {
}
