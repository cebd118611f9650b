/*
 * Has no fields beyond BaseEvent; a handler matches it by its type.
 */
package com.fenmetix.libsupersdk.event;

public class InitSuccessEvent extends BaseEvent {
}
