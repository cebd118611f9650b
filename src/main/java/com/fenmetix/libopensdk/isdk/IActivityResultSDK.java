package com.fenmetix.libopensdk.isdk;

/**
 * Marks an SDK that supports "activity_result" (see APaySDK.isSupported).
 */
public interface IActivityResultSDK {
}
