/*
 * Callbacks that a forgot-password screen implements: the captcha countdown length, captcha,
 * client and server errors, and a captcha reset.
 */
package com.fenmetix.opensdk.phone.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

/**
 * Forget password view
 */
public interface ForgetPasswordView extends BaseView {

    void captchaDuration(long duration);

    void showCaptchaError(String message);

    void showClientError(String message);

    void showServerError(String message);

    void resetCaptcha();
}
