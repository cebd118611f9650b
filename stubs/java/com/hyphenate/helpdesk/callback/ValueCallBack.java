package com.hyphenate.helpdesk.callback;

/**
 * Stand-in for the helpdesk SDK's value callback (the SDK is not served by Maven Central).
 */
public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
