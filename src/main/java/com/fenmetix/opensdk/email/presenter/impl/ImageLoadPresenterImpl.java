/*
 * Loads image bytes through ImageLoadInteractorImpl and hands them to an ImageLoadView. request
 * shows progress and calls load. The interactor answers through ImageLoadInteractor.Callback with
 * receive, carrying the raw bytes, or with fail, carrying a message. Both callbacks hide progress
 * first, so each request should end in exactly one of them.
 */
package com.fenmetix.opensdk.email.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.opensdk.email.domain.interactors.ImageLoadInteractor;
import com.fenmetix.opensdk.email.domain.interactors.impl.ImageLoadInteractorImpl;
import com.fenmetix.opensdk.email.presenter.ImageLoadPresenter;
import com.fenmetix.opensdk.email.ui.ImageLoadView;

public class ImageLoadPresenterImpl extends AbstractPresenter implements ImageLoadPresenter, ImageLoadInteractor.Callback {
    private ImageLoadView mainView;
    private ImageLoadInteractor interactor;

    public ImageLoadPresenterImpl(Executor executor, MainThread mainThread, ImageLoadView mainView,ResourceRepository resourceRepository) {
        super(executor, mainThread);
        this.mainView = mainView;
        this.interactor = new ImageLoadInteractorImpl(executor, mainThread, this, new ApiClient());
    }

    @Override
    public void request() {
        mainView.showProgress();
        interactor.load();
    }

    @Override
    public void receive(byte[] bytes) {
        mainView.hideProgress();
        // The bytes go to the view exactly as received from the interactor.
        mainView.receive(bytes);
    }

    @Override
    public void fail(String message) {
        mainView.hideProgress();
        mainView.loadImageFail(message);
    }
}
