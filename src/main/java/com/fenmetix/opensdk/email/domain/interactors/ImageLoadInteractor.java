/*
 * Declares a load operation and a callback that receives either the loaded bytes or a failure
 * message.
 */
package com.fenmetix.opensdk.email.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface ImageLoadInteractor extends Interactor {

    void load();

    interface Callback {

        void receive(byte[] data);

        void fail(String msg);
    }
}
