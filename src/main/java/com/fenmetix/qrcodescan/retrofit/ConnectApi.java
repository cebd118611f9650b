/*
 * Holds only the Callback that NetClient uses to report request outcomes.
 */
package com.fenmetix.qrcodescan.retrofit;

public interface ConnectApi {

    interface Callback {
        void onSuccess(String json);

        void onFailed(String failText);

        void onException(String exception);
    }
}
