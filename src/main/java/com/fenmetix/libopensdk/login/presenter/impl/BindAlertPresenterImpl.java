/*
 * Presenter for the bind-alert view that only passes the executor and main thread to the base
 * presenter; it declares no fields or methods of its own.
 */
package com.fenmetix.libopensdk.login.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.login.ui.BindAlertView;

public class BindAlertPresenterImpl extends AbstractPresenter {

    public BindAlertPresenterImpl(Executor executor, MainThread mainThread, BindAlertView mainView) {
        super(executor, mainThread);
    }


}
