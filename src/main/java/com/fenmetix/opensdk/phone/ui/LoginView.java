/*
 * Extends BaseView with the captcha countdown, client and server error display, and captcha reset
 * calls that a login screen must supply.
 */
package com.fenmetix.opensdk.phone.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

/**
 * Login view
 */
public interface LoginView extends BaseView {

    void captchaDuration(long duration);

    void showClientError(String message);

    void showServerError(String message);

    void resetCaptcha();
}
