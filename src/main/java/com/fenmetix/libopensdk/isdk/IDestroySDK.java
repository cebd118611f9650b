package com.fenmetix.libopensdk.isdk;

/**
 * Marks an SDK that supports "destroy" (see APaySDK.isSupported).
 */
public interface IDestroySDK {
}
