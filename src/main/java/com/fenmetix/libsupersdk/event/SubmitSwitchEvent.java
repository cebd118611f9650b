/*
 * A distinct event type without fields, for bus handlers to match on.
 */
package com.fenmetix.libsupersdk.event;

public class SubmitSwitchEvent extends BaseEvent {
}
