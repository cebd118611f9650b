package com.fenmetix.libsupersdk.common;

import com.fenmetix.libsupersdk.model.AResData;

/**
 * Receives the result of a request to the SuperSDK server.
 */
public interface IInfoListener {
    void onGotInfo(AResData data);
}
