/*
 * onRequest takes the scanned text; login then checks its ticket.
 */
package com.fenmetix.qrcodescan.presenter;

public interface ScanPresenter {

    void onRequest(String data);

    void login();
}
