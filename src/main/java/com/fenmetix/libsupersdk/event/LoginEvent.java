/*
 * Has no fields of its own; a handler whose parameter is LoginEvent receives it.
 */
package com.fenmetix.libsupersdk.event;

public class LoginEvent extends BaseEvent {
}
