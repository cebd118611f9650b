/*
 * Fetches a contract through GameContractInteractorImpl and forwards the result to a
 * GameContractView. requestContract shows progress and starts the request. The interactor reports
 * back to this presenter through Interactor.Callback, and both success and fail hide progress
 * before passing on the data or the message. No input is checked and no toast is shown, so the
 * view alone handles both outcomes.
 */
package com.fenmetix.opensdk.email.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.opensdk.email.domain.interactors.GameContractInteractor;
import com.fenmetix.opensdk.email.domain.interactors.impl.GameContractInteractorImpl;
import com.fenmetix.opensdk.email.presenter.GameContractPresenter;
import com.fenmetix.opensdk.email.ui.GameContractView;

public class GameContractPresenterImpl extends AbstractPresenter implements GameContractPresenter, Interactor.Callback {

    private GameContractView mainView;
    private GameContractInteractor contractInteractor;

    public GameContractPresenterImpl(Executor executor,
                                     MainThread mainThread,
                                     GameContractView mainView){
        super(executor,mainThread);
        this.mainView = mainView;
        // Passing this as the callback is what routes the interactor's result into success or fail
        // below.
        contractInteractor = new GameContractInteractorImpl(executor,mainThread,this,new ApiClient());
    }

    @Override
    public void requestContract() {
        mainView.showProgress();
        contractInteractor.getContract();
    }

    @Override
    public void success(String data) {
        mainView.hideProgress();
        mainView.onSuccess(data);
    }

    @Override
    public void fail(String message) {
        mainView.hideProgress();
        mainView.onFail(message);
    }
}
