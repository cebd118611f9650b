package com.fenmetix.libsupersdk.sdk;

import com.fenmetix.libsupersdk.asdk.APaySDK;
import com.fenmetix.libsupersdk.asdk.AUserSDK;

/**
 * Holds the channel's user and pay SDKs. This build bundles none: the channel (OpenSDK) is a
 * plugin that follows the bus, so both are null.
 */
public class SDKContainer {

    private static SDKContainer instance;
    private AUserSDK userSDK;
    private APaySDK paySDK;

    private SDKContainer() {
    }

    public static synchronized SDKContainer instance() {
        if (instance == null) {
            instance = new SDKContainer();
        }
        return instance;
    }

    public AUserSDK getUserSDK() {
        return userSDK;
    }

    public APaySDK getPaySDK() {
        return paySDK;
    }
}
