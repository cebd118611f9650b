/*
 * Declares one operation that registers an account from a username and password.
 */
package com.fenmetix.opensdk.email.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface RegisterInteractor extends Interactor {

    void register(String username, String password);
}
