/*
 * Declares username and password login, a stop operation, and a callback that receives the
 * resulting User.
 */
package com.fenmetix.opensdk.email.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.User;

public interface LoginInteractor extends Interactor {

    void login(String username, String password);

    void stop();

    interface Callback {
        void onResponse(User user);
    }
}
