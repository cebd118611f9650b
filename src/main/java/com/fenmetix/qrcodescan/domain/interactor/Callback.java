/*
 * Reports a request's outcome, tagged with the RequestType value it was sent with.
 */
package com.fenmetix.qrcodescan.domain.interactor;

public interface Callback {

    void onSuccess(int type);

    void onFail(int type, String errorStr);

}
