/*
 * Binds the generic AbstractLoginPresenter to TapTap's AccessToken, passing the executor, main
 * thread and request adapter straight to the base class. The cancel and failure hooks declared by
 * TapTapLoginPresenter have empty bodies here, so calling them has no effect.
 */
package com.fenmetix.opensdk.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.presentation.presenter.AbstractLoginPresenter;
import com.fenmetix.opensdk.presenter.TapTapLoginPresenter;
import com.tds.common.entities.AccessToken;

public class TapTapLoginPresenterImpl extends AbstractLoginPresenter<AccessToken> implements
        TapTapLoginPresenter<AccessToken> {

    public TapTapLoginPresenterImpl(Executor executor, MainThread mainThread,
                                    RequestDataAdapter<AccessToken> adapter) {
        super(executor, mainThread, adapter);
    }


    @Override
    public void loginCancel() {

    }

    @Override
    public void loginFail() {

    }
}
