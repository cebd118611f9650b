/*
 * Contract for binding an activation code and checking activation status, with outcomes reported
 * as success, a failure message or a network error through Callback.
 */
package com.fenmetix.libopensdk.login.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface ActivationCodeInteractor extends Interactor {
    /**
     * bind takes no Callback, so an implementation has to obtain one some other way.
     */
    interface Callback {
        void onSuccess();

        void onFail(String msg);

        void onNetworkError();
    }

    void bind(String code);

    void check(Callback callback);
}
