/*
 * Adds nothing to SuperSDKEvent; subscribers tell it apart by class.
 */
package com.fenmetix.libopensdk.event;

public class PauseEvent extends SuperSDKEvent {
}
