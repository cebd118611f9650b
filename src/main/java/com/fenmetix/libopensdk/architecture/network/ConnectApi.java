/*
 * Generic single-method callback, used both for handler-decoded results and for raw response
 * bodies.
 */
package com.fenmetix.libopensdk.architecture.network;

public interface ConnectApi {


    interface Callback<T> {
        void onResponse(T response);
    }
}
