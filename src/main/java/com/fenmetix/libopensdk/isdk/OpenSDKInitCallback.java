package com.fenmetix.libopensdk.isdk;

/**
 * Receives the outcome of init.
 */
public interface OpenSDKInitCallback {
    /**
     * @param code OpenSDKUserAction code (INIT_SUCCESS or INIT_FAIL)
     * @param msg  message
     */
    void onInitResult(int code, String msg);
}
