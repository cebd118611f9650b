/*
 * Callbacks CaptureActivity implements for success, failure and showing login confirmation.
 */
package com.fenmetix.qrcodescan.qrcode;

public interface MainView {
    void onSuccess(String jsonResult);

    void onFail(String failText);

    void onShowView();

}
