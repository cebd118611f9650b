/*
 * Plain BaseEvent subclass; the inherited string and object maps carry any data.
 */
package com.fenmetix.libsupersdk.event;

public class LoginFailEvent extends BaseEvent {
}
