package com.fenmetix.libopensdk.isdk;

/**
 * Adds no methods; it only gives ILoginListener a second name.
 */
public interface OpenSDKLoginCallback extends ILoginListener {
}
