/*
 * Declares the presenter actions for phone login: captcha login, captcha request and binding, each
 * taking mobile and country as strings.
 */
package com.fenmetix.opensdk.phone.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface LoginPresenter extends BasePresenter {
    void captchaLogin(String mobile, String captcha, String country);
    void requestCaptcha(String mobile,String country, boolean type);
    void bind(String mobile, String captcha, String country, boolean isLoginWithCaptcha);
}
