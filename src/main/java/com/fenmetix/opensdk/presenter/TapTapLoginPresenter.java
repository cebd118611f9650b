/*
 * Adds cancel and failure hooks to the generic LoginPresenter for TapTap.
 */
package com.fenmetix.opensdk.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.LoginPresenter;

public interface TapTapLoginPresenter<T> extends LoginPresenter<T> {

    void loginCancel();
    void loginFail();
}
