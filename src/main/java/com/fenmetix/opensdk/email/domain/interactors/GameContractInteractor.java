/*
 * Declares one argument-less operation that fetches contract content.
 */
package com.fenmetix.opensdk.email.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface GameContractInteractor extends Interactor {

    void getContract();
}
