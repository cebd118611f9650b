package com.fenmetix.libopensdk.architecture.network;

import com.fenmetix.libopensdk.api.ApiHandler;

import java.util.Map;

/**
 * Server calls: the handler parses the response, the callback gets what it returns.
 */
public interface ResponseRepository {

    void doPost(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handle);

    void doGet(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handle);

    void doDel(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handle);
}
