/*
 * Callbacks that a registration screen implements for client, captcha and server errors, a captcha
 * reset and the captcha countdown length.
 */
package com.fenmetix.opensdk.phone.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface RegisterView extends BaseView {

    void showClientError(String message);

    void showCaptchaError(String message);

    void showServerError(String message);

    void resetCaptcha();

    void captchaDuration(long duration);

}
