/*
 * Single-method contract for starting a login with account data of type T.
 */
package com.fenmetix.libopensdk.architecture.presentation.presenter;

import com.fenmetix.libopensdk.model.AccountDTO;

public interface LoginPresenter<T> {

    void login(AccountDTO<T> accountDTO);
}
