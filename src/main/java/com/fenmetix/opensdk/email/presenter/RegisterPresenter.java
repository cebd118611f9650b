/*
 * Declares a presenter that registers an email account from an address, password and confirmation.
 */
package com.fenmetix.opensdk.email.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface RegisterPresenter extends BasePresenter{

    void register(String email, String password, String confirmPassword);
}
