/*
 * Request contract NetClient implements; each method takes a path, extra parameters and a callback
 * for the outcome.
 */
package com.fenmetix.qrcodescan.retrofit;

import java.util.Map;

public interface ResponseRepository {
    void doPost(String url, Map<String, String> extra, ConnectApi.Callback callback);

    void doGet(String url, Map<String, String> extra, ConnectApi.Callback callback);

    void doDel(String url, Map<String, String> extra, ConnectApi.Callback callback);

}
