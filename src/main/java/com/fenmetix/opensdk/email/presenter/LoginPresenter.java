/*
 * Declares a presenter that starts an email login from an address and password.
 */
package com.fenmetix.opensdk.email.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface LoginPresenter extends BasePresenter{

    void login(String email, String password);
}
