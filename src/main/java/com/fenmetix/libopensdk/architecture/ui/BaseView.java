/*
 * Callback contract a screen implements so presenters can toggle progress, report success or
 * failure text, and close the page.
 */
package com.fenmetix.libopensdk.architecture.ui;

public interface BaseView {

    void showProgress();
    void hideProgress();
    void onSuccess(String msg);
    void onFail(String msg);
    void closePage();
}
