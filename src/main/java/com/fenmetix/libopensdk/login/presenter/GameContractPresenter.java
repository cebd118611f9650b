/*
 * Contract for a presenter that asks for the game contract text or the privacy text.
 */
package com.fenmetix.libopensdk.login.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface GameContractPresenter extends BasePresenter{
    void requestContract();
    void requestPrivacy();
}
