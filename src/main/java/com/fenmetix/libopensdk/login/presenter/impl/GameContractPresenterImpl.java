/*
 * Loads the contract or privacy text for the view. Each request shows progress and then asks the
 * shared interactor, which reports back to this presenter through success or fail. Both callbacks
 * hide progress before passing the message to the view, so the view's progress state always
 * returns to hidden whichever request finished.
 */
package com.fenmetix.libopensdk.login.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.login.domain.interactors.GameContractInteractor;
import com.fenmetix.libopensdk.login.domain.interactors.impl.GameContractInteractorImpl;
import com.fenmetix.libopensdk.login.presenter.GameContractPresenter;
import com.fenmetix.libopensdk.login.ui.GameContractView;

public class GameContractPresenterImpl extends AbstractPresenter implements GameContractPresenter, Interactor.Callback {
    private GameContractView mainView;
    private GameContractInteractor contractInteractor;

    public GameContractPresenterImpl(Executor executor, MainThread mainThread, GameContractView view) {
        super(executor, mainThread);
        this.mainView = view;
        // The presenter is registered as the interactor's callback, so both getContract and
        // getPrivacy answer through success and fail.
        this.contractInteractor = new GameContractInteractorImpl(executor, mainThread, this, new ApiClient());
    }

    @Override
    public void requestContract() {
        // Contract and privacy requests share one callback, so the view cannot tell from the
        // callback which of the two requests returned.
        mainView.showProgress();
        contractInteractor.getContract();
    }

    @Override
    public void requestPrivacy() {
        mainView.showProgress();
        contractInteractor.getPrivacy();
    }

    /**
     * On success, the message is the text that came back for the request.
     */
    @Override
    public void success(String message) {
        mainView.hideProgress();
        mainView.onSuccess(message);
    }

    /**
     * Progress is hidden before the error is shown, so a failed request does not leave the spinner
     * running.
     */
    @Override
    public void fail(String message) {
        mainView.hideProgress();
        mainView.onFail(message);
    }
}
