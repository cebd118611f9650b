/*
 * Empty subclass of BaseEvent; its data goes in the inherited maps.
 */
package com.fenmetix.libsupersdk.event;

public class SubmitDataEvent extends BaseEvent {
}
