/*
 * Declares a login operation taking an OpenSDKUserInfo, plus a generic one-method callback that
 * receives a single typed response.
 */
package com.fenmetix.opensdk.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;

public interface DeviceLoginInteractor extends Interactor {

    void login(OpenSDKUserInfo userInfo);

    interface Callback<T> {
        void onResponse(T t);
    }
}
