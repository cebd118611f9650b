/*
 * Declares a presenter that starts a request for the game contract.
 */
package com.fenmetix.opensdk.email.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface GameContractPresenter extends BasePresenter{

    void requestContract();
}
