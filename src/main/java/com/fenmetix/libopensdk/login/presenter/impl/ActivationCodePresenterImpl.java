/*
 * Drives the activation-code screen: it checks the code, shows progress, sends the code through
 * the interactor, and reports the outcome to the view. The presenter is the interactor's default
 * callback, so bind results come back through onSuccess, onFail and onNetworkError, which always
 * hide progress first. checkBind uses its own callback and reports only an on or off state to the
 * caller's listener.
 */
package com.fenmetix.libopensdk.login.presenter.impl;

import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.login.domain.interactors.ActivationCodeInteractor;
import com.fenmetix.libopensdk.login.domain.interactors.impl.ActivationCodeInteractorImpl;
import com.fenmetix.libopensdk.login.presenter.ActivationCodePresenter;
import com.fenmetix.libopensdk.login.ui.ActivationCodeView;

public class ActivationCodePresenterImpl extends AbstractPresenter implements ActivationCodePresenter, ActivationCodeInteractor.Callback {
    private ActivationCodeView mainView;
    private ResourceRepository resourceRepository;
    private ActivationCodeInteractor interactor;

    public ActivationCodePresenterImpl(Executor executor, MainThread mainThread,
                                       ResourceRepository resourceRepository, ActivationCodeView view) {
        super(executor, mainThread);
        this.mainView = view;
        this.resourceRepository = resourceRepository;
        // The interactor is given this presenter as its callback, which is how bind results reach
        // the three callback methods below.
        interactor = new ActivationCodeInteractorImpl(executor, mainThread, this, new ApiClient());

    }

    @Override
    public void bind(String code) {
        // A null or empty code fails at once with a localized message. No progress is shown and no
        // request is made.
        if (TextUtils.isEmpty(code)) {
            String msg = resourceRepository.findByName("activation_code_is_empty");
            mainView.onFail(msg);
            return;
        }
        // Progress shown here is hidden by whichever callback the interactor calls.
        mainView.showProgress();
        interactor.bind(code);
    }

    @Override
    public void checkBind(ActivationCodeView.CheckActivationStatus listener) {
        // This uses a separate callback so the status goes to the listener and not to mainView. No
        // progress is shown or hidden here.
        interactor.check(new ActivationCodeInteractor.Callback() {
            @Override
            public void onSuccess() {
                listener.on();
            }

            @Override
            public void onFail(String msg) {
                // A server refusal and a network error both report off, so the listener cannot
                // tell "not activated" from "could not check".
                listener.off();
            }

            @Override
            public void onNetworkError() {
                listener.off();
            }
        });
    }


    @Override
    public void onSuccess() {
        mainView.hideProgress();
        // A successful bind carries no server message, so the view gets an empty string.
        mainView.onSuccess("");
    }

    @Override
    public void onFail(String msg) {
        mainView.hideProgress();
        mainView.onFail(msg);
    }

    @Override
    public void onNetworkError() {
        mainView.hideProgress();
        // The network failure message comes from the resource named "network_request_error" rather
        // than from the interactor.
        String msg = resourceRepository.findByName("network_request_error");
        mainView.onFail(msg);
    }
}
