package com.fenmetix.libsupersdk.manager.i;

/**
 * Result of an HttpTask: the response body (null on a network error), or cancelled.
 */
public interface IHttpListener {
    void onResponse(String response);

    void onCancelled();
}
