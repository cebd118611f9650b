/*
 * Contract for logging out, with a Callback that reports success or failure as a message string,
 * although logout itself takes no callback.
 */
package com.fenmetix.libopensdk.login.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface LogoutInteractor extends Interactor {


    interface  Callback{
        void onLogoutSuccess(String msg);
        void onLogoutFail(String msg);
    }

    void logout();


}
