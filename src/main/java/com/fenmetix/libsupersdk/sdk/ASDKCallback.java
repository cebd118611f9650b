package com.fenmetix.libsupersdk.sdk;

import com.fenmetix.libsupersdk.isdk.ISDKListener;

/**
 * Base of the callbacks that relay results to the game's listener.
 */
public abstract class ASDKCallback {

    protected ISDKListener mSDKListener;

    public void setSDKListener(ISDKListener listener) {
        this.mSDKListener = listener;
    }
}
