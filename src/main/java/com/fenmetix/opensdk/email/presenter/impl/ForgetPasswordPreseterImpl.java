/*
 * Checks an email address, asks ForgetPasswordInteractorImpl to start password recovery, and
 * reports the outcome to a ForgetPasswordView with toasts. The presenter passes itself to the
 * interactor as its callback, so success and fail arrive here and close the loading state that
 * findPassword opened. Toast texts come from the ResourceRepository by key, except on failure,
 * where the interactor's message is shown as given.
 */
package com.fenmetix.opensdk.email.presenter.impl;

import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.email.domain.interactors.impl.ForgetPasswordInteractorImpl;
import com.fenmetix.opensdk.email.presenter.ForgetPasswordPresenter;
import com.fenmetix.opensdk.email.ui.ForgetPasswordView;

public class ForgetPasswordPreseterImpl extends AbstractPresenter implements ForgetPasswordPresenter, Interactor.Callback {
    private ForgetPasswordView mainView;
    private ForgetPasswordInteractorImpl interactor;
    private ResourceRepository resourceRepository;

    public ForgetPasswordPreseterImpl(Executor executor, MainThread mainThread, ForgetPasswordView mainView, ResourceRepository resourceRepository) {
        super(executor, mainThread);
        this.mainView = mainView;
        this.resourceRepository = resourceRepository;
        this.interactor = new ForgetPasswordInteractorImpl(executor, mainThread, this, new ApiClient());
    }

    @Override
    public void findPassword(String email) {
        // A null or empty email stops here with a toast and no loading indicator, so no request is
        // sent.
        if (TextUtils.isEmpty(email)) {
            UIManager.getInstance().showCustomToast(resourceRepository.findByName("forget_password_email_empty"));
            return;
        }
        // The loading indicator is shown before the request because both success and fail hide it.
        mainView.showLoading();
        interactor.findPassword(email);
    }

    @Override
    public void success(String data) {
        mainView.hideLoading();
        // The success toast comes from a resource key, and the server data is still passed on to
        // the view.
        UIManager.getInstance().showCustomToast(resourceRepository.findByName("forget_password_send_success"));
        mainView.onSuccess(data);
    }

    @Override
    public void fail(String message) {
        mainView.hideLoading();
        UIManager.getInstance().showCustomToast(message);
        mainView.onFail(message);
    }
}
