/*
 * Declares one operation that requests password recovery for a given username.
 */
package com.fenmetix.opensdk.email.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface ForgetPasswordInteractor extends Interactor {

    void findPassword(String username);
}
